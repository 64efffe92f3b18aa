package com.syvelor.easymonogram;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvelor.easymonogram.free.R;

/**
 * Screen of the first launch. Its start button marks it as shown and opens the wallpaper grid, so
 * later launches go straight to the grid.
 */
public class WelcomeFragment extends Fragment implements View.OnClickListener {

    // Taken on attach, so the host has made its settings before it resumes
    private AppSettings settings;

    static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        settings = ((HomeCallbacks)activity).getSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.welcome, container, false);
        rootView.findViewById(R.id.start).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        settings.setWelcomeShown(true);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment, WallpapersFragment.newInstance())
                .commit();
    }
}
