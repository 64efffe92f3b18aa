package com.syvelor.easymonogram;

import android.content.Context;
import android.graphics.Typeface;

class Font {
    /**
     * Static, so every Font returns this same palette. colorAt accepts only 0 to colorCount()-1.
     */
    private static final int[] COLORS = new int[]{-1, -6974059, -13290187, -16777216, -496329, -1463742, -12494261, -10507623, -4182215, -496329, -5296536, -1872484, -13620151, -9339238, -7433687, -4541128, -2816, -415442, -16739370, -14673304, -482201, -6147074, -9043784, -178385, -5689600, -13406721, -16706629, -13370625, -16745302, -11272365, -15098569};
    private static final Font[] FONTS = new Font[]{new Font("000000_Exo-Medium.otf"), new Font("1942.ttf"), new Font("3Dumb.ttf"), new Font("AlexBrush-Regular-OTF.otf"), new Font("Archistico_Simple.ttf"), new Font("Arizonia-Regular-OTF.otf"), new Font("Bazaronite.ttf"), new Font("BEBAS.ttf"), new Font("black_jack.ttf"), new Font("Blackout-Midnight.ttf"), new Font("boston_traffic.ttf"), new Font("budmo jiggler.otf"), new Font("CabinSketch-Regular.otf"), new Font("Calligraffiti.ttf"), new Font("Capture_it.ttf"), new Font("carbontype.ttf"), new Font("Chunkfive.otf"), new Font("Cursif.ttf"), new Font("Existence-UnicaseLight.otf"), new Font("fake receipt.otf"), new Font("giant tigers.otf"), new Font("GreatVibes-Regular.otf")};
    private String path;
    private Typeface typeface;

   /**
    * Position must be 0 to fontCount()-1, or ArrayIndexOutOfBoundsException is thrown.
    */
   public static Font fontAt(final int position) {return FONTS[position];}

	public static int fontCount() {return FONTS.length;}

    public int colorAt(final int position) {return COLORS[position];}

    public int colorCount() {return COLORS.length;}

    // Loads the typeface from the assets once and caches it
    public Typeface loadTypeface(Context context) {
        if (this.typeface == null) {
            synchronized (this) {
                if (this.typeface == null) {
                    // Path is "fonts/" plus the file name, e.g. "fonts/1942.ttf". The context is
                    // used only on the first call.
                    this.typeface = Typeface.createFromAsset(context.getAssets(), this.path);
                }
            }
        }
        return this.typeface;
    }

    /**
     * Private, so the FONTS entries are the only instances.
     */
    private Font(final String fileName) {this.path = "fonts/" + fileName;}

}
