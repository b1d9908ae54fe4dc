/*
 * Runs as a Runnable off the main thread. It builds a PdfDocument from the page bitmaps in the
 * static BitmapCache, looked up by page number. It saves the document under the next numbered file
 * name. The outcome is always posted through a main-looper Handler, so the callback runs on the
 * main thread whichever thread ran the task.
 */
package pdf;

import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the cached pages 1..pageCount, in order, as one PDF in the app's external files folder,
 * then hands its path, or null when writing failed, to the exporter's callback on the main thread.
 */
public class PdfWriterTask implements Runnable {
    public final PdfExporter exporter;

    public PdfWriterTask(PdfExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void run() {
        PdfDocument document = new PdfDocument();
        String path = null;
        try {
            // Page numbers start at 1 to match the cache keys, so every page from 1 to pageCount
            // must still be in the cache when this runs.
            for (int page = 1; page <= exporter.pageCount; page++) {
                PdfDocument.Page pdfPage = document.startPage(
                        new PdfDocument.PageInfo.Builder(exporter.pageWidth, exporter.pageHeight, page).create());
                pdfPage.getCanvas().drawBitmap(BitmapCache.cache.get(page), 0, 0, null);
                document.finishPage(pdfPage);
            }
            File file = new File(exporter.context.getExternalFilesDir(null),
                    "harmonogram_" + PdfExporter.nextFileNumber++ + ".pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
            // Reached only after writeTo has succeeded; on IOException, path stays null and
            // nothing is recorded.
            PdfExporter.pdfFiles.add(file);
            path = file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("PDF", "Writing the PDF failed", e);
        } finally {
            // Runs on both paths and frees the document's page data.
            document.close();
        }
        // path is assigned more than once, so it needs a final copy before the anonymous Runnable
        // can capture it.
        final String writtenPath = path;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // callback must already be set, or this throws on the main thread.
                exporter.callback.onComplete(writtenPath);
            }
        });
    }
}
