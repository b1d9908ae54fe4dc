package app.loan.ui;

/**
 * Utility methods for formatting and appending values to strings.
 */
public final class FormatUtils {

    /**
     * Formats the value using the provided pattern and appends it to the builder followed by a separator.
     */
    public static void appendFormatted(String pattern, Object[] values, StringBuilder sb, String separator) {
        // The formatted text always comes first, followed by the separator.
        sb.append(String.format(pattern, values));
        sb.append(separator);
    }
}
