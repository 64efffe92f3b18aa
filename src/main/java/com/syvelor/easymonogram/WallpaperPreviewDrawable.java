/*
 * Draws a wallpaper preview as a rounded bitmap inside a frame drawable and darkens it while
 * pressed. The constructor reads the image size at once for the intrinsic size and starts a
 * BitmapLoadTask, whose result comes back through setBitmap. reload cancels that task and starts
 * another for a new resource. Until a bitmap arrives nothing is drawn, not even the frame.
 */
package com.syvelor.easymonogram;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PixelFormat;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.syvelor.easymonogram.free.R;

public class WallpaperPreviewDrawable extends Drawable
{
    /**
     * Translucent black applied with SRC_ATOP darkens the image pixels while keeping their alpha.
     */
    private static final ColorFilter pressedFilter = new PorterDuffColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
    private Bitmap bitmap;
    private RectF clipRect;
    private Drawable frame;
    private int insetX;
    private int insetY;
    /**
     * These stay 1 when the resource size cannot be read, so the drawable never reports a zero
     * size.
     */
    private int intrinsicHeight = 1;
    private int intrinsicWidth = 1;
    private BitmapLoadTask loadTask;
    private Paint paint;
    private int radius;

    public WallpaperPreviewDrawable(Resources resources, int resourceId, int frameDrawable)
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipRect = new RectF();
        radius = resources.getInteger(R.integer.wallpaper_preview_radius);
        frame = resources.getDrawable(frameDrawable);
        computeInsets();
        readBounds(resources, resourceId);
        loadTask = new BitmapLoadTask(this, resources, resourceId);
        // The bitmap field is still null here, so the first decode allocates a fresh bitmap.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[] {
                bitmap
        });
    }

    private void computeInsets()
    {
        Rect padding = new Rect();
        frame.getPadding(padding);
        // The average of the two paddings is used as the inset on each side. Example: left 4 and
        // right 6 give insetX 5, so a 100 pixel wide image has an intrinsic width of 110.
        insetX = (padding.left + padding.right) / 2;
        insetY = (padding.top + padding.bottom) / 2;
    }

    final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        if (bitmap != null)
            {
                // CLAMP repeats the edge pixels wherever the rounded rectangle reaches past the
                // bitmap.
                paint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else
            {
                paint.setShader(null);
            }
        invalidateSelf();
    }

    // Reads only the image size to compute the intrinsic size including the frame insets
    private void readBounds(Resources resources, int resourceId)
    {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, bitmapOptions);
        // outWidth and outHeight are -1 when the resource cannot be decoded. The intrinsic size
        // then stays 1. The insets apply on both sides.
        if (bitmapOptions.outWidth != -1)
            intrinsicWidth = bitmapOptions.outWidth + 2 * insetX;
        if (bitmapOptions.outHeight != -1)
            intrinsicHeight = bitmapOptions.outHeight + 2 * insetY;
    }

    public void reload(Resources resources, int resourceId)
    {
        loadTask.cancel(true);
        loadTask = new BitmapLoadTask(this, resources, resourceId);
        // The current bitmap is handed to the new task before it is dropped below, so the decoder
        // can write the new image into its memory.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[] {
                bitmap
        });
        paint.setShader(null);
        // Clearing the field hides the preview until the new decode is delivered, since draw skips
        // everything without a bitmap.
        bitmap = null;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (bitmap != null)
            {
                frame.draw(canvas);
                // The corners are rounded with the resource radius inside clipRect. clipRect is
                // the bounds shrunk by the frame insets, so the frame stays visible around the
                // image.
                canvas.drawRoundRect(clipRect, radius, radius, paint);
            }
    }

    @Override
    public int getAlpha()
    {
        return paint.getAlpha();
    }

    @Override
    public int getIntrinsicHeight()
    {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return intrinsicWidth;
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful()
    {
        // Returning true makes the framework pass press state changes to onStateChange.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        clipRect.set(bounds);
        clipRect.inset(insetX, insetY);
        frame.setBounds(bounds);
    }

    // Darkens the preview while it is pressed
    @Override
    protected boolean onStateChange(int states[])
    {
        boolean pressed = false;
        // Looks for state_pressed and applies the darkening filter only while it is present.
        for (int state : states)
            {
                if (android.R.attr.state_pressed != state)
                    continue;
                pressed = true;
                break;
            }

        mutate();
        paint.setColorFilter(pressed ? pressedFilter : null);
        invalidateSelf();
        return super.onStateChange(states);
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        // A filter set here replaces the pressed filter only until the next state change, which
        // overwrites it again.
        paint.setColorFilter(colorFilter);
    }


}
