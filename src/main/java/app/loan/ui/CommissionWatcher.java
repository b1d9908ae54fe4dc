/*
 * Adds nothing to LoanAmountWatcher, so an edit to this field triggers the same clear-button
 * recolour.
 */
package app.loan.ui;

/**
 * Watches the commission field and recolours the clear button whenever its text changes.
 */
public class CommissionWatcher extends LoanAmountWatcher {

    public CommissionWatcher(LoanCalculatorFragment fragment) {
        super(fragment);
    }
}
