package app.loan.ui;

import com.financial.loan.calculator.MainActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Keeps the MainActivity passed at construction in a final field that is never reassigned.
 */
public class NavigationListener implements NavigationView.a_2 {
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
