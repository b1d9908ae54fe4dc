/*
 * Builds a loan repayment schedule from four values in the fragment arguments and shows it in a
 * RecyclerView. The schedule uses either a fixed principal share with falling payments or a fixed
 * installment, selected by LoanCalculatorFragment.equalInstallments. Each row is kept twice: as
 * six parallel string lists that feed TableAdapter, and as TableRow objects in tableRows that feed
 * the PDF export. The print button leads to startPdfExport, which sizes the job and calls
 * generatePdfFiles. That method renders every page bitmap into the shared BitmapCache, then starts
 * a PdfWriterTask thread whose callback shows the saved path and a share button. onCreateView must
 * run before onViewCreated, because it sets activity.
 */
package app.loan.ui;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TableAdapter;
import com.financial.loan.calculator.MainActivity;
import com.financial.loan.calculator.R;
import contract.PermissionContract;
import model.TableRow;
import pdf.BitmapCache;
import pdf.BitmapLruCache;
import pdf.PdfExporter;
import pdf.PdfPageRenderer;
import pdf.PdfWriterTask;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class LoanTableFragment extends Fragment {
    /**
     * Assigned in onCreateView. Used for view lookups, as the layout manager and adapter context,
     * and as the exporter's context.
     */
    public MainActivity activity;
    /**
     * Schedule rows in display order. generatePdfFiles exports the slice from startIndex to
     * endIndex.
     */
    public List<TableRow> tableRows;
    public TextView pathText;
    public RecyclerView recyclerView;
    public double loanAmount;
    /**
     * Treated as a yearly rate in fraction form, because each month's interest is computed as the
     * amount times interestRate / 12.
     */
    public double interestRate;
    public double installment;
    public int periodCount;
    public int startIndex;
    /**
     * Default end of the export slice, equal to itemsPerPage. startPdfExport sets it to the row
     * count, so every row reaches the exporter.
     */
    public int endIndex = 22;
    public TableAdapter tableAdapter;
    public ProgressDialog progressDialog;
    public Button printButton;
    public Button shareButton;
    /**
     * Rows per page. startPdfExport uses it to work out fileCount and multipleFiles.
     */
    public int itemsPerPage = 22;
    /**
     * Set to true by startPdfExport once the row count exceeds itemsPerPage.
     */
    public boolean multipleFiles;
    public int fileCount;
    public int listSize;
    /**
     * Passed to PdfExporter. With value 1, generatePdfFiles shows a horizontal progress dialog
     * sized to the page total.
     */
    public int exportMode = 1;
    /**
     * Six parallel lists, one per column. Index i of each list holds a value of row i + 1, so the
     * lists must always be appended together.
     */
    public ArrayList<String> numberList;
    public ArrayList<String> dateList;
    public ArrayList<String> balanceList;
    public ArrayList<String> paymentList;
    public ArrayList<String> principalList;
    public ArrayList<String> interestList;

    public static final int DEFAULT_CODE = 0;

    /**
     * Creates a non-cancelable message dialog for the given fragment and stores it in
     * f.progressDialog, so a later dismiss call reaches the same dialog.
     */
    public static void showProgressDialog(LoanTableFragment f) {
        f.progressDialog = new ProgressDialog(f.getActivity());
        f.progressDialog.setOwnerActivity(f.getActivity());
        f.progressDialog.setMessage(f.getString(R.string.msg_progress_merger_pdf));
        f.progressDialog.setCancelable(false);
        f.progressDialog.show();
    }

    public final ActivityResultLauncher<String> permissionLauncher;

    public LoanTableFragment() {
        PermissionContract contract = new PermissionContract();
        // Receives the result of the launch made in the print button handler. Only a true result
        // starts the export; a false result is just logged.
        ActivityResultCallback<Boolean> callback = new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                if (isGranted) {
                    Log.d("Permission", "onActivityResult: PERMISSION GANTED");
                    startPdfExport();
                } else {
                    Log.e("Permission", "onActivityResult: PERMISSION DENIED");
                }
            }
        };
        // Registers the permission launcher; this must happen before the fragment is created
        permissionLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When getArguments() is null, the four loan values keep what they held before, which is
        // zero on a new instance.
        if (getArguments() != null) {
            // Keys are "opr", "okr", "wys" and "kwo". Bundle getters return 0 for a missing key,
            // so an absent value reads as zero.
            interestRate = getArguments().getDouble("opr");
            periodCount = getArguments().getInt("okr");
            installment = getArguments().getDouble("wys");
            loanAmount = getArguments().getDouble("kwo");
        }
        // These three views are looked up in the activity's layout rather than in this fragment's
        // view, so they must exist in the host activity.
        shareButton = activity.findViewById(R.id.btn_share_pdf);
        pathText = activity.findViewById(R.id.btn_pdf_path);
        printButton = activity.findViewById(R.id.print);
        // Shown when the view is created; a successful export hides it again.
        printButton.setVisibility(View.VISIBLE);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later the export waits for the permission result. Older versions
                // export at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE", null);
                } else {
                    startPdfExport();
                }
                // Runs right after the export is requested or launched, so further taps produce no
                // clicks.
                printButton.setClickable(false);
            }
        });

        numberList = new ArrayList<>();
        dateList = new ArrayList<>();
        balanceList = new ArrayList<>();
        paymentList = new ArrayList<>();
        principalList = new ArrayList<>();
        interestList = new ArrayList<>();
        // Resets PdfExporter's static file list and numbering, so each new view starts its files
        // from number 1.
        PdfExporter.pdfFiles.clear();
        PdfExporter.nextFileNumber = 1;
        tableRows = new ArrayList<>();

        // Declining payments: the principal share is the same every month and interest falls with
        // the balance.
        if (!LoanCalculatorFragment.equalInstallments) {
            double capitalPayment = loanAmount / periodCount;
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy");
            Calendar calendar = Calendar.getInstance();

            int monthInt = 0;
            double balance = loanAmount;
            // The loop runs once per period, so a periodCount of 0 produces no rows.
            for (int i = 1; i <= periodCount; i++) {
                // The payment is one period's principal share plus a month's interest on the
                // unpaid fraction of the original amount, rounded half-up to cents. For example,
                // 1200 over 12 periods at 0.12 gives 100 + 12 = 112.00 for row 1 and 100 + 11 =
                // 111.00 for row 2.
                double payment = BigDecimal.valueOf((loanAmount * ((1 / (double) periodCount) + ((1 - (double) (i - 1) / periodCount) * (interestRate / 12)))))
                        .setScale(2, RoundingMode.HALF_UP).doubleValue();
                // Interest is derived from the rounded payment minus the unrounded principal
                // share, so any rounding lands in the interest column.
                double interest = payment - capitalPayment;

                // The first pass adds 0 months, so row 1 carries the current month. Every later
                // row moves one month on.
                calendar.add(Calendar.MONTH, monthInt);
                monthInt = 1;
                String dateItem = dateFormat.format(calendar.getTime());
                String numberItem = String.valueOf(i);
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                String balanceItem = String.format("%.2f", (balance));
                String paymentItem = String.format("%.2f", (payment));
                String capitalItem = String.format("%.2f", (capitalPayment));
                String interestItem = String.format("%.2f", (interest));
                numberList.add(numberItem);
                dateList.add(dateItem);
                balanceList.add(balanceItem);
                paymentList.add(paymentItem);
                principalList.add(capitalItem);
                interestList.add(interestItem);
                addRow(numberItem, dateItem, balanceItem, paymentItem, capitalItem, interestItem);
                // The balance is reduced after the row is added, so each row shows the balance
                // before its own principal is paid.
                balance = BigDecimal.valueOf((balance - capitalPayment)).setScale(2, RoundingMode.HALF_UP).doubleValue();
            }
        } else {
            // Fixed installment: each month's interest comes from the current balance, and
            // principal is what remains of the installment.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            double balance;
            double monthPayment;
            String balanceItem;
            String paymentItem;
            String capitalItem;
            String interestItem;
            String dateItem;
            String numberItem;

            int monthInt = 0;
            double capitalPayment = 0;
            double monthInterest;
            // For example, 1000 at 0.12 with an installment of 100 gives row 1 interest 10.00 and
            // principal 90.00, then row 2 a balance of 910.00, interest 9.10 and principal 90.90.
            for (int i = 0; i < periodCount; i++) {
                calendar.add(Calendar.MONTH, monthInt);
                monthInt = 1;
                dateItem = dateFormat.format(calendar.getTime());

                // The loanAmount field is overwritten here. On the first pass capitalPayment is 0,
                // so row 1 shows the full amount. After the loop the field holds the last row's
                // balance.
                loanAmount = BigDecimal.valueOf(loanAmount - capitalPayment).setScale(2, RoundingMode.HALF_UP).doubleValue();
                balance = loanAmount;
                monthInterest = BigDecimal.valueOf(balance * (interestRate / 12)).setScale(2, RoundingMode.HALF_UP).doubleValue();
                // Every row shows the same installment from the arguments. No row adjusts it to
                // the remaining balance.
                monthPayment = installment;
                capitalPayment = BigDecimal.valueOf(installment - monthInterest).setScale(2, RoundingMode.HALF_UP).doubleValue();

                numberItem = String.valueOf(i + 1);
                balanceItem = String.format("%.2f", (loanAmount));
                paymentItem = String.format("%.2f", monthPayment);
                capitalItem = String.format("%.2f", capitalPayment);
                interestItem = String.format("%.2f", monthInterest);
                numberList.add(numberItem);
                dateList.add(dateItem);
                balanceList.add(balanceItem);
                paymentList.add(paymentItem);
                principalList.add(capitalItem);
                interestList.add(interestItem);
                addRow(numberItem, dateItem, balanceItem, paymentItem, capitalItem, interestItem);
            }
        }
        // Unlike the buttons, the list is looked up in this fragment's own inflated view.
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        tableAdapter = new TableAdapter(activity, numberList, dateList, balanceList, paymentList,
                principalList, interestList);
        recyclerView.setAdapter(tableAdapter);
        tableAdapter.notifyDataSetChanged();
    }

    /**
     * Rounds the file count up. For example, 30 rows at 22 per page gives 30 / 22 = 1 with
     * remainder 8, so 2 files and multipleFiles becomes true. Exactly 22 rows gives 1 file.
     */
    public final void startPdfExport() {
        listSize = tableRows.size();
        fileCount = listSize / itemsPerPage;
        if (listSize % itemsPerPage != 0) {
            fileCount++;
        }
        if (listSize > itemsPerPage) {
            multipleFiles = true;
        }
        // Every row goes to the exporter, which splits them into pages.
        endIndex = listSize;
        Log.d("PDF", "1. LIST_SIZE: " + listSize);
        Log.d("PDF", "1. NUMBER_OF_FILES: " + fileCount);
        Log.d("PDF", "1. ITEMS_PER_PAGE: " + itemsPerPage);
        Log.d("PDF", "1. LIST_SIZE: " + listSize);
        Log.d("PDF", "1. END: " + endIndex);
        Log.d("PDF", "1. START: " + startIndex);
        generatePdfFiles();
    }

    /**
     * For an ArrayList, subList returns a view backed by tableRows, not a copy.
     */
    public final void generatePdfFiles() {
        List<TableRow> subList = tableRows.subList(startIndex, endIndex);
        LruCache<Integer, Bitmap> bitmapCache = BitmapCache.cache;
        // Any bitmaps from an earlier export are dropped, so page numbers from the new export
        // cannot hit old entries.
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
        Context context = activity;
        // The cache is created only once; later exports reuse it after evictAll.
        if (BitmapCache.cache == null) {
            // Cache size is the app's memory class in bytes
            int cacheSize = ((ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576;
            // A memory class of 256 gives a limit of 268,435,456. How each entry is weighed
            // against that limit is up to BitmapLruCache.
            BitmapCache.cache = new BitmapLruCache(cacheSize);
        }
        PdfExporter pdfExporter = new PdfExporter(activity, subList, listSize, exportMode);

        if (exportMode == 1) {
            // Read from PdfExporter's static field after the exporter is constructed. It sets both
            // the dialog's maximum and the page count in its message.
            int totalPages = PdfExporter.totalPages;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setOwnerActivity(getActivity());
            progressDialog.setMessage(String.format(getString(R.string.msg_progress_pdf), String.valueOf(totalPages)));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalPages);
            progressDialog.show();
        }
        // A null path only dismisses the dialog. A non-null path hides the print button, shows the
        // path and sets up sharing of that file.
        pdfExporter.callback = new PdfExporter.Callback() {
            @Override
            public void onComplete(String path) {
                progressDialog.dismiss();
                if (path != null) {
                    pathText.setVisibility(View.VISIBLE);
                    pathText.setText("PDF saved : " + path);
                    printButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("application/pdf");
                            // The chooser's target activity is not kept in the task's history.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            ArrayList<Uri> uriArrayList = new ArrayList<>();
                            File file = new File(path);
                            // The authority must match a FileProvider declared for the app,
                            // otherwise getUriForFile throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(activity, "com.google.android.datatransport.backend.cct", file);
                            uriArrayList.add(uri);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
                            // If no activity can be started for the chooser, a short toast is
                            // shown instead.
                            try {
                                startActivity(Intent.createChooser(intent, getString(R.string.send_to)));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(activity, getString(R.string.error_file), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        };
        Log.d("PDF", "3. listSize: " + pdfExporter.listSize + " ITEMS_PER_PAGE: " + pdfExporter.itemsPerPage);
        int rowCount = pdfExporter.listSize;
        int end = pdfExporter.itemsPerPage;
        Thread thread;
        // Splits the rows into pages. For example, 30 rows at 22 per page gives pageCount 2. Page
        // 1 takes rows 0 to 21; on page 2 the remainder of 8 sets end to 22 + 8 = 30.
        if (rowCount > end) {
            int pages = rowCount / end;
            pdfExporter.pageCount = pages;
            if (rowCount % end != 0) {
                pdfExporter.pageCount = pages + 1;
            }
            // Split the rows into pages; the last page takes the remaining rows
            LinkedHashMap<Integer, List<TableRow>> pageRows = new LinkedHashMap<>();
            int start = 0;
            int pageNumber = 1;
            for (int page = 0; page < pdfExporter.pageCount; page++) {
                // The remainder matters only on the last page, when the row count is not a whole
                // multiple of itemsPerPage.
                int remainder = pdfExporter.listSize % pdfExporter.itemsPerPage;
                if (remainder != 0 && page == pdfExporter.pageCount - 1) {
                    end = remainder + start;
                }
                List<TableRow> rows = pdfExporter.rows.subList(start, end);
                // The next page's end is computed before end is moved, so each full page spans
                // exactly itemsPerPage rows.
                int nextEnd = pdfExporter.itemsPerPage + end;
                pageRows.put(pageNumber, rows);
                pageNumber++;
                start = end;
                end = nextEnd;
            }
            // Every page is rendered on the calling thread before the writer thread starts. Each
            // bitmap is stored under its 1-based page number, and pageBitmap ends up holding the
            // last page.
            for (int page = 1; page <= pdfExporter.pageCount; page++) {
                pdfExporter.pageBitmap = PdfPageRenderer.renderPage(pageRows.get(page), pdfExporter.totalSize,
                        pdfExporter.context, pdfExporter.exportMode, pdfExporter.pageHeight, pdfExporter.pageWidth);
                BitmapCache.cache.put(page, pdfExporter.pageBitmap);
            }
            thread = new Thread(new PdfWriterTask(pdfExporter));
        } else {
            // A single page is rendered from all exporter rows and stored under key 1.
            pdfExporter.pageCount = 1;
            pdfExporter.pageBitmap = PdfPageRenderer.renderPage(pdfExporter.rows, pdfExporter.totalSize,
                    pdfExporter.context, pdfExporter.exportMode, pdfExporter.pageHeight, pdfExporter.pageWidth);
            BitmapCache.cache.put(pdfExporter.pageCount, pdfExporter.pageBitmap);
            thread = new Thread(new PdfWriterTask(pdfExporter));
        }
        // Only writing runs in the background; rendering has already finished on this thread.
        thread.start();
    }

    /**
     * Appends to tableRows only; callers add to the six string lists separately.
     */
    public final void addRow(String number, String date, String balance, String payment, String capital, String interest) {
        TableRow row = new TableRow();
        row.number = number;
        row.date = date;
        row.balance = balance;
        row.payment = payment;
        row.capital = capital;
        row.interest = interest;
        tableRows.add(row);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.table_harmonogram, container, false);
    }
}
