package com.syvelor.easymonogram;

import com.syvelor.easymonogram.free.R;

class Frame {
    /**
     * A separate palette from Font's, in a different order, shared by every frame.
     */
    private static final int[] COLORS = new int[]{-496329, -1463742, -12494261, -10507623, -4182215, -496329, -5296536, -1872484, -13620151, -9339238, -7433687, -4541128, -16777216, -13290187, -6974059, -1, -2816, -415442, -16739370, -14673304, -482201, -6147074, -9043784, -178385, -5689600, -13406721, -16706629, -13370625, -16745302, -11272365, -15098569};
    /**
     * The last entry has no drawable, so its resId stays 0.
     */
    private static final Frame[] FRAMES = new Frame[]{new Frame(R.drawable.frame_0), new Frame(R.drawable.frame_1), new Frame(R.drawable.frame_2), new Frame(R.drawable.frame_4), new Frame(R.drawable.frame_5), new Frame(R.drawable.frame_9), new Frame(R.drawable.frame_14), new Frame()};
    private int resId;

    /**
     * Position must be 0 to frameCount()-1.
     */
    public static Frame frameAt(int position) { return FRAMES[position]; }

    public static int frameCount() {return FRAMES.length;}

    /**
     * Returns 0 for the frame without a drawable, which is not a valid resource id.
     */
    public int getResId() {return this.resId;}

    public int colorAt(final int position) {return COLORS[position];}

    public int colorCount() {return COLORS.length;}

    // Frame without a drawable
    private Frame() {}

    private Frame(int resId) {
        this.resId = resId;
    }

}
