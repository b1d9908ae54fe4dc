/*
 * Inherits everything from LoanAmountWatcher, so edits to the period field recolour the clear
 * button.
 */
package app.loan.ui;

/**
 * Watches the loan period field and recolours the clear button whenever its text changes.
 */
public class PeriodWatcher extends LoanAmountWatcher {

    public PeriodWatcher(LoanCalculatorFragment fragment) {
        super(fragment);
    }
}
