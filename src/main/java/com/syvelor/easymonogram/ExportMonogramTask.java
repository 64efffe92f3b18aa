/*
 * Renders the monogram off the main thread, writes it through the fragment's saveToPictures and
 * recycles the bitmap, then on the main thread shows a failure toast when nothing was rendered.
 * The result is TRUE exactly when rendering gave a bitmap.
 */
package com.syvelor.easymonogram;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvelor.easymonogram.free.R;

class ExportMonogramTask extends AsyncTask<Void, Void, Boolean> {

    final EditFragment fragment;

    ExportMonogramTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean exportMonogram(Void... params) {
        Boolean result = Boolean.FALSE;
        Bitmap bitmap = fragment.renderMonogram();
        if (bitmap != null) {
            fragment.saveToPictures(bitmap);
            // Recycled right after saving, so the bitmap can't be drawn or reused afterwards.
            bitmap.recycle();

            result = Boolean.TRUE;
        }

        return result;
    }

    protected void reportExportResult(Boolean result) {
        if (result == Boolean.FALSE) {
            Toast.makeText(fragment.appContext, R.string.message_create_monogram_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return exportMonogram(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        reportExportResult(result);
    }
}
