/*
 * Before each draw of the view tree, asks the blur view to redraw when it isn't already dirty, so
 * its blur sample gets refreshed.
 */
package com.syvelor.easymonogram;

import android.util.Log;
import android.view.ViewTreeObserver;

class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final BlurView view;

    BlurPreDrawListener(BlurView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (!view.isDirty()) {
            // invalidatePending allows one posted invalidate at a time; while it is set, later
            // passes post nothing.
            if (!view.invalidatePending) {
                if (DebugFlags.verboseLog) {
                    Log.v("BlurView", "Invalidate sample");
                }
                view.invalidatePending = true;
                view.postInvalidate();
            }
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
