package app.loan.ui;

import android.widget.TextView;

/**
 * Utility methods for adding text segments to TextView values.
 */
public final class TextViewUtils {

    /**
     * Appends the provided text to an existing StringBuilder and updates the target TextView.
     */
    public static void appendToView(StringBuilder sb, String text, TextView textView) {
        // The builder also keeps the text. For example, "100.00 " with "PLN" shows "100.00 PLN".
        sb.append(text);
        textView.setText(sb.toString());
    }
}
