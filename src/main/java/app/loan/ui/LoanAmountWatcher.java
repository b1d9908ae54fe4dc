/*
 * A TextWatcher that does its only work in afterTextChanged: once an edit has been applied, it
 * asks LoanCalculatorFragment to recolour the clear button of the fragment it was built with. The
 * per-field subclasses inherit this unchanged.
 */
package app.loan.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the loan amount field and recolours the clear button whenever its text changes.
 */
public class LoanAmountWatcher implements TextWatcher {
    public final LoanCalculatorFragment fragment;

    public LoanAmountWatcher(LoanCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextWatcher also reports setText from code, so filling or clearing fields
        // programmatically recolours the button too.
        LoanCalculatorFragment.updateClearButtonColor(fragment);
    }
}
