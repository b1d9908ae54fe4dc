/*
 * Sets up the single activity: it loads the layout, puts a NavigationListener on the drawer menu
 * and, on a first start only, shows the calculator fragment in the container. Fragments and tests
 * reach the drawer through the public drawerLayout field.
 */
package com.financial.loan.calculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.loan.ui.LoanCalculatorFragment;
import app.loan.ui.NavigationListener;

/**
 * The start: a drawer beside the container that holds the calculator or the schedule.
 */
public class MainActivity extends AppCompatActivity {
    public static int counter;
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationListener(this));
        // Only on a first start: after recreation the fragment manager restores whichever fragment
        // was showing, and replacing it here would throw that away and go back to the calculator.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new LoanCalculatorFragment())
                    .commit();
        }
    }
}
