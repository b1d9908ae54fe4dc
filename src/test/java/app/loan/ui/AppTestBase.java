/*
 * Shared Robolectric helpers. start builds a fully set-up MainActivity and idles the main looper.
 * Each interaction helper acts and then idles again, so posted work such as fragment transactions
 * has run before a test asserts. Tests call start first. Calling it again builds a fresh activity,
 * which tests use to check what survives into a new one.
 */
package app.loan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.financial.loan.calculator.MainActivity;
import com.financial.loan.calculator.R;

import org.robolectric.Robolectric;

/** Starts the app as its launcher does and drives the calculator through its views. */
abstract class AppTestBase {
    MainActivity activity;

    void start() {
        // setup runs create, start, postCreate, resume and visible, so the calculator fragment has
        // been committed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // The paused main looper runs posted tasks only when idled, which is why every helper ends
        // with this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment shown() {
        // Whatever fragment currently fills the container: the calculator or the schedule.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills amount, months, rate % and commission %, then calculates. */
    void calculate(String amount, String months, String rate, String commission) {
        ((EditText) activity.findViewById(R.id.et_kwota_kredytu)).setText(amount);
        ((EditText) activity.findViewById(R.id.et_okres_kredytu)).setText(months);
        ((EditText) activity.findViewById(R.id.et_oprocentowanie_kredytu)).setText(rate);
        ((EditText) activity.findViewById(R.id.et_prowizja_kredytu)).setText(commission);
        // setText fires the TextWatchers on each field before the calculate button is clicked.
        click(R.id.button_oblicz);
    }
}
