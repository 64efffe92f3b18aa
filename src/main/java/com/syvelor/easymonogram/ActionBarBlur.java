/*
 * Manages a single blur strip that sits over the top of the activity content at action-bar height,
 * found again each time by the actionbar_blur view id. addBlur must run first; showBlur and
 * hideBlur only change the visibility of the view it created and do nothing while none exists.
 */
package com.syvelor.easymonogram;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.syvelor.easymonogram.free.R;

public class ActionBarBlur
{
    public static void showBlur(Activity activity)
    {
        View view = activity.findViewById(R.id.actionbar_blur);

        if (view != null)
            {
                view.setVisibility(View.VISIBLE);
            }
    }

    // Adds a blur view with the height of the action bar on top of the content, blurring the given view
    public static void addBlur(Activity activity, View contentView)
    {
        BlurView blurView = (BlurView) activity.findViewById(R.id.actionbar_blur);
        // The id lookup makes repeated calls harmless, because a second call finds the existing
        // view and adds nothing.
        if (blurView == null)
            {
                TypedValue tv = new TypedValue();
                // If the theme defines no actionBarSize, no blur view is added at all, and later
                // show and hide calls stay no-ops.
                if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    {
                        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());

                        ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
                        BlurView blur = new BlurView(activity);
                        blur.setId(R.id.actionbar_blur);
                        blur.setViewBehind(contentView);
                        // The strip is added last to the content root, so it is drawn above the
                        // views already there.
                        view.addView(blur, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));
                    }
            }
    }

    public static void hideBlur(Activity activity)
    {
        View view = activity.findViewById(R.id.actionbar_blur);
        if (view != null)
            {
                // GONE rather than INVISIBLE also drops the view from layout passes.
                view.setVisibility(View.GONE);
            }
    }
}
