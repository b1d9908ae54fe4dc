/*
 * Checks the schedule screen. It checks the rows listed for both installment kinds, going back to
 * the calculator, and PDF export. Export runs through the permission request, the writer thread
 * and the share chooser. Exported files are read back with Apache PDFBox to count their pages.
 */
package app.loan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.financial.loan.calculator.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import pdf.PdfExporter;

@RunWith(RobolectricTestRunner.class)
public class LoanTableFragmentTest extends AppTestBase {

    private RecyclerView openSchedule() {
        click(R.id.button_harmonogram);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // An explicit measure and layout at 1080 by 1920 makes the RecyclerView create holders for
        // the visible rows, which row() then reads.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    private static String row(RecyclerView recyclerView, int position) {
        ViewGroup cells = (ViewGroup) recyclerView.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder();
        // Skips the first two children; the expected strings below hold balance, payment, capital
        // and interest in that order.
        for (int i = 2; i < cells.getChildCount(); i++) {
            text.append(((TextView) cells.getChildAt(i)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void equalScheduleAndBackToCalculator() {
        start();
        calculate("10000", "12", "12", "");
        RecyclerView recyclerView = openSchedule();
        assertEquals(12, recyclerView.getAdapter().getItemCount());
        // In row 0, interest is 1% of 10000 = 100.00 and capital is 888.49 - 100 = 788.49, so row
        // 1 starts at 10000 - 788.49 = 9211.51.
        assertEquals("10000.00 888.49 788.49 100.00", row(recyclerView, 0));
        assertTrue(row(recyclerView, 1).startsWith("9211.51 "));

        // Back from the schedule must land on the calculator, not leave the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(shown() instanceof LoanCalculatorFragment);
    }

    @Test
    public void decreasingSchedule() {
        start();
        click(R.id.imageSwipeButton);
        calculate("12000", "12", "12", "");
        RecyclerView recyclerView = openSchedule();
        // Capital is 1000 in each row and interest is 1% of the balance: 120.00, then 110.00 once
        // the balance has fallen by 1000.
        assertEquals("12000.00 1120.00 1000.00 120.00", row(recyclerView, 0));
        assertEquals("11000.00 1110.00 1000.00 110.00", row(recyclerView, 1));
    }

    /** Clicks print, answers the permission request and waits for the writer thread's result. */
    private void export(int grant) throws InterruptedException {
        openSchedule();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.print).getVisibility());
        click(R.id.print);
        // Robolectric records the permission request rather than showing it; its request code is
        // fed back with the chosen answer.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{grant});
        idle();
        // The PDF is written on another thread, so this polls up to 100 times at 50 ms, about 5
        // seconds, idling each time so the posted callback can show the path button.
        for (int i = 0; i < 100 && activity.findViewById(R.id.btn_pdf_path).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private int exportedPages() throws Exception {
        // The button text is the prefix followed by the absolute path, so removing the prefix
        // leaves the file to open.
        File file = new File(text(R.id.btn_pdf_path).substring("PDF saved : ".length()));
        try (PDDocument document = Loader.loadPDF(file)) {
            return document.getNumberOfPages();
        }
    }

    @Test
    public void exportsOnePagePdfAndSharesIt() throws Exception {
        start();
        calculate("10000", "12", "12", "");
        export(PackageManager.PERMISSION_GRANTED);
        // 12 rows fit on one page of 22.
        assertEquals(1, exportedPages());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_pdf).getVisibility());

        click(R.id.btn_share_pdf);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> stream = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI with exactly this authority, not as a file path.
        assertEquals("content", stream.get(0).getScheme());
        assertEquals("com.google.android.datatransport.backend.cct", stream.get(0).getAuthority());
    }

    @Test
    public void exportsEveryRowOfALongSchedule() throws Exception {
        start();
        calculate("10000", "30", "12", "");
        export(PackageManager.PERMISSION_GRANTED);
        // 30 rows at 22 a page need 2 pages, by the same ceiling division that PdfExporter uses
        // for totalPages.
        assertEquals(2, exportedPages());
    }

    @Test
    public void deniedPermissionWritesNoFile() throws Exception {
        start();
        calculate("10000", "12", "12", "");
        // With permission denied, the path button never appears, so export polls all 100 rounds
        // before these checks.
        export(PackageManager.PERMISSION_DENIED);
        assertTrue(PdfExporter.pdfFiles.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pdf_path).getVisibility());
    }
}
