/*
 * Renders a list of rows onto a new white bitmap the size of the page. Each row becomes one text
 * line, split into six equal columns between the margins. Whatever rows the caller passes are all
 * drawn, one line each, with no check that they fit the page height.
 */
package pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import model.TableRow;

/**
 * Draws one PDF page of the schedule: one line per row with its six values in columns.
 */
public final class PdfPageRenderer {
    public static final float MARGIN = 30f;
    public static final float LINE_HEIGHT = 30f;

    /**
     * totalSize, context and exportMode are taken as the exporter passes them; the page looks the
     * same for all of them.
     */
    public static Bitmap renderPage(List<TableRow> rows, int totalSize, Context context, int exportMode,
                                    int pageHeight, int pageWidth) {
        // At 4 bytes a pixel, this is the memory that BitmapLruCache counts.
        Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(11f);
        // Six equal columns between the margins: for a 595-wide page, (595 - 60) / 6 ≈ 89.17
        // points each.
        float columnWidth = (pageWidth - 2 * MARGIN) / 6;
        for (int i = 0; i < rows.size(); i++) {
            TableRow row = rows.get(i);
            String[] cells = {row.number, row.date, row.balance, row.payment, row.capital, row.interest};
            // y is the text baseline, one line below the top margin for the first row: row 0 sits
            // at 30 + 30 = 60, and row 21 at 30 + 22 * 30 = 690, inside the 842 height.
            float y = MARGIN + (i + 1) * LINE_HEIGHT;
            for (int column = 0; column < cells.length; column++) {
                // drawText does not clip to the column, so a value wider than about 89 points runs
                // into the next column.
                canvas.drawText(cells[column], MARGIN + column * columnWidth, y, paint);
            }
        }
        return bitmap;
    }
}
