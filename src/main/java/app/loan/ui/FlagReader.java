/*
 * Wraps one of three static-field reads in a Runnable, chosen by the int given to the constructor.
 * The three shared instances fix that choice at 0, 1 and 2, and run performs the read that
 * matches.
 */
package app.loan.ui;

import com.financial.loan.calculator.MainActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class FlagReader implements Runnable {
    public final int selector;

    public FlagReader(int selector) {
        this.selector = selector;
    }

    public static final FlagReader ROW_CHECK = new FlagReader(0);
    public static final FlagReader ROW_MAIN = new FlagReader(1);
    public static final FlagReader ROW_ALARM = new FlagReader(2);

    // Each case only reads a static field of another class
    @Override
    public final void run() {
        // Any selector other than 0 or 1, such as 2 for ROW_ALARM, goes to the default case.
        switch (selector) {
            case 0:
                boolean equalInstallments = LoanCalculatorFragment.equalInstallments;
                break;
            case 1:
                int counter = MainActivity.counter;
                break;
            default:
                int alarmValue = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}
