/*
 * Runs the app's main screen: a drawer of recent monograms next to one fragment container, which
 * switches between the welcome, wallpaper grid and edit screens. Loader id 0 supplies the recents,
 * which reach the drawer adapter through onLoadFinished and onRecentsLoaded. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, reacts when the recents are
 * invalidated. A wallpaper pick arrives either straight through onImagePicked or as the result of
 * PickWallpaperActivity under request code 1, and both paths lead to an edit fragment. Each resume
 * also raises two capped counters in AppSettings, and one of them brings up a one-time unlock
 * dialog.
 */
package com.syvelor.easymonogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvelor.easymonogram.free.R;

import java.util.List;

/**
 * The loader callbacks are raw-typed, so onLoadFinished receives a plain Object and must cast it
 * itself.
 */
public class HomeActivity extends Activity implements LoaderManager.LoaderCallbacks, HomeCallbacks {
//====================================================================================================
// LISTENERS, RECEIVERS
//====================================================================================================
    
    //== DRAWER =======================================

    // Click
    private AdapterView.OnItemClickListener drawerClickListener =
            new HomeItemClickListener(this);
    
    //== BROADCAST RECEIVERS ==========================

    // Reloads recents when they are invalidated
    private BroadcastReceiver recentReceiver =
            new RestartLoaderReceiver(this);
    
//====================================================================================================
// HOME-LEVEL UI
//====================================================================================================

    //== DRAWER =======================================

    private DrawerLayout drawerLayout; // Drawer
    /**
     * The drawer's own view, passed to every open, close and isDrawerOpen call below.
     */
    private ListView drawerList;
    /**
     * Filled only from loader results and emptied when the loader resets; its entries are read
     * back as ListItem.
     */
    private RecentAdapter drawerAdapter;
    
//====================================================================================================
// DATA
//====================================================================================================

    private AppSettings preferences; // Preferences
    
    /**
     * Builds the settings object on the first call, with a lock on the activity so that two
     * concurrent first calls still build only one; every later call returns that same instance.
     */
    @Override
    public AppSettings getSettings() {
        if (preferences == null) {
            synchronized (this) {
                if (preferences == null) {
                    preferences = new AppSettings(this);
                }
            }
        }
        
        return preferences;
    }
    
//====================================================================================================
// HELPERS AND HELPER METHODS
//====================================================================================================
    
    //== DRAWER =======================================
    
    // Select item in the drawer
    void selectDrawerItem(int index) {
        // Close drawer
        drawerLayout.closeDrawer(drawerList);
        
        // Show corresponding fragment
        ListItem item = (ListItem) drawerAdapter.getItem(index);
        
        // Delay fragment change until drawer is closed
        drawerLayout.postDelayed(new ActionRunnable(this, item), 400L);
    }
    
    // Open a recent monogram for editing
    void onRecentSelected(RecentOpenHelper.Recent recent) {
        // The class test is exact, so only a plain EditFragment is reused. Otherwise the
        // replacement goes on the back stack, so Back returns to the screen that was showing.
        final FragmentManager manager = this.getFragmentManager();
        final Fragment current = manager.findFragmentById(R.id.fragment);
        
        // If edit fragment is already displayed, use it
        if (current.getClass() == EditFragment.class) {
            ((EditFragment)current).openRecent(recent);
        } else {
            // Load new edit fragment
            manager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.fragment, EditFragment.newInstance(recent))
                    .commit();
        }
    }
    
    @Override
    public void onImagePicked(Uri image) {
        // Reached from fragments through HomeCallbacks and from onActivityResult after a pick in
        // PickWallpaperActivity; it routes the image the same way onRecentSelected routes a
        // recent.
        final FragmentManager manager = this.getFragmentManager();
        final Fragment current = manager.findFragmentById(R.id.fragment);
        
        // If edit fragment is already displayed, use it
        if (current.getClass() == EditFragment.class) {
            ((EditFragment)current).loadWallpaper(image);
        } else {
            // Load new edit fragment
            manager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.fragment, EditFragment.newInstance(image))
                    .commit();
        }
    }
    
    //== UPDATES ======================================
    
    public void onRecentsLoaded(Loader loader, List items) {
        // Replaces the whole drawer list with the loaded items.
        drawerAdapter.setItems(items);
    }
    
    @Override
    public void setBlurEnabled(boolean blurEnabled) {
        // While blur is on, the drawer is locked closed and can't be swiped open over the blurred
        // screen. Invalidating the menu makes fragments rebuild their items, which lets
        // WallpapersFragment disable select-wallpaper in guide mode.
        final int drawerLockMode;
        
        if (blurEnabled) {
            drawerLockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        } else {
            drawerLockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
        }
        drawerLayout.setDrawerLockMode(drawerLockMode);
        this.invalidateOptionsMenu();
    }
    
    @Override
    public void selectWallpaper() {
        Intent pickIntent = new Intent(this, PickWallpaperActivity.class);
        // Request code 1 is the one onActivityResult handles; results with any other code go to
        // the superclass.
        startActivityForResult(pickIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Nothing happens on cancel, on missing data or on a missing URI. A URI that
                // WallpaperItem.isWallpaperUri rejects is also dropped.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri image = data.getData();
                    
                    if (WallpaperItem.isWallpaperUri(image)) {
                        onImagePicked(image);
                    }
                }
                break;
                
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    //== DIALOGS ======================================
    
    // Show dialog asking for unlocking all the features
    private void showUnlockDialogIfDue() {
        // Runs on every onResume. The counter is saved only up to 15, and the dialog appears only
        // on the call that reaches 15: a stored 14 becomes 15 and shows the dialog. A stored 15
        // gives 16, which is neither saved nor shown, so later resumes do nothing.
        int attempts = preferences.getBuyFullVersionTry() + 1; // Another try
        
        // Was already dialog shown?
        if (attempts <= 15) {
            preferences.setBuyFullVersionTry(attempts); // Save
            
            // Is it time to buy full version yet?
            if (attempts == 15) {
                new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_unlock_title)
                    .setMessage(R.string.dialog_unlock_message)
                    .setPositiveButton(R.string.dialog_unlock_ok, new ConfirmClickListener(this))
                    .setNegativeButton(R.string.dialog_unlock_cancel, new DismissClickListener(this))
                    .setCancelable(false)
                    .create()
                    .show();
            }
        }
    }
    
    private void countLaunch() {
        // Increment number of launches of this app
        int launches = preferences.getEasyAlarmTry();
        // Capped at 6: a stored 5 becomes 6, while a stored 6 gives 7, which is not saved. It runs
        // from onResume, so returning from another screen counts too.
        launches++;
        
        if (launches <= 6) {
            preferences.setEasyAlarmTry(launches);
        }
    }
    
    private void showInitialFragment() {
        Fragment fragment;
            
        // The welcome fragment shows until the welcome-shown flag is set, and after that the
        // wallpaper grid is the first screen. The transaction skips the back stack, so this is the
        // base screen.
        if (this.getSettings().isWelcomeShown()) {
            this.getSettings().setWelcomeShown(true);
            fragment = WallpapersFragment.newInstance();
        } else {
            fragment = WelcomeFragment.newInstance();
        }
            
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();
    }
    
//====================================================================================================
// ACTIVITY LIFECYCLE
//====================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set layout
        setContentView(R.layout.home);
        
        // Initialise drawer
        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        
        drawerList = (ListView)findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(drawerClickListener);
        // The adapter exists before initLoader below, because loader results and resets go
        // straight into it.
        drawerList.setAdapter(drawerAdapter = new RecentAdapter(this));
        
        // Add blur
        ActionBarBlur.addBlur(this, drawerLayout);
        
        // Show drawer toggle in action bar
        this.getActionBar().setHomeButtonEnabled(true);
        
        // Show initial fragment
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the previous
            // fragment itself, and replacing it would lose the screen the user was on.
            showInitialFragment();
        }
        
        // Initialize loaders
        this.getLoaderManager().initLoader(0, null, this);
        
        // Add broadcast receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(recentReceiver, 
                new IntentFilter("action.recent.invalidate"));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Matches the registration in onCreate; without it, the broadcast manager would keep the
        // receiver, which was built with this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recentReceiver);
    }
    
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Any id gets a RecentLoader, but only id 0 is started, in onCreate.
        return new RecentLoader(this);
    }
    
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Unchecked cast: the RecentLoader result is taken to be the list of drawer items.
        this.onRecentsLoaded(loader, (List) data);
    }
    
    @Override
    public void onLoaderReset(Loader loader) {
        // Empties the adapter, so it keeps no items from the reset loader.
        drawerAdapter.clearItems();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity.
        super.onNewIntent(intent);
        
        // Update intent
        this.setIntent(intent);
    }
    
    @Override
    protected void onResume() {
        // Both counters run on every resume, launch count first and then the unlock prompt.
        super.onResume();
        
        // Count number of launches of this app since install
        this.countLaunch();
        
        // Ask for buying full version if it's time
        this.showUnlockDialogIfDue();
    }
    
//====================================================================================================
// USER INTERFACE
//====================================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        
        switch (item.getItemId()) {
            // The action-bar home button, enabled in onCreate, opens or closes the drawer.
            case android.R.id.home:
                toggleDrawer();
                handled = true;
                break;
                
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        
        return handled;
    }

    private void toggleDrawer() {
        // Checks the drawer list itself, so a half-open drawer counts as whatever isDrawerOpen
        // reports.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            drawerLayout.openDrawer(drawerList);
        }
    }
}
