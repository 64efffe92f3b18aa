/*
 * Turns gestures on the edit surface into edits on the fragment: a confirmed single tap opens the
 * text dialog, a double tap asks the host to choose a wallpaper, and a fling steps through
 * options. Which options a fling changes depends on fragment.selectedTab, where 0 means text
 * colour and font and 1 means frame colour and style.
 */
package com.syvelor.easymonogram;

import android.view.GestureDetector;
import android.view.MotionEvent;

class EditGestureListener extends GestureDetector.SimpleOnGestureListener {

    final EditFragment fragment;

    EditGestureListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Tap actions run only while the fragment is resumed, but the tap is consumed either way.
        if (fragment.isResumed()) {
            fragment.showTextEditDialog();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (fragment.isResumed()) {
            fragment.host.selectWallpaper();
        }
        return true;
    }

    /**
     * Returning true for the down event makes the detector report the gesture as handled, so the
     * view keeps receiving the moves and the up that taps and flings are built from.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        boolean result = true;
        float downX = downEvent.getX();
        float upX = upEvent.getX();
        float downY = downEvent.getY();
        float upY = upEvent.getY();
        // A fling needs more than 140 px of travel and more than 200 px/s along the same axis.
        // Horizontal is tested first, so 150 px left plus 150 px up counts as a left fling. Left
        // or up selects the previous option, and right or down selects the next.
        if (downX - upX > 140.0F && Math.abs(velocityX) > 200.0F) {
            // A selectedTab other than 0 or 1 matches no inner branch, so the fling is still
            // consumed but nothing changes.
            if (fragment.selectedTab == 1) {
                fragment.selectPreviousFrameColor();
            } else if (fragment.selectedTab == 0) {
                fragment.selectPreviousTextColor();
            }
        } else if (upX - downX > 140.0F && Math.abs(velocityX) > 200.0F) {
            if (fragment.selectedTab == 1) {
                fragment.selectNextFrameColor();
            } else if (fragment.selectedTab == 0) {
                fragment.selectNextTextColor();
            }
        } else if (downY - upY > 140.0F && Math.abs(velocityY) > 200.0F) {
            if (fragment.selectedTab == 1) {
                fragment.selectPreviousFrameStyle();
            } else if (fragment.selectedTab == 0) {
                fragment.selectPreviousFont();
            }
        } else if (upY - downY > 140.0F && Math.abs(velocityY) > 200.0F) {
            if (fragment.selectedTab == 1) {
                fragment.selectNextFrameStyle();
            } else if (fragment.selectedTab == 0) {
                fragment.selectNextFont();
            }
        } else {
            result = false;
        }
        return result;
    }
}
