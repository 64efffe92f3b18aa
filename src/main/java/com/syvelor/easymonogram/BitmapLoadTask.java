/*
 * Decodes one drawable resource off the main thread and hands the bitmap to its
 * WallpaperPreviewDrawable. doInBackground passes its single bitmap argument on for memory reuse,
 * and onPostExecute, which AsyncTask runs on the main thread, calls the owner's setBitmap. A task
 * cancelled before it finishes does not reach onPostExecute and so delivers nothing.
 */
package com.syvelor.easymonogram;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

class BitmapLoadTask extends AsyncTask<Bitmap, Void, Bitmap>
{
    final WallpaperPreviewDrawable owner;

    private Resources resources;
    private int resourceId;

    public BitmapLoadTask(WallpaperPreviewDrawable drawable, Resources resources, int resourceId)
    {
        owner = drawable;
        this.resources = resources;
        this.resourceId = resourceId;
    }

    // Decodes the resource, reusing the given bitmap's memory when possible
    private Bitmap decodeBitmap(Bitmap toReuse, Resources resources, int resourceId)
    {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A null bitmap here, as on the first load, simply makes the decoder allocate a new one.
        bitmapOptions.inBitmap = toReuse;
        bitmapOptions.inSampleSize = 1;
        // Decoding into a reused bitmap requires a mutable result, and the result is itself handed
        // back in by the owner's next reload.
        bitmapOptions.inMutable = true;
        bitmapOptions.inPreferredConfig = ImageFiles.bitmapConfig;
        try
            {
                return BitmapFactory.decodeResource(resources, resourceId, bitmapOptions);
            } catch (IllegalArgumentException e)
            {
                // toReuse cannot take this image, for example a larger one, so a new bitmap is
                // allocated.
                bitmapOptions.inBitmap = null;
                return BitmapFactory.decodeResource(resources, resourceId, bitmapOptions);
            }
    }

    protected Bitmap decodeInBackground(Bitmap params[])
    {
        // Only the first argument is read; both callers pass exactly one bitmap, which may be
        // null.
        return decodeBitmap(params[0], resources, resourceId);
    }

    protected void applyResult(Bitmap result)
    {
        owner.setBitmap(result);
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps)
    {
        return decodeInBackground(bitmaps);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        applyResult(result);
    }
}
