/*
 * Drives the calculator screen through its views and checks the displayed strings against
 * hand-computed loan figures. It covers equal and decreasing installments, invalid input, the mode
 * toggle, the clear button and the currency picker. Results are compared as displayed text, with
 * two decimals and the currency code, so any change of format shows up here. Where start is called
 * a second time, the test checks what carries over into a new activity.
 */
package app.loan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.financial.loan.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorFragmentTest extends AppTestBase {

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void equalInstallmentsWithAndWithoutCommission() {
        start();
        // 10000 over 12 months at 12% a year means a monthly rate of 1%, so the payment is 10000 *
        // 0.01 / (1 - 1.01^-12) = 888.49. Twelve rounded payments make 10661.88, which is 661.88
        // of interest.
        calculate("10000", "12", "12", "");
        assertEquals(View.VISIBLE, visibility(R.id.tv_box));
        assertEquals("10000.00 USD", text(R.id.tv_kwota_kredytu));
        assertEquals("888.49 USD", text(R.id.tv_wys_raty_rownej));
        assertEquals("10661.88 USD", text(R.id.tv_calkowity_koszt));
        assertEquals("661.88 USD", text(R.id.tv_odsetki_kredytu));
        // With no commission, its row stays hidden.
        assertEquals(View.GONE, visibility(R.id.layout_prowizja));

        // A commission of 1.5% of 10000 is 150.00; it raises the total cost to 10661.88 + 150 =
        // 10811.88 but leaves interest unchanged.
        calculate("10000", "12", "12", "1.5");
        assertEquals("150.00 USD", text(R.id.tv_prowizja));
        assertEquals("10811.88 USD", text(R.id.tv_calkowity_koszt));
        assertEquals("661.88 USD", text(R.id.tv_odsetki_kredytu));

        // Recalculating with an empty commission drops it from the total again, so nothing carries
        // over from the previous run.
        calculate("10000", "12", "12", "");
        assertEquals("10661.88 USD", text(R.id.tv_calkowity_koszt));
    }

    @Test
    public void zeroRateSplitsTheAmountEvenly() {
        start();
        // At 0% the annuity divisor 1 - 1.00^-12 is 0, so this checks the even split 1200 / 12 =
        // 100.00 with no interest.
        calculate("1200", "12", "0", "");
        assertEquals("100.00 USD", text(R.id.tv_wys_raty_rownej));
        assertEquals("0.00 USD", text(R.id.tv_odsetki_kredytu));
    }

    @Test
    public void rateWithTwoDecimalsIsNotRounded() {
        start();
        // 7.25% gives a monthly rate of 7.25 / 1200 ≈ 0.0060417 and a payment of 866.42; rounding
        // 7.25 to one decimal, either up or down, would give a different payment.
        calculate("10000", "12", "7.25", "");
        assertEquals("866.42 USD", text(R.id.tv_wys_raty_rownej));
    }

    @Test
    public void decreasingInstallmentsWithAndWithoutCommission() {
        start();
        // Switches to decreasing installments before anything is calculated.
        click(R.id.imageSwipeButton);
        // Capital is 12000 / 12 = 1000 a month and interest is 1% of the remaining balance,
        // falling from 120 to 10, 780 in all. The 1.5% commission adds 180, so 12000 + 780 + 180 =
        // 12960.00.
        calculate("12000", "12", "12", "1.5");
        assertEquals("12960.00 USD", text(R.id.tv_calkowity_koszt));

        calculate("12000", "12", "12", "");
        // The first installment is 1000 + 120 = 1120 and the last is 1000 + 10 = 1010.
        assertEquals("1120.00 USD", text(R.id.tv_wys_raty_pierwszej));
        assertEquals("1010.00 USD", text(R.id.tv_wys_raty_ostatniej));
        assertEquals("780.00 USD", text(R.id.tv_odsetki_kredytu));
        assertEquals("12780.00 USD", text(R.id.tv_calkowity_koszt));
        // The single equal-installment row is hidden in this mode.
        assertEquals(View.GONE, visibility(R.id.layout_rata_rowna));
    }

    @Test
    public void missingOrInvalidInputShowsToastAndNoResults() {
        start();
        // An empty period counts as a missing field.
        calculate("10000", "", "12", "");
        assertEquals(activity.getString(R.string.uzupelnij_pola), ShadowToast.getTextOfLatestToast());
        // A lone dot is not empty but does not parse, so it gets the invalid-data message instead;
        // the same holds for the amount below.
        calculate("10000", "12", ".", "");
        assertEquals(activity.getString(R.string.bledne_dane), ShadowToast.getTextOfLatestToast());
        calculate(".", "12", "12", "");
        assertEquals(activity.getString(R.string.bledne_dane), ShadowToast.getTextOfLatestToast());
        // A 0-month period is rejected in both modes; the toggle below switches to decreasing.
        calculate("10000", "0", "12", "");
        assertEquals(activity.getString(R.string.bledne_dane), ShadowToast.getTextOfLatestToast());
        click(R.id.imageSwipeButton);
        calculate("10000", "0", "12", "");
        assertEquals(activity.getString(R.string.bledne_dane), ShadowToast.getTextOfLatestToast());
        // None of the rejected inputs brought up results.
        assertEquals(View.GONE, visibility(R.id.tv_box));
    }

    @Test
    public void modeToggleHidesResultsAndIsKeptForTheNextStart() {
        start();
        // A result is shown first so the test can see the toggle hide it.
        calculate("10000", "12", "12", "");
        click(R.id.imageSwipeButton);
        assertEquals(View.GONE, visibility(R.id.tv_box));
        assertEquals(activity.getString(R.string.raty_malejace), text(R.id.textTitle));
        assertEquals(View.VISIBLE, visibility(R.id.layout_rata_pierwsza));

        // A new activity comes back in decreasing mode, so the mode outlives the views that showed
        // it.
        start();
        assertEquals(activity.getString(R.string.raty_malejace), text(R.id.textTitle));
        assertEquals(View.GONE, visibility(R.id.layout_rata_rowna));
    }

    @Test
    public void typingHighlightsClearAndClearEmptiesFields() {
        start();
        calculate("10000", "12", "12", "");
        Button clear = activity.findViewById(R.id.clear);
        // Typing made the clear button take the highlight colour; after clearing, it returns to
        // the plain one.
        assertEquals(Color.parseColor("#FF805F"), clear.getCurrentTextColor());
        click(R.id.clear);
        assertEquals("", text(R.id.et_kwota_kredytu));
        assertEquals("", text(R.id.et_oprocentowanie_kredytu));
        assertEquals(View.GONE, visibility(R.id.tv_box));
        assertEquals(Color.parseColor("#63747E"), clear.getCurrentTextColor());
    }

    @Test
    public void pickedCurrencyIsUsedAndKeptAndCancelChangesNothing() {
        start();
        assertEquals("USD", text(R.id.currency));
        // Cancelling the picker must leave the currency as it was.
        click(R.id.currency);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("USD", text(R.id.currency));

        click(R.id.currency);
        // The list is sorted and free of duplicates, because it equals a copy made through a
        // TreeSet.
        assertEquals(new ArrayList<>(new TreeSet<>(LoanCalculatorFragment.currencyList)), LoanCalculatorFragment.currencyList);
        // The item is clicked by its index, which CurrencySelectListener maps back through this
        // same list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(LoanCalculatorFragment.currencyList.indexOf("EUR"));
        idle();
        assertEquals("EUR", text(R.id.currency));
        calculate("10000", "12", "12", "");
        // The same 888.49 payment as for USD, now labelled EUR.
        assertEquals("888.49 EUR", text(R.id.tv_wys_raty_rownej));

        // A fresh activity still shows EUR, so the choice outlives the activity.
        start();
        assertEquals("EUR", text(R.id.currency));
    }
}
