/*
 * Fixed catalogue of font assets plus a colour palette, each looked up by position. All entries
 * are built once, when the class initialises. Each typeface file is read from the app assets on
 * the first loadTypeface call for that Font and then cached on it.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.graphics.Typeface;

class Font {
    /**
     * One palette shared by every Font; colorAt and colorCount are instance methods that read this
     * single static array.
     */
    private static final int[] COLORS = new int[]{0xFFFFFFFF, 0xFF959595, 0xFF353535, 0xFF000000, 0xFFF86D37, 0xFFE9AA42, 0xFF415A4B, 0xFF5FAA99, 0xFFC02F39, 0xFFF86D37, 0xFFAF2E68, 0xFFE36D9C, 0xFF302C49, 0xFF717E9A, 0xFF8E9229, 0xFFBAB538, 0xFFFFF500, 0xFFF9A92E, 0xFF0093D6, 0xFF201A68, 0xFFF8A467, 0xFFA233FE, 0xFF7600B8, 0xFFFD472F, 0xFFA92F00, 0xFF336DFF, 0xFF0113BB, 0xFF33FAFF, 0xFF007CAA, 0xFF53FF53, 0xFF199D37};
    private static final Font[] FONTS = new Font[]{new Font("000000_Exo-Medium.otf"), new Font("1942.ttf"), new Font("3Dumb.ttf"), new Font("AlexBrush-Regular-OTF.otf"), new Font("Archistico_Simple.ttf"), new Font("Arizonia-Regular-OTF.otf"), new Font("Bazaronite.ttf"), new Font("BEBAS.ttf"), new Font("black_jack.ttf"), new Font("Blackout-Midnight.ttf"), new Font("boston_traffic.ttf"), new Font("budmo jiggler.otf"), new Font("CabinSketch-Regular.otf"), new Font("Calligraffiti.ttf"), new Font("Capture_it.ttf"), new Font("carbontype.ttf"), new Font("Chunkfive.otf"), new Font("Cursif.ttf"), new Font("Existence-UnicaseLight.otf"), new Font("fake receipt.otf"), new Font("giant tigers.otf"), new Font("GreatVibes-Regular.otf")};
    private String path;
    private Typeface typeface;

   /**
    * Position must be in 0 to fontCount() - 1, or the array access throws
    * ArrayIndexOutOfBoundsException.
    */
   public static Font fontAt(final int position) {return FONTS[position];}

	public static int fontCount() {return FONTS.length;}

    public int colorAt(final int position) {return COLORS[position];}

    public int colorCount() {return COLORS.length;}

    // Loads the typeface from the assets once and caches it
    public Typeface loadTypeface(Context context) {
        // The outer check skips locking once the typeface is loaded. The inner check stops a
        // second thread that also saw null from loading the asset again. The context is only used
        // on the first load.
        if (this.typeface == null) {
            synchronized (this) {
                if (this.typeface == null) {
                    this.typeface = Typeface.createFromAsset(context.getAssets(), this.path);
                }
            }
        }
        return this.typeface;
    }

    /**
     * Example: "1942.ttf" becomes the asset path "fonts/1942.ttf".
     */
    private Font(final String fileName) {this.path = "fonts/" + fileName;}

}
