/*
 * A plain holder of six preformatted strings; PdfPageRenderer draws them in field order, with
 * number first.
 */
package model;

/**
 * One row of the repayment schedule, as shown on screen and exported to PDF.
 */
public class TableRow {
    public String number;
    public String date;
    public String balance;
    public String payment;
    public String capital;
    public String interest;
}
