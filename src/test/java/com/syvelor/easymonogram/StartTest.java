/*
 * Follows the app from its launcher entry: the first launch of HomeActivity shows the welcome
 * screen, and recreating the activity keeps it. Its start button moves on to the wallpaper grid. A
 * fresh launch afterwards goes straight to the grid, so passing the welcome screen is remembered
 * between launches.
 */
package com.syvelor.easymonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.syvelor.easymonogram.free.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        App.runTasksInOrder();
    }

    @Test
    public void firstLaunchWelcomesAndLaterLaunchesOpenTheGrid() {
        assertEquals(HomeActivity.class.getName(), App.launcherIntent().getComponent().getClassName());
        ActivityController<HomeActivity> first = App.launch();
        assertTrue(App.shown(first.get()) instanceof WelcomeFragment);

        // Turning the device on the welcome screen keeps it there
        first.recreate();
        App.idle();
        assertTrue(App.shown(first.get()) instanceof WelcomeFragment);

        // Tapping start needs an idle pass before the grid fragment is shown.
        first.get().findViewById(R.id.start).performClick();
        App.idle();
        assertTrue(App.shown(first.get()) instanceof WallpapersFragment);

        // A new launch rather than a recreate, so only the remembered welcome state can decide the
        // screen.
        HomeActivity later = App.launch().get();
        assertTrue(App.shown(later) instanceof WallpapersFragment);
    }
}
