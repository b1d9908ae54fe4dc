/*
 * A single shared Runnable instance whose run only reads MainActivity.counter and changes nothing.
 */
package app.loan.ui;

import com.financial.loan.calculator.MainActivity;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
        int value = MainActivity.counter;
    }
}
