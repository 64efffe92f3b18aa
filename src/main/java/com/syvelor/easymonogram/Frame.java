/*
 * Fixed catalogue of frame drawables plus a colour palette, each looked up by position. The last
 * entry is built without a drawable, so its getResId returns the int default 0.
 */
package com.syvelor.easymonogram;

import com.syvelor.easymonogram.free.R;

class Frame {
    /**
     * One palette shared by every Frame; colorAt and colorCount are instance methods that read
     * this single static array.
     */
    private static final int[] COLORS = new int[]{0xFFF86D37, 0xFFE9AA42, 0xFF415A4B, 0xFF5FAA99, 0xFFC02F39, 0xFFF86D37, 0xFFAF2E68, 0xFFE36D9C, 0xFF302C49, 0xFF717E9A, 0xFF8E9229, 0xFFBAB538, 0xFF000000, 0xFF353535, 0xFF959595, 0xFFFFFFFF, 0xFFFFF500, 0xFFF9A92E, 0xFF0093D6, 0xFF201A68, 0xFFF8A467, 0xFFA233FE, 0xFF7600B8, 0xFFFD472F, 0xFFA92F00, 0xFF336DFF, 0xFF0113BB, 0xFF33FAFF, 0xFF007CAA, 0xFF53FF53, 0xFF199D37};
    private static final Frame[] FRAMES = new Frame[]{new Frame(R.drawable.frame_0), new Frame(R.drawable.frame_1), new Frame(R.drawable.frame_2), new Frame(R.drawable.frame_4), new Frame(R.drawable.frame_5), new Frame(R.drawable.frame_9), new Frame(R.drawable.frame_14), new Frame()};
    private int resId;

    /**
     * Position must be in 0 to frameCount() - 1, or the array access throws.
     */
    public static Frame frameAt(int position) { return FRAMES[position]; }

    public static int frameCount() {return FRAMES.length;}

    public int getResId() {return this.resId;}

    public int colorAt(final int position) {return COLORS[position];}

    public int colorCount() {return COLORS.length;}

    // Frame without a drawable
    private Frame() {}

    private Frame(int resId) {
        this.resId = resId;
    }

}
