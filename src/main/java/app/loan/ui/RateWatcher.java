/*
 * Inherits everything from LoanAmountWatcher, so edits to the rate field recolour the clear
 * button.
 */
package app.loan.ui;

/**
 * Watches the rate field and recolours the clear button whenever its text changes.
 */
public class RateWatcher extends LoanAmountWatcher {

    public RateWatcher(LoanCalculatorFragment fragment) {
        super(fragment);
    }
}
