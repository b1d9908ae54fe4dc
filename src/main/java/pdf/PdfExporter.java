/*
 * Holds the inputs of one schedule export, and in static fields the state shared across exports:
 * the page total for the progress dialog, the written files and the next file number.
 * PdfWriterTask reads pageCount, the page size and context from this object. It reports back
 * through callback, which must be set before the task runs.
 */
package pdf;

import android.graphics.Bitmap;

import com.financial.loan.calculator.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.TableRow;

/**
 * One export of the schedule: its rows, split into pages of itemsPerPage rows on an A4 page in
 * points. LoanTableFragment renders the pages and PdfWriterTask writes them.
 */
public class PdfExporter {
    /**
     * Page count of the newest export, set when it is made, for the progress dialog.
     */
    public static int totalPages;
    /**
     * PdfWriterTask appends each file it writes successfully; the tests check it to see whether
     * anything was written.
     */
    public static final List<File> pdfFiles = new ArrayList<>();
    /**
     * Incremented by every write attempt, so file names keep counting up for the life of the
     * process.
     */
    public static int nextFileNumber = 1;

    public final MainActivity context;
    public final List<TableRow> rows;
    public final int listSize;
    public final int totalSize;
    public final int exportMode;
    public final int itemsPerPage = 22;
    public final int pageWidth = 595;
    public final int pageHeight = 842;
    /**
     * PdfWriterTask writes pages 1..pageCount from BitmapCache, so this must equal the number of
     * pages cached under those keys.
     */
    public int pageCount;
    public Bitmap pageBitmap;
    public Callback callback;

    public interface Callback {
        /**
         * Called on the main thread with the written file's path, or null when writing failed.
         */
        void onComplete(String path);
    }

    public PdfExporter(MainActivity context, List<TableRow> rows, int listSize, int exportMode) {
        this.context = context;
        this.rows = rows;
        this.listSize = listSize;
        this.totalSize = listSize;
        this.exportMode = exportMode;
        // Ceiling division: 30 rows give (30 + 21) / 22 = 2 pages, 22 rows give 1 page, and 0 rows
        // give 0 pages.
        totalPages = (listSize + itemsPerPage - 1) / itemsPerPage;
    }
}
