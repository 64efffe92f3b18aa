/*
 * Routes every touch on the view to the fragment's gesture detector and returns its answer, so the
 * view consumes only events the detector handled.
 */
package com.syvelor.easymonogram;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {

    final EditFragment fragment;

    EditTouchListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return fragment.gestureDetector.onTouchEvent(motionEvent);
    }
}
