/*
 * Checks the activity shell: it opens on the calculator with the drawer closed, the menu button
 * toggles the drawer, and the drawer's calculator item brings the calculator back from the
 * schedule.
 */
package app.loan.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.financial.loan.calculator.R;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnCalculatorWithDrawerClosedAndMenuOpensIt() {
        start();
        assertTrue(shown() instanceof LoanCalculatorFragment);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        click(R.id.imageMenu);
        drawFrameAfterAnimation();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void menuButtonClosesAnOpenDrawer() {
        start();
        // Opened without animation, so the drawer is open at once and the click has to close it.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        click(R.id.imageMenu);
        drawFrameAfterAnimation();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    /** Robolectric draws no frame by itself: the drawer settles when one is drawn after its slide. */
    private void drawFrameAfterAnimation() {
        // Advances the paused looper's clock by one second so every frame the slide scheduled has
        // come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void drawerCalculatorItemBringsCalculatorBackFromSchedule() {
        start();
        calculate("10000", "12", "12", "");
        click(R.id.button_harmonogram);
        assertTrue(shown() instanceof LoanTableFragment);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Runs the item through the menu as a tap would, reaching the NavigationListener set in
        // MainActivity; true means the item was handled.
        assertTrue(navigation.getMenu().performIdentifierAction(R.id.nav_kalkulator, 0));
        idle();
        assertTrue(shown() instanceof LoanCalculatorFragment);
    }
}
