package com.syvelor.easymonogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the background image, the tinted frame and the monogram, all centred. The text size is
 * fitted to the text box.
 */
public class PreviewView extends View {
//====================================================================================================
// DATA 
//====================================================================================================

    // Text - need sizes
    private String text;
    
    // Need to recompute sizes on draw, computation needs dimensions
    private boolean needsMeasure = true;

    // Measuring
    private TextPaint measurePaint = new TextPaint(); // Reused to measure texts
    private Rect textBounds = new Rect(); // Reused to hold text bounds
    
    //== SIZES ========================================
    
    private float textSize; // Computed from height and width and text length
    
    //== VIEW =========================================
    
    private int textWidth;
    private int textHeight;
    
    //== BACKGROUND ===================================
    
    private Bitmap image; // Background image
    
    //== FRAME ========================================
    
    private Paint framePaint; // Paint used for drawing frame bitmap; for colouring frame
    private Bitmap frameBitmap; // Frame bitmap, no need to reload it every time
    
    //== TEXT =========================================
    
    private TextPaint textPaint;
    
    //== DEBUG ========================================
    
    private Paint frameStrokePaint; // Stroke for text frame
    
//====================================================================================================
// CONSTRUCTORS
//====================================================================================================

    public PreviewView(Context context) {
        super(context);
        
        init(context, null, 0);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context, attrs, defStyle);
    }

//====================================================================================================
// HELPER METHODS
//====================================================================================================

    // Compute the biggest font size whose text bounds fit into the text width and height.
    // Three letters are allowed a bigger box.
    private float computeFittingTextSize() {
        // Initialise needed objects
        measurePaint.set(textPaint);
        
        // Obtain parameters of frame to draw into
        float maxHeight = textHeight * 0.4f;
        // The text box is 40% of textHeight and 90% of textWidth. Three letters get a larger box
        // because the outer letters are drawn at 60%. Example: height 200 gives 80, then about
        // 88.9; width 300 gives 270, then about 368.5.
        float maxWidth = textWidth * 0.9f;
        
        // Needs better scaling?
        int textLength = text.length();
        
        if (textLength == 3) {
            maxHeight /= 0.90f;
            maxWidth /= 0.73260003f;
        }
        
        // Binary search of the best fitting text size
        float low = 2;
        // Binary search between 2 and textHeight. If textHeight is 2.5 or less the loop never runs
        // and 2 is returned.
        float high = textHeight;
        float current = 2;
        
        while (high - low > 0.5f) {
            // Measure bounds of text for current size
            current = (high + low) / 2;
            measurePaint.setTextSize(current);
            measurePaint.getTextBounds(text, 0, textLength, textBounds);
            
            // Check if bounds are too small or too big
            if (textBounds.width() >= maxWidth || textBounds.height() >= maxHeight) {
                high = current;
            } else {
                low = current;
            }
        }
        
        // Returns the last size tried, within 0.5 of the fitting limit, on whichever side it fell.
        return current;
    }
    
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Allocate objects
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        framePaint = new Paint();
        
        if (DebugFlags.showTextBounds) {
            frameStrokePaint = new Paint();
            frameStrokePaint.setColor(0x80FF0000);
        }
    }
    
//====================================================================================================
// USAGE
//====================================================================================================
    
    // Get text size, positions of text bounds can be computed from this and typeface
    public float getTextSize() {
        return textSize;
    }
    
//====================================================================================================
// LIFECYCLE
//====================================================================================================

    @Override
    protected void onDraw(Canvas canvas) {
        // Compute text sizes on first draw after change
        if (needsMeasure) {
            needsMeasure = false;
            
            // With null text the flag is still cleared and textSize keeps its earlier value until
            // a setter marks it again.
            if (text != null) {
                textSize = computeFittingTextSize();
                textPaint.setTextSize(textSize);
            }
        }
        
        int w = getWidth();
        int h = getHeight();
        
        // Draw image
        if (image != null) {
            // Centred without scaling; a larger image is cropped equally on both sides.
            canvas.drawBitmap(image,
                    (w - image.getWidth()) / 2,
                    (h - image.getHeight()) / 2,
                    null);
        }
        
        // Draw frame
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap,
                    (w - frameBitmap.getWidth()) / 2,
                    (h - frameBitmap.getHeight()) / 2,
                    framePaint);
        }
        
        // Draw frame for text
        if (DebugFlags.showTextBounds) {
            float left = (getWidth() - textWidth) / 2;
            float top = (getHeight() - textHeight) / 2;
            
            canvas.drawRect(left,
                    top,
                    left + textWidth,
                    top + textHeight,
                    frameStrokePaint);
        }
        
        // Draw text
        Monogram.drawText(canvas, w, h, text, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        needsMeasure = true;
        invalidate();
    }
    
//====================================================================================================
// USER INTERFACE
//====================================================================================================

    public void setFrameColor(int c) {
        // SRC_IN keeps the frame's alpha and replaces its colour with c, so only the frame's
        // visible pixels take the colour.
        framePaint.setColorFilter(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_IN));
        invalidate();
    }
    
    /**
     * A resId of 0 removes the frame.
     */
    public void setFrameResourceId(int resId) {
        if (resId != 0) {
            
            //-- INSTALL BITMAP
            BitmapFactory.Options frameOptions = new BitmapFactory.Options();
            // inBitmap reuse needs a mutable bitmap, so every decoded frame is made mutable to
            // allow the next reuse.
            frameOptions.inMutable = true;
            
            // First try to reuse bitmap
            if (frameBitmap != null) {
                int width = frameBitmap.getWidth();
                int height = frameBitmap.getHeight();
                
                // Try to read bounds
                frameOptions.inJustDecodeBounds = true;
                // A bounds-only pass fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeResource(getResources(), resId, frameOptions);
                
                // Decode in the same size?
                frameOptions.inJustDecodeBounds = false;
                // A sample size of 1 keeps the decoded size equal to the measured size, which
                // reuse requires.
                frameOptions.inSampleSize = 1;
                if (frameOptions.outWidth == width && frameOptions.outHeight == height) {
                    // Reuse frame bitmap
                    frameOptions.inBitmap = frameBitmap;
                    // Decodes into the existing bitmap's memory instead of allocating a new one.
                    frameBitmap = BitmapFactory.decodeResource(getResources(), resId, frameOptions);
                    
                    // Repaint
                    invalidate();
                    return;
                }
                
                // Recycle frame bitmap
                frameBitmap.recycle();
            }
            
            // Decode with new sizes
            frameBitmap = BitmapFactory.decodeResource(getResources(), resId, frameOptions);
        } else {
            // No frame
            frameBitmap = null;
        }
        
        invalidate();
    }
    
    public void setImageBitmap(Bitmap bitmap) {
        this.image = bitmap;
        
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // Changes that affect the text size set needsMeasure, and the size is recomputed on the
        // next draw; a colour change does not need this.
        needsMeasure = true;

        invalidate();
    }

    public void setTextColor(int c) {
        textPaint.setColor(c);

        invalidate();
    }
    
    public void setTextHeight(int h) {
        this.textHeight = h;

        needsMeasure = true;
        invalidate();
    }
    
    public void setTextWidth(int w) {
        this.textWidth = w;

        needsMeasure = true;
        invalidate();
    }
    
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        
        needsMeasure = true;
        invalidate();
    }
}
