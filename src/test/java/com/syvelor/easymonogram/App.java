package com.syvelor.easymonogram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.syvelor.easymonogram.free.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the app from its launcher intent and works its screens as a user would.
 */
final class App {

    private App() {
    }

    /**
     * Background tasks run in the order they are handed on; their results arrive when the main
     * looper idles.
     */
    static void runTasksInOrder() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static AppSettings settings() {
        return new AppSettings(context());
    }

    /**
     * Marks the welcome screen and both guides as seen, as after a first use.
     */
    static void pastGuides() {
        settings().setWelcomeShown(true);
        settings().setWallpapersGuideShown(true);
        settings().setEditGuideShown(true);
    }

    static Intent launcherIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    static ActivityController<HomeActivity> launch() {
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        idle();
        return controller;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets a second pass, then draws the window; twice, so that what moves as the window draws
     * (the drawer sliding) settles.
     */
    static void drawScreen(Activity activity) {
        for (int frame = 0; frame < 2; frame++) {
            idleFor(1000);
            drawn(activity.getWindow().getDecorView());
        }
        idle();
    }

    /**
     * The view drawn into a bitmap of its own size.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Taps wallpaper position on the grid that the activity shows.
     */
    static void pickWallpaper(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.list);
        grid.performItemClick(null, position, position);
        idle();
    }

    /**
     * Opens the editor from the grid on wallpaper position.
     */
    static EditFragment openEditor(HomeActivity home, int position) {
        pickWallpaper(home, position);
        return (EditFragment)shown(home);
    }

    static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idleFor(400);
    }

    static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        for (long t = now; t < now + 200; t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        idleFor(400);
    }

    static void fling(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = 160, y = 235;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }
}
