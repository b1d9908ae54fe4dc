package app.loan.ui;

import android.view.Gravity;
import android.view.MenuItem;

import com.financial.loan.calculator.MainActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Keeps the MainActivity passed at construction in a final field that is never reassigned.
 */
public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The drawer holds one item, the calculator: it pops the schedule off the back stack when it
     * is shown and closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.getSupportFragmentManager().popBackStack();
        activity.drawerLayout.closeDrawer(Gravity.START);
        return true;
    }
}
