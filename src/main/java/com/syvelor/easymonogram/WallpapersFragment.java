/*
 * Shows the built-in wallpapers in a grid with an ad banner and passes a tapped wallpaper to the
 * host activity as a wallpaper URI through onImagePicked. The host must implement HomeCallbacks.
 * It supplies settings, receives the chosen image and the custom-wallpaper request from the
 * options menu, and is told to enable blur while a guide overlay is showing. Whether the menu
 * exists comes from the creation argument, and guide mode survives recreation through the saved
 * state.
 */
package com.syvelor.easymonogram;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syvelor.easymonogram.free.R;

/**
 * Screen with a grid of wallpapers to pick from
 */
public class WallpapersFragment extends Fragment {
//====================================================================================================
// ITEM CLICK LISTENERS
//====================================================================================================
    
    private AdapterView.OnItemClickListener itemClickListener =
            new WallpapersItemClickListener(this);

//====================================================================================================
// USER INTERFACE
//====================================================================================================

    private View rootView;
    private GridView gridView;
    
    private AdView adView;
    
//====================================================================================================
    
    private boolean menuEnabled;
    /**
     * True while the guide overlay is up; onCreateOptionsMenu reads it to disable the
     * select-wallpaper item.
     */
    boolean guideMode; // Guide banner displayed?
    
    // Host implementing all callbacks needed to run this fragment successfully
    HomeCallbacks host;

//====================================================================================================
// INITIALIZATION
//====================================================================================================
    
    static WallpapersFragment newInstance() {
        // Keeps the options menu; this is the form HomeActivity uses.
        return newInstance(true);
    }
    
    static WallpapersFragment newInstance(boolean menuEnabled) {
        WallpapersFragment fragment = new WallpapersFragment();
        
        Bundle args = new Bundle();
        // Read back in onCreate under the same key; PickWallpaperActivity passes false here.
        args.putBoolean("backgrounds.menu.enabled", menuEnabled);
        fragment.setArguments(args);
        
        return fragment;
    }

//====================================================================================================
// HELPER METHODS
//====================================================================================================
    
    void onWallpaperSelected(int arrayPosition) {
        // The grid position is converted into a wallpaper URI for the host.
        host.onImagePicked(WallpaperItem.toWallpaperUri(arrayPosition));
    }
    
    private void setupGuide() {
        // The guide shows if it has never been seen, or if guideMode was restored as true, so a
        // guide that was open before recreation comes back. Showing it marks it as seen and turns
        // blur on.
        final AppSettings settings = host.getSettings();
        
        // Was already displayed?
        if (!settings.isWallpapersGuideShown() || guideMode) {
            settings.setWallpapersGuideShown(true);
            
            // Inflate it
            ViewStub guideStub = (ViewStub)rootView.findViewById(R.id.guide);
            // The stub is in the root inflated in this onCreateView, so it is still there to
            // inflate.
            View guideView = guideStub.inflate();
            
            // Enable screen blur
            host.setBlurEnabled(guideMode = true);
            
            // Hide the guide when it's clicked
            guideView.setOnClickListener(new HideBannerClickListener(this));
        } else {
            // Otherwise the host turns blur off, which in HomeActivity unlocks the drawer again.
            host.setBlurEnabled(this.guideMode = false);
        }
    }
    
//====================================================================================================
// ACTIVITY LIFECYCLE
//====================================================================================================
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // The host must implement HomeCallbacks; any other activity fails here with a
        // ClassCastException.
        host = (HomeCallbacks)activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = this.getArguments();
        
        // Enable menu?
        this.menuEnabled = args.getBoolean("backgrounds.menu.enabled", true);
        // A missing key defaults to true; without a menu, onCreateOptionsMenu is never called.
        this.setHasOptionsMenu(menuEnabled);
        
        // Bundle to restore?
        if (savedInstanceState != null) {
            // Restores guide mode so that setupGuide shows the overlay again after recreation.
            guideMode = savedInstanceState.getBoolean("backgrounds.guide.mode");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add options menu
        inflater.inflate(R.menu.wallpapers, menu);
        
        // Guiding mode needs to disable select wallpaper
        menu.findItem(R.id.selectWallpaper)
                .setEnabled(!guideMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wallpapers, container, false);
        
        // Initialize list
        gridView = (GridView)rootView.findViewById(R.id.list);
        gridView.setAdapter(new WallpaperListAdapter(this.getActivity()));
        gridView.setOnItemClickListener(itemClickListener);
        
        // Setup guide if needed
        setupGuide();
        
        // Initialize ad view
        adView = (AdView)rootView.findViewById(R.id.ad);
        // Emulators are registered as test devices, so they receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        // Frees the ad view before the fragment's view goes away; the next onCreateView makes a
        // new one.
        adView.destroy();
        super.onDestroyView();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        
        switch (item.getItemId()) {
            case R.id.selectWallpaper:
                // The host handles choosing a custom wallpaper; PickWallpaperActivity throws here,
                // and its grid is created without a menu.
                host.selectWallpaper();
                handled = true;
                break;
            
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        
        return handled;
    }
    
    @Override
    public void onPause() {
        // The ad pauses and resumes together with the fragment.
        adView.pause();
        
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        adView.resume();
        
        // Each resume shows the action bar again, with its blur applied through ActionBarBlur.
        this.getActivity().getActionBar().show();
        ActionBarBlur.showBlur(this.getActivity());
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // State of guide
        outState.putBoolean("backgrounds.guide.mode", this.guideMode);
    }
}
