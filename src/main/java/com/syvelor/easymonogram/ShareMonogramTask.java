/*
 * Renders the monogram in the background, saves it through the fragment's saveToPictures and turns
 * the saved file into a file URI; back on the main thread it closes the progress dialog and either
 * shows a failure toast or hands the URI to the fragment's share step.
 */
package com.syvelor.easymonogram;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvelor.easymonogram.free.R;

import java.io.File;

class ShareMonogramTask extends AsyncTask<Void, Void, Uri> {

    final EditFragment fragment;
    private final ProgressDialog progressDialog;

    ShareMonogramTask(EditFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.progressDialog = dialog;
    }

    protected Uri saveMonogramFile(Void... params) {
        Uri result = null;
        Bitmap bitmap = fragment.renderMonogram();
        if (bitmap != null) {
            File imageFile = fragment.saveToPictures(bitmap);
            bitmap.recycle();

            result = Uri.fromFile(imageFile);
        }
        return result;
    }

    protected void onFileSaved(Uri imageUri) {
        // Dismissed first so the dialog closes on both success and failure.
        progressDialog.dismiss();

        if (imageUri == null) {
            Toast.makeText(fragment.appContext, R.string.message_create_monogram_failed, Toast.LENGTH_SHORT).show();
        } else {
            // Sharing is skipped if the fragment is no longer resumed when the save finishes; the
            // saved file stays in place.
            if (fragment.isResumed()) {
                fragment.shareImage(imageUri);
            }
        }
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        return saveMonogramFile(voids);
    }

    @Override
    protected void onPostExecute(Uri imageUri) {
        onFileSaved(imageUri);
    }
}
