package com.syvelor.easymonogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The strip ActionBarBlur lays over the content. It draws a blurred copy of the part of the view
 * behind that lies under it, and is redrawn whenever that view draws.
 */
class BlurView extends View {

    // The copy is drawn at 1/8 size, blurred there and stretched back
    private static final int SCALE = 8;
    private static final int RADIUS = 2;

    /**
     * Set by BlurPreDrawListener when it posts an invalidate, cleared when this view draws.
     */
    boolean invalidatePending;

    private View viewBehind;
    private Bitmap sample;
    private Canvas sampleCanvas;
    private int[] pixels;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private final int[] location = new int[2];
    private final int[] behindLocation = new int[2];

    public BlurView(Context context) {
        super(context);
    }

    public void setViewBehind(View view) {
        viewBehind = view;
        view.getViewTreeObserver().addOnPreDrawListener(new BlurPreDrawListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        invalidatePending = false;
        int width = getWidth() / SCALE + 1;
        int height = getHeight() / SCALE + 1;
        if (sample == null || sample.getWidth() != width || sample.getHeight() != height) {
            sample = Bitmap.createBitmap(width, height, ImageFiles.bitmapConfig);
            sampleCanvas = new Canvas(sample);
            pixels = new int[width * height];
        }

        // The view behind is drawn shifted so that the part under this view lands in the sample.
        getLocationInWindow(location);
        viewBehind.getLocationInWindow(behindLocation);
        sample.eraseColor(0xFFFFFFFF);
        sampleCanvas.save();
        sampleCanvas.scale(1f / SCALE, 1f / SCALE);
        sampleCanvas.translate(behindLocation[0] - location[0], behindLocation[1] - location[1]);
        viewBehind.draw(sampleCanvas);
        sampleCanvas.restore();

        sample.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        sample.setPixels(pixels, 0, width, 0, 0, width, height);

        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(sample, null, bounds, paint);
    }

    /**
     * One box blur pass of RADIUS along every line: a line has length pixels, step apart, and
     * lines start lineStep apart. Pixels past the ends count as the end pixel.
     */
    private static void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int c = line[Math.min(length - 1, Math.max(0, i + k))];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                int n = 2 * RADIUS + 1;
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
