/*
 * Android fragment that reads a loan amount, a period in months, an annual rate and an optional
 * commission, then shows either equal or decreasing installment results. onCreateView captures the
 * host MainActivity and inflates the layout. onViewCreated binds every widget, restores the mode
 * and currency from SharedPreferences and installs the click listeners. The calculate listener
 * calls readInputs, validateInput and computeDates in that order, then writes the results into
 * fields and views, and the schedule listener later packs those fields into a Bundle for
 * LoanTableFragment. equalInstallments, currencyView, currencyCode, currencyList and resultsLayout
 * are static, so every instance shares them.
 */
package app.loan.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.financial.loan.calculator.MainActivity;
import com.financial.loan.calculator.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Calculator screen with two modes, chosen by equalInstallments: true gives equal installments and
 * false gives decreasing installments. Results are kept in fields so the schedule button can pass
 * the last values on.
 */
public class LoanCalculatorFragment extends Fragment {
    /**
     * Set in onCreateView. Every listener uses it for context, preferences, the fragment manager
     * and the drawer, so none of them may run before that.
     */
    public MainActivity activity;
    public TextView title, equalInstallmentView, lastInstallmentView, firstInstallmentView, totalCostView, interestView, startDateView, endDateView, commissionView, loanAmountView;
    public LinearLayout equalInstallmentLayout, firstInstallmentLayout, lastInstallmentLayout, commissionLayout;
    public ImageView swapButton, mainMenu;
    public Button clearButton, calculateButton;
    public LinearLayoutCompat scheduleButton;
    public EditText loanAmountText, loanPeriodText, loanRateText, loanCommissionText, ownContributionText;
    /**
     * Starts true, but onViewCreated overwrites it from the "swipe" preference, so the saved mode
     * wins over this default.
     */
    public static boolean equalInstallments = true;
    /**
     * Raw field text filled by readInputs. The calculate handler and updateClearButtonColor read
     * these strings, not the EditTexts.
     */
    public String loanAmount_s, period_s, rate_s, commission_s, ownContribution_s;
    /**
     * All start at 0 and keep the last calculation's values until the next one: money rounded to
     * two places and the rate as a fraction rounded to four.
     */
    public double annualRate = 0, commission = 0, monthlyInstallment = 0, firstInstallment = 0, lastInstallment = 0, interestValue = 0, commissionValue = 0, loanAmount = 0;
    public int period = 0;
    public String startDate, endDate;
    public double overallCost = 0;
    public SharedPreferences prefs;
    public static TextView currencyView;
    /**
     * Appended after every money value. It comes from the default locale, or from the
     * "currencyFromList" preference once a currency has been changed.
     */
    public static String currencyCode;
    /**
     * Rebuilt on each tap of the currency view and handed to the dialog as its item list.
     */
    public static ArrayList<String> currencyList;
    public AnalyticsTracker analyticsTracker;
    /**
     * Static, so each call to onViewCreated points it at the newest view.
     */
    public static LinearLayoutCompat resultsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() must return a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        // attachToRoot is false, so the container attaches the returned view itself.
        return inflater.inflate(R.layout.kalkulator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clearButton = view.findViewById(R.id.clear);
        resultsLayout = view.findViewById(R.id.tv_box);
        // Hidden on every newly created view, including after returning from the schedule, so
        // results appear only after calculate runs again.
        resultsLayout.setVisibility(View.GONE);
        equalInstallmentLayout = view.findViewById(R.id.layout_rata_rowna);
        firstInstallmentLayout = view.findViewById(R.id.layout_rata_pierwsza);
        lastInstallmentLayout = view.findViewById(R.id.layout_rata_ostatnia);
        commissionLayout = view.findViewById(R.id.layout_prowizja);
        totalCostView = view.findViewById(R.id.tv_calkowity_koszt);
        equalInstallmentView = view.findViewById(R.id.tv_wys_raty_rownej);
        interestView = view.findViewById(R.id.tv_odsetki_kredytu);
        startDateView = view.findViewById(R.id.tv_data_rozpoczecia_kredytu);
        endDateView = view.findViewById(R.id.tv_data_splaty_kredytu);
        commissionView = view.findViewById(R.id.tv_prowizja);
        loanAmountView = view.findViewById(R.id.tv_kwota_kredytu);
        firstInstallmentView = view.findViewById(R.id.tv_wys_raty_pierwszej);
        lastInstallmentView = view.findViewById(R.id.tv_wys_raty_ostatniej);
        currencyView = view.findViewById(R.id.currency);
        title = view.findViewById(R.id.textTitle);
        swapButton = view.findViewById(R.id.imageSwipeButton);
        calculateButton = view.findViewById(R.id.button_oblicz);
        mainMenu = view.findViewById(R.id.imageMenu);
        loanAmountText = view.findViewById(R.id.et_kwota_kredytu);
        loanPeriodText = view.findViewById(R.id.et_okres_kredytu);
        loanRateText = view.findViewById(R.id.et_oprocentowanie_kredytu);
        loanCommissionText = view.findViewById(R.id.et_prowizja_kredytu);
        ownContributionText = view.findViewById(R.id.et_wklad_wlasny);
        scheduleButton = view.findViewById(R.id.button_harmonogram);

        analyticsTracker = AnalyticsTracker.INSTANCE;

        prefs = activity.getSharedPreferences("Save", Context.MODE_PRIVATE);
        // A missing key means equal installments, the same as the static default.
        equalInstallments = prefs.getBoolean("swipe", true);

        SharedPreferences isChangedPrefs = activity.getSharedPreferences("isChanged", Context.MODE_PRIVATE);
        // Without the isCurrencyChanged flag, the currency follows the default locale.
        if (!isChangedPrefs.getBoolean("isCurrencyChanged", false)) {
            try {
                // Currency.getInstance throws IllegalArgumentException when the locale has no
                // supported country, and the catch then shows the R.string.pln text instead.
                Currency currency = Currency.getInstance(Locale.getDefault());
                currencyCode = currency.getCurrencyCode();
                currencyView.setText(currencyCode);
            } catch (IllegalArgumentException e) {
                currencyView.setText(R.string.pln);
            }
        } else {
            // Once the flag is set, the stored code overrides the locale, and "PLN" is used if the
            // key is absent.
            currencyCode = isChangedPrefs.getString("currencyFromList", "PLN");
            currencyView.setText(currencyCode);
        }

        // Each of the four watchers is handed this fragment itself.
        loanAmountText.addTextChangedListener(new LoanAmountWatcher(this));
        loanPeriodText.addTextChangedListener(new PeriodWatcher(this));
        loanRateText.addTextChangedListener(new RateWatcher(this));
        loanCommissionText.addTextChangedListener(new CommissionWatcher(this));

        // The swap listener repeats the same show/hide pattern, so the two must change together if
        // rows are added.
        if (equalInstallments) {
            title.setText(R.string.raty_rowne);
            equalInstallmentLayout.setVisibility(View.VISIBLE);
            firstInstallmentLayout.setVisibility(View.GONE);
            lastInstallmentLayout.setVisibility(View.GONE);
        } else {
            title.setText(R.string.raty_malejace);
            equalInstallmentLayout.setVisibility(View.GONE);
            firstInstallmentLayout.setVisibility(View.VISIBLE);
            lastInstallmentLayout.setVisibility(View.VISIBLE);
        }

        // The "on" icon stands for equal installments, both here and in the swap listener.
        swapButton.setImageResource(equalInstallments ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static mode flips first, so every line below reads the new value.
                equalInstallments = !equalInstallments;
                analyticsTracker.track(activity.getApplicationContext(), 2, swapButton);
                // Results from the old mode are hidden because they no longer match the visible
                // rows.
                resultsLayout.setVisibility(View.GONE);
                ((ImageView) v).setImageResource(equalInstallments ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);

                if (!equalInstallments) {
                    title.setText(R.string.raty_malejace);
                    equalInstallmentLayout.setVisibility(View.GONE);
                    firstInstallmentLayout.setVisibility(View.VISIBLE);
                    lastInstallmentLayout.setVisibility(View.VISIBLE);
                } else {
                    title.setText(R.string.raty_rowne);
                    equalInstallmentLayout.setVisibility(View.VISIBLE);
                    firstInstallmentLayout.setVisibility(View.GONE);
                    lastInstallmentLayout.setVisibility(View.GONE);
                }

                // apply() writes in the background. The next onViewCreated reads this value back as the
                // starting mode.
                prefs.edit().putBoolean("swipe", equalInstallments).apply();
            }
        });

        // Equal Installments Calculation
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the results that become
                // visible below.
                final InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                // readInputs must run first, because every check below reads the string fields it
                // fills.
                readInputs();
                if (equalInstallments) {
                    // Amount, period and rate are required. Commission and own contribution may
                    // stay empty.
                    if (!loanAmount_s.isEmpty() && !period_s.isEmpty() && !rate_s.isEmpty()) {
                        // A lone "." would make parseDouble throw NumberFormatException, and a
                        // period of 0 would divide by zero, so both are rejected here.
                        if (!validateInput()) return;

                        // Rounded to cents. BigDecimal.valueOf goes through the double's decimal
                        // string, so 1000.005 becomes 1000.01 under HALF_UP.
                        loanAmount = BigDecimal.valueOf(Double.parseDouble(loanAmount_s))
                                .setScale(2, RoundingMode.HALF_UP).doubleValue();
                        // This parse cannot fail, because validateInput already parsed the same
                        // string.
                        period = Integer.parseInt(period_s);
                        // The percent becomes a fraction rounded to 4 places, so 7.25 becomes
                        // 0.0725.
                        annualRate = Double.parseDouble(rate_s) / 100;
                        annualRate = BigDecimal.valueOf(annualRate)
                                .setScale(4, RoundingMode.HALF_UP).doubleValue();

                        // computeDates reads period, so it must run after period is assigned.
                        computeDates();

                        int contribution = 0;
                        if (!ownContribution_s.isEmpty()) {
                            contribution = Integer.parseInt(ownContribution_s);
                        }

                        // Commission is a percentage of the rounded amount: 2 with an amount of
                        // 12000 gives a fraction of 0.02 and a value of 240.00.
                        if (!commission_s.isEmpty() && !commission_s.equals(".")) {
                            commission = Double.parseDouble(commission_s) / 100;
                            commission = BigDecimal.valueOf(commission)
                                    .setScale(4, RoundingMode.HALF_UP).doubleValue();
                            commissionValue = commission * loanAmount;
                            commissionValue = BigDecimal.valueOf(commissionValue)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            // Both are reset to 0 so a value from an earlier run cannot leak into
                            // the totals or bring back the commission row.
                            commission = 0;
                            commissionValue = 0;
                        }

                        // 12/(r+12) equals 1/(1+r/12), so dividend/divisor is the annuity payment
                        // P·(r/12)/(1-(1+r/12)^-n). For 12000 at 0.12 over 12 months that is
                        // 1440/1.350612, rounded to 1066.19.
                        double divisor = annualRate != 0
                                ? (12 * (1 - Math.pow(12 / (annualRate + 12), period)))
                                : period;
                        double dividend = annualRate != 0
                                ? (loanAmount * annualRate)
                                : loanAmount;
                        monthlyInstallment = dividend / divisor;
                        monthlyInstallment = BigDecimal.valueOf(monthlyInstallment)
                                .setScale(2, RoundingMode.HALF_UP).doubleValue();

                        if (annualRate != 0) {
                            // The total is built from the rounded installment, so 1066.19 × 12
                            // gives 12794.28 plus commission. Interest then comes out as 794.28 in
                            // that example.
                            overallCost = monthlyInstallment * period + commissionValue;
                            overallCost = BigDecimal.valueOf(overallCost)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
                            interestValue = overallCost - loanAmount - commissionValue;
                            interestValue = BigDecimal.valueOf(interestValue)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            // With a zero rate there is no interest, and the total is just the
                            // amount plus commission.
                            interestValue = 0;
                            overallCost = loanAmount + commissionValue;
                        }

                        resultsLayout.setVisibility(View.VISIBLE);
                        // Each money view gets the number formatted with the default locale's
                        // decimal separator, a space and the currency code.
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", loanAmount)).append(" "), currencyCode, loanAmountView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", overallCost)).append(" "), currencyCode, totalCostView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", monthlyInstallment)).append(" "), currencyCode, equalInstallmentView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", interestValue)).append(" "), currencyCode, interestView);
                        // Dates from computeDates are shown as-is, with no currency suffix.
                        TextViewUtils.appendToView(new StringBuilder().append(""), startDate, startDateView);
                        TextViewUtils.appendToView(new StringBuilder().append(""), endDate, endDateView);
                        // The commission row appears only when a nonzero commission was entered.
                        if (commission == 0) {
                            commissionLayout.setVisibility(View.GONE);
                        } else {
                            commissionLayout.setVisibility(View.VISIBLE);
                            TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", commissionValue)).append(" "), currencyCode, commissionView);
                        }
                    } else {
                        // The toast asks the user to fill the required fields, and no result field
                        // or view changes.
                        Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.uzupelnij_pola), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Decreasing Installments Calculation
                    if (!loanAmount_s.isEmpty() && !period_s.isEmpty() && !rate_s.isEmpty()) {
                        // Same validation and parsing steps as the equal branch, so any change to
                        // input handling must be mirrored in both branches.
                        if (!validateInput()) return;

                        loanAmount = BigDecimal.valueOf(Double.parseDouble(loanAmount_s))
                                .setScale(2, RoundingMode.HALF_UP).doubleValue();
                        period = Integer.parseInt(period_s);
                        annualRate = Double.parseDouble(rate_s) / 100;
                        annualRate = BigDecimal.valueOf(annualRate)
                                .setScale(4, RoundingMode.HALF_UP).doubleValue();

                        computeDates();

                        int contribution = 0;
                        if (!ownContribution_s.isEmpty()) {
                            contribution = Integer.parseInt(ownContribution_s);
                        }

                        if (!commission_s.isEmpty() && !commission_s.equals(".")) {
                            commission = Double.parseDouble(commission_s) / 100;
                            commission = BigDecimal.valueOf(commission)
                                    .setScale(4, RoundingMode.HALF_UP).doubleValue();
                            commissionValue = commission * loanAmount;
                            commissionValue = BigDecimal.valueOf(commissionValue)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            commission = 0;
                            commissionValue = 0;
                        }

                        // The first installment pays interest on the whole amount: 12000 at 0.12
                        // over 12 months gives 1000 + 120 = 1120.00.
                        firstInstallment = calculateInstallment(loanAmount, annualRate, period, 1);
                        firstInstallment = BigDecimal.valueOf(firstInstallment)
                                .setScale(2, RoundingMode.HALF_UP).doubleValue();

                        // The last installment pays interest on one capital share only: 1000 + 10
                        // = 1010.00 in the same example.
                        lastInstallment = calculateInstallment(loanAmount, annualRate, period, period);
                        lastInstallment = BigDecimal.valueOf(lastInstallment)
                                .setScale(2, RoundingMode.HALF_UP).doubleValue();

                        double installmentSum = 0;
                        double capitalInstallment;

                        if (annualRate != 0) {
                            // The capital part is the unrounded amount/period, so each loop term
                            // is the interest part of one rounded installment.
                            capitalInstallment = loanAmount / period;
                            // Runs period times and sums the interest parts, 120, 110 and so on
                            // down to 10 in the example, for 780 in total. Rounding happens once,
                            // after the loop.
                            for (int i = 1; i <= period; i++) {
                                double monthlyInstallment = calculateInstallment(loanAmount, annualRate, period, i);
                                installmentSum += monthlyInstallment - capitalInstallment;
                            }

                            interestValue = installmentSum;
                            interestValue = BigDecimal.valueOf(interestValue)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
                            // With no commission the example gives 12000 + 780 = 12780.00.
                            overallCost = loanAmount + interestValue + commissionValue;
                            overallCost = BigDecimal.valueOf(overallCost)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            // A zero rate skips the loop, and every installment is then just
                            // amount/period.
                            interestValue = 0;
                            overallCost = loanAmount + commissionValue;
                        }

                        resultsLayout.setVisibility(View.VISIBLE);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", loanAmount)).append(" "), currencyCode, loanAmountView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", overallCost)).append(" "), currencyCode, totalCostView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", firstInstallment)).append(" "), currencyCode, firstInstallmentView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", lastInstallment)).append(" "), currencyCode, lastInstallmentView);
                        TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", interestValue)).append(" "), currencyCode, interestView);
                        TextViewUtils.appendToView(new StringBuilder().append(""), startDate, startDateView);
                        TextViewUtils.appendToView(new StringBuilder().append(""), endDate, endDateView);
                        if (commission == 0) {
                            commissionLayout.setVisibility(View.GONE);
                        } else {
                            commissionLayout.setVisibility(View.VISIBLE);
                            TextViewUtils.appendToView(new StringBuilder().append("").append(String.format("%.2f", commissionValue)).append(" "), currencyCode, commissionView);
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.uzupelnij_pola), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.track(activity.getApplicationContext(), 1, scheduleButton);
                Bundle bundle = new Bundle();
                // The argument keys "opr", "okr", "kwo" and "wys" carry the last calculation's
                // values, or 0 if nothing has been calculated yet.
                bundle.putDouble("opr", annualRate);
                bundle.putInt("okr", period);
                bundle.putDouble("kwo", loanAmount);
                // monthlyInstallment is assigned only in the equal-installment branch, so after a
                // decreasing calculation it still holds the earlier equal result or 0.
                bundle.putDouble("wys", monthlyInstallment);

                Fragment loanTableFragment = new LoanTableFragment();
                loanTableFragment.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace destroys this fragment's view, so onViewCreated runs again on back
                // navigation and rebinds every widget and static reference.
                transaction.replace(R.id.container, loanTableFragment, null);
                // add the transaction to the back stack
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        mainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.track(activity.getApplicationContext(), 2, mainMenu);
                DrawerLayout drawer = activity.drawerLayout;
                // Toggles the host's drawer on the start side.
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    activity.drawerLayout.openDrawer(Gravity.START);
                } else {
                    activity.drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.track(activity.getApplicationContext(), 2, clearButton);
                // Clearing hides the results, but the computed fields keep their values, so the
                // schedule button still forwards the last calculation.
                resultsLayout.setVisibility(View.GONE);

                loanAmountText.setText("");
                loanPeriodText.setText("");
                loanRateText.setText("");
                loanCommissionText.setText("");
                ownContributionText.setText("");

                // This is the same color updateClearButtonColor sets when every field is empty.
                clearButton.setTextColor(Color.parseColor("#63747E"));
            }
        });

        currencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.track(activity.getApplicationContext(), 2, clearButton);
                // Rebuilt from scratch on each tap, holding each distinct code once.
                currencyList = new ArrayList<>();
                for (Locale locale : Locale.getAvailableLocales()) {
                    try {
                        // Locales without a supported country make getInstance throw, and the
                        // empty catch skips them.
                        Currency currency = Currency.getInstance(locale);
                        String currencyCode = currency.getCurrencyCode();
                        if (!currencyList.contains(currencyCode)) {
                            currencyList.add(currencyCode);
                        }
                    } catch (Exception e) {
                    }
                    // The list ends up in alphabetical order of currency code.
                    Collections.sort(currencyList);
                }

                MainActivity dialogActivity = activity;
                CancelAction cancelAction = CancelAction.INSTANCE;
                // The dialog opens only when the fragment has a host activity.
                if (dialogActivity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                    builder.setTitle(R.string.select_currency);
                    // The dialog items are the codes in the same order as currencyList.
                    builder.setItems(currencyList.toArray(new String[0]), new CurrencySelectListener(dialogActivity));
                    builder.setNegativeButton(R.string.cancel, new CancelListener(cancelAction, 1));
                    builder.create();
                    builder.show();
                }
            }
        });
    }

    /**
     * A rate or amount made of just "." is rejected, as is a period of 0. All other inputs pass
     * straight to parsing.
     */
    public final boolean validateInput() {
        // parseInt throws NumberFormatException if period_s is not a plain integer. Both callers
        // rule out an empty string before calling this.
        if (rate_s.equals(".") || loanAmount_s.equals(".") || Integer.parseInt(period_s) == 0) {
            // Shows the invalid-data toast and returns false, and the caller then stops before
            // parsing or changing any result.
            Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.bledne_dane), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public static void updateClearButtonColor(LoanCalculatorFragment fragment) {
        // Overwrites all five string fields. The calculate handler calls readInputs again itself,
        // so it is not affected.
        fragment.readInputs();

        // Any one non-empty field, own contribution included, switches the clear button to the
        // other color.
        if (!fragment.loanAmount_s.isEmpty() || !fragment.period_s.isEmpty() || !fragment.rate_s.isEmpty() || !fragment.commission_s.isEmpty() || !fragment.ownContribution_s.isEmpty()) {
            fragment.clearButton.setTextColor(Color.parseColor("#FF805F"));
        } else {
            fragment.clearButton.setTextColor(Color.parseColor("#63747E"));
        }
    }

    public final void computeDates() {
        Date todaysDate = Calendar.getInstance().getTime();
        // The pattern is applied with the default locale, and the start date is today.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        startDate = dateFormat.format(todaysDate);

        Calendar futureCalendar = Calendar.getInstance();
        // The end date is period - 1 months after today: a period of 1 ends today and 12 ends
        // eleven months on. Calendar.add clamps the day, so the 31st moved into a 30-day month
        // lands on the 30th.
        futureCalendar.add(Calendar.MONTH, period - 1);
        endDate = dateFormat.format(futureCalendar.getTime());
    }

    public final void readInputs() {
        // Copies the current text of all five inputs into the string fields, with no trimming or
        // checks.
        loanAmount_s = loanAmountText.getText().toString();
        period_s = loanPeriodText.getText().toString();
        ownContribution_s = ownContributionText.getText().toString();
        rate_s = loanRateText.getText().toString();
        commission_s = loanCommissionText.getText().toString();
    }

    /**
     * Gives installment number currentPeriod, counted from 1, of a decreasing schedule: a capital
     * share P/n plus one month's interest, at annualRate/12, on the balance P·(1-(k-1)/n) left
     * before it. The parameters shadow the fields of the same names. The result is already rounded
     * to cents, so callers that round again see no change.
     */
    public final double calculateInstallment(double loanAmount, double annualRate, int totalPeriods, int currentPeriod) {
        double installment = (loanAmount * ((1.0 / totalPeriods) + (1 - ((currentPeriod - 1.0) / totalPeriods)) * (annualRate / 12.0)));
        return BigDecimal.valueOf(installment)
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
