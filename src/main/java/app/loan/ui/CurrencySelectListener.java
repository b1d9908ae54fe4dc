/*
 * Turns a tap in the currency dialog into the app-wide currency. The tapped index picks a code
 * from LoanCalculatorFragment's static list. That code goes into the fragment's static fields, so
 * later results use it, and it is also persisted.
 */
package app.loan.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.financial.loan.calculator.MainActivity;

/**
 * Click listener of the currency list. The chosen code is used by the next results, shown on the
 * label and stored in the "isChanged" preferences, where onViewCreated reads it back.
 */
public final class CurrencySelectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CurrencySelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index, so it is only valid if the dialog was built from this
        // same list in the same order.
        String code = LoanCalculatorFragment.currencyList.get(which);
        LoanCalculatorFragment.currencyCode = code;
        LoanCalculatorFragment.currencyView.setText(code);
        // apply updates the preferences in memory at once and writes to disk in the background;
        // the flag records that a choice was made, beside the code itself.
        activity.getSharedPreferences("isChanged", Context.MODE_PRIVATE).edit()
                .putBoolean("isCurrencyChanged", true)
                .putString("currencyFromList", code)
                .apply();
    }
}
