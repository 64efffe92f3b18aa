/*
 * Runs the monogram editing screen. It loads a source image from a content Uri, a wallpaper Uri or
 * a recent entry, then shows it in a PreviewView together with the monogram's text, frame, font
 * and colours. Menu items and gestures change those properties. onCreate builds the state either
 * from its arguments or from the saved instance state, and onCreateView binds the preview to it.
 * onStop saves the monogram and the last tab to AppSettings, and while edited is set it queues a
 * copy of the image as a recent entry. renderMonogram draws the frame and text onto a copy of
 * sourceBitmap. The background tasks queued here run one at a time on AsyncTask's serial executor.
 */
package com.syvelor.easymonogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;
import com.syvelor.easymonogram.free.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EditFragment extends Fragment {

    /**
     * Application context cached in onCreate. It is used for files, resources, toasts and casting
     * to MonogramApplication.
     */
    Context appContext;
    /**
     * The unmarked image being edited. loadBitmap also reuses it as the decode target.
     */
    private Bitmap sourceBitmap;
    private View rootView;
    Monogram monogram;
    PreviewView previewView;
    /**
     * The activity, cast in onAttach and set to null in onDetach. Settings access through it needs
     * the fragment to be attached.
     */
    HomeCallbacks host;
    private MenuItem frameMenuItem;
    private MenuItem textMenuItem;
    GestureDetector gestureDetector;
    /**
     * 0 selects the text tab and 1 the frame tab, matching onOptionsItemSelected. It is read from
     * settings in onCreate and written back in onStop.
     */
    int selectedTab;
    /**
     * True while the guide overlay is up. Most menu items are disabled then, and the flag survives
     * recreation through the saved state.
     */
    boolean guideMode;
    /**
     * Marks unsaved changes. When it is set in onStop or in openRecent, the current image is
     * queued as a recent entry and the flag is cleared.
     */
    boolean edited;
    private Uri imageUri;
    /**
     * Resource flag that chooses between swapping icons and setting the checked state in
     * updateMenuIcons.
     */
    private boolean actionBarButtons;
    boolean largeScreen;

    private View.OnTouchListener touchListener = new EditTouchListener(this);
    private GestureDetector.OnGestureListener gestureListener = new EditGestureListener(this);

    /**
     * onCreate expects exactly one of the keys "uri" or "recent" and throws if neither is present.
     */
    static EditFragment newInstance(Uri uri) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    static EditFragment newInstance(Recent recent) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putParcelable("recent", recent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts opens by storing count+1 while the stored count is 10 or less. The prompt shows once,
     * when the stored count is 10, which is the eleventh open. That stores 11, and later opens
     * skip the block.
     */
    private void maybeShowRatePrompt() {
        int count = host.getSettings().getOpenEditMonogramCount(0);
        if (count <= 10) {
            host.getSettings().setOpenEditMonogramCount(count + 1);
            if (count == 10) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_please_rate_title)
                        .setMessage(R.string.dialog_please_rate_message)
                        .setPositiveButton(R.string.dialog_please_rate_ok, new ConfirmDismissClickListener(this))
                        .setNegativeButton(R.string.dialog_please_rate_cancel, new ResetDialogClickListener(this))
                        .setCancelable(false)
                        .create();
                dialog.show();
            }
        }
    }

    /**
     * Switching tabs also refreshes the menu icons and may bring up the guide.
     */
    private void setTab(int tab) {
        selectedTab = tab;
        updateMenuIcons();
        showGuideIfNeeded();
    }

    /**
     * A null image is ignored. The file goes under the app's internal "recent" directory, named by
     * the monogram, and the untitled-name string is resolved here before being handed to the task.
     */
    private void saveRecent(Bitmap image) {
        if (image != null) {
            File recentDir = new File(appContext.getFilesDir(), "recent");
            recentDir.mkdirs();
            File file = new File(recentDir, monogram.createFileName());
            RecentOpenHelper openHelper = ((MonogramApplication)appContext).getRecentOpenHelper();
            String untitled = getString(R.string.untitled_monogram);
            new RecentInvalidateTask(this, openHelper, file, image, monogram, untitled)
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * The new guide is inserted at the old one's child index, so it keeps the same position among
     * its siblings.
     */
    void replaceGuide(View oldGuide) {
        ViewGroup container = (ViewGroup)rootView;
        int index = container.indexOfChild(oldGuide);
        container.removeView(oldGuide);
        View guide = LayoutInflater.from(appContext).inflate(R.layout.edit_guide_2, container, false);
        container.addView(guide, index);
        guide.setOnClickListener(new PanelHideListener(this));
    }

    final Bitmap renderMonogram() {
        Bitmap image = null;
        // A copy is drawn on so sourceBitmap stays unmarked. If no image could be read or memory
        // runs out, null is returned.
        if (sourceBitmap == null) {
            return image;
        }
        try {
            image = sourceBitmap.copy(ImageFiles.bitmapConfig, true);
        } catch (OutOfMemoryError e) {
            return image;
        }

        Canvas c = new Canvas(image);
        // DENSITY_NONE turns off density scaling, so the frame bitmap is drawn at its pixel size.
        c.setDensity(Bitmap.DENSITY_NONE);
        final int tw = image.getWidth();
        final int th = image.getHeight();
        int frameResId = monogram.getFrameResId();

        // A frame resource id of 0 means no frame is drawn.
        if (frameResId != 0) {
            Bitmap frameBitmap = monogram.decodeFrame(getResources());
            int color = monogram.getFrameColor();
            Paint p = new Paint();
            // SRC_ATOP paints the chosen colour only where the frame has pixels, keeping its
            // transparency.
            p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            // Centres the frame. For example, a 600x600 frame on a 1080x1920 image is drawn at
            // (240, 660).
            c.drawBitmap(frameBitmap, (tw - frameBitmap.getWidth()) / 2, (th - frameBitmap.getHeight()) / 2, p);
        }

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(monogram.getFontColor());
        textPaint.setTypeface(monogram.getTypeface(appContext));
        // The text size is taken from previewView, not from the monogram.
        textPaint.setTextSize(previewView.getTextSize());
        monogram.draw(c, tw, th, textPaint);

        return image;
    }

    /**
     * Writes into an album folder under the public Pictures directory. The media scan registers
     * the JPEG so gallery apps can list it, and the method returns the written file.
     */
    File saveToPictures(Bitmap bitmap) {
        File albumDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), appContext.getString(R.string.default_gallery_album_name));
        albumDir.mkdirs();

        File file = new File(albumDir, monogram.createFileName());
        ImageFiles.saveJpeg(file, bitmap);
        MediaScannerConnection.scanFile(appContext, new String[] {file.getAbsolutePath()},
            new String[] {"image/jpeg"}, null);

        return file;
    }

    /**
     * Decodes at full resolution, reusing sourceBitmap's memory when possible; inMutable is
     * required for that reuse. A successful reuse can return the same object as sourceBitmap. A
     * wallpaper Uri is decoded from resources, any other Uri through the content resolver, and an
     * IOException gives null.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inBitmap = sourceBitmap;
        options.inSampleSize = 1;
        options.inPreferredConfig = ImageFiles.bitmapConfig;
        options.inMutable = true;
        try {
            if (WallpaperItem.isWallpaperUri(uri)) {
                bitmap = WallpaperItem.decodeWallpaperUri(getResources(), uri, options);
            } else {
                try {
                    InputStream stream = appContext.getContentResolver().openInputStream(uri);
                    try {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
            }
        } catch (IllegalArgumentException e) {
            // sourceBitmap cannot take the new image, for example a larger one, so it is decoded
            // into a new bitmap. The field keeps the image shown until the caller takes the result.
            if (sourceBitmap == null) {
                // With no bitmap to reuse, the failure was not caused by reuse, so it is rethrown.
                throw e;
            }
            Bitmap shown = sourceBitmap;
            sourceBitmap = null;
            // With sourceBitmap null, inBitmap is null in this call. If that call fails too, it
            // rethrows, so the recursion goes only one level deep.
            bitmap = loadBitmap(uri);
            sourceBitmap = shown;
        }
        return bitmap;
    }

    private void saveCurrentToRecent() {
        // A copy is saved because the next loadBitmap decodes into sourceBitmap and may overwrite
        // its pixels while the save task is still running.
        if (sourceBitmap != null) {
            saveRecent(sourceBitmap.copy(ImageFiles.bitmapConfig, false));
        }
    }

    /**
     * Copies the saved monogram settings, then decodes the entry's image file from its path.
     */
    private void loadRecent(Recent recent) {
        monogram.copyFrom(recent);
        imageUri = Uri.fromFile(new File(recent.imagePath));
        sourceBitmap = loadBitmap(imageUri);
    }

    /**
     * Pushes every monogram property and the source image into the preview. It needs previewView,
     * so it runs after onCreateView.
     */
    private void updatePreview() {
        previewView.setText(monogram.text);
        previewView.setFrameColor(monogram.getFrameColor());
        previewView.setFrameResourceId(monogram.getFrameResId());
        previewView.setTextColor(monogram.getFontColor());
        previewView.setTypeface(monogram.getTypeface(getActivity()));
        previewView.setImageBitmap(sourceBitmap);
    }

    /**
     * Sends the JPEG Uri through a system chooser that has no title.
     */
    void shareImage(Uri uri) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/jpeg");
        getActivity().startActivity(Intent.createChooser(share, null));
    }

    /**
     * Queues RecentSaveTask for this entry, behind any earlier queued tasks.
     */
    private void updateRecentAsync(Recent recent) {
        RecentOpenHelper openHelper = ((MonogramApplication)appContext).getRecentOpenHelper();
        new RecentSaveTask(this, openHelper, recent).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Each select method marks the screen as edited and passes the value returned by the
     * monogram's cycling call straight to the preview.
     */
    final void selectNextFrameColor() {
        edited = true;
        previewView.setFrameColor(monogram.nextFrameColor());
    }

    final void selectPreviousFrameColor() {
        edited = true;
        previewView.setFrameColor(monogram.previousFrameColor());
    }

    final void selectNextFrameStyle() {
        edited = true;
        previewView.setFrameResourceId(monogram.nextFrameType());
    }

    final void selectPreviousFrameStyle() {
        edited = true;
        previewView.setFrameResourceId(monogram.previousFrameType());
    }

    final void selectNextFont() {
        edited = true;
        // The font calls return nothing used here, so the typeface is read back from the monogram
        // afterwards.
        monogram.nextFontType();
        previewView.setTypeface(monogram.getTypeface(appContext));
    }

    final void selectPreviousFont() {
        edited = true;
        monogram.previousFontType();
        previewView.setTypeface(monogram.getTypeface(appContext));
    }

    final void selectNextTextColor() {
        edited = true;
        previewView.setTextColor(monogram.nextFontColor());
    }

    final void selectPreviousTextColor() {
        edited = true;
        previewView.setTextColor(monogram.previousFontColor());
    }

    private void showGuideIfNeeded() {
        AppSettings appSettings = host.getSettings();
        // Runs the first time the edit screen is ever shown, or whenever guideMode is already set,
        // for example after recreation. The shown flag is saved before the ViewStub is inflated.
        if (!appSettings.isEditGuideShown() || guideMode) {
            showTextEditDialog();
            appSettings.setEditGuideShown(true);
            View guide = ((ViewStub)rootView.findViewById(R.id.guide)).inflate();
            guideMode = true;
            host.setBlurEnabled(true);
            guide.setOnClickListener(new PanelToggleListener(this));
        }
    }

    final void showTextEditDialog() {
        EditText text = new EditText(getActivity());
        // Limits input to 50 characters on one line with a caps keyboard, and selects the whole
        // current text so typing replaces it.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        text.setFilters(filters);
        text.setSingleLine();
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        text.setText(monogram.text);
        text.setSelection(0, monogram.text.length());
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_edit_text_title)
                .setView(text)
                .setPositiveButton(R.string.dialog_edit_text_ok, new RenameDialogListener(this, text))
                .setNegativeButton(R.string.dialog_edit_text_cancel, new EditDialogClickListener(this))
                .create();
        // Makes the keyboard open together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    private void updateMenuIcons() {
        if (actionBarButtons) {
            frameMenuItem.setIcon(selectedTab == 1 ?
                    R.drawable.ic_menu_badge_checked : R.drawable.ic_menu_badge_normal);
            textMenuItem.setIcon(selectedTab == 0 ?
                    R.drawable.ic_menu_text_checked : R.drawable.ic_menu_text_normal);
        } else {
            // Without action bar buttons, only the selected item is set checked; the other item is
            // left as it is.
            if (selectedTab == 1) {
                frameMenuItem.setChecked(true);
            }
            if (selectedTab == 0) {
                textMenuItem.setChecked(true);
            }
        }
    }

    private void setAsWallpaper() {
        Toast.makeText(appContext, R.string.message_setting_wallpaper, Toast.LENGTH_SHORT).show();
        new SetWallpaperTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private void share() {
        ProgressDialog progress = ProgressDialog.show(getActivity(), null,
            appContext.getString(R.string.dialog_create_monogram_message), true);
        new ShareMonogramTask(this, progress).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private void saveToGallery() {
        Toast.makeText(appContext, R.string.message_saving_to_gallery, Toast.LENGTH_SHORT).show();
        new ExportMonogramTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void loadWallpaper(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        // On failure, the current image and imageUri stay unchanged.
        if (bitmap == null) {
            Toast.makeText(appContext, R.string.message_load_wallpaper_failed, Toast.LENGTH_SHORT).show();
        } else {
            edited = true;
            imageUri = uri;
            previewView.setImageBitmap(sourceBitmap = bitmap);
        }
    }

    public void openRecent(Recent recent) {
        // Pending edits are saved first, because loadRecent may decode the next image into
        // sourceBitmap's memory.
        if (edited) {
            edited = false;
            saveCurrentToRecent();
        }
        loadRecent(recent);
        updateRecentAsync(recent);
        updatePreview();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showGuideIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (HomeCallbacks)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        appContext = getActivity().getApplicationContext();
        actionBarButtons = getResources().getBoolean(R.bool.edit_action_bar_button_support);
        // Treats a smallest screen width of 360dp or more as a large screen.
        largeScreen = getResources().getConfiguration().smallestScreenWidthDp >= 360;
        AppSettings appSettings = host.getSettings();
        selectedTab = appSettings.getLastEditMode(0);
        // A fresh start takes its image from the arguments. A recreation restores the flags and
        // monogram and re-decodes the image from the saved Uri.
        if (savedInstanceState == null) {
            monogram = appSettings.loadMonogram();
            edited = false;
            guideMode = false;
            Bundle args = getArguments();
            if (args.containsKey("uri")) {
                edited = true;
                imageUri = args.getParcelable("uri");
                sourceBitmap = loadBitmap(imageUri);
            } else if (args.containsKey("recent")) {
                Recent recent = args.getParcelable("recent");
                loadRecent(recent);
                updateRecentAsync(recent);
            } else {
                throw new IllegalStateException("No arguments specified");
            }
        } else {
            guideMode = savedInstanceState.getBoolean("monogram.edit.guide.mode");
            edited = savedInstanceState.getBoolean("mongoram.edit.add.recent");
            monogram = savedInstanceState.getParcelable("monogram.edit.monogram");
            imageUri = savedInstanceState.getParcelable("uri");
            sourceBitmap = loadBitmap(imageUri);
        }
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        // Runs on every onCreate, including recreations, so each one counts toward the rate
        // prompt.
        maybeShowRatePrompt();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
        frameMenuItem = menu.findItem(R.id.frame);
        textMenuItem = menu.findItem(R.id.text);
        // Guide mode disables every action. The mode item may be absent from the inflated menu,
        // hence the null check.
        boolean enabled = !guideMode;
        frameMenuItem.setEnabled(enabled);
        textMenuItem.setEnabled(enabled);
        menu.findItem(R.id.setAsWallpaper).setEnabled(enabled);
        menu.findItem(R.id.share).setEnabled(enabled);
        menu.findItem(R.id.saveToGallery).setEnabled(enabled);
        menu.findItem(R.id.selectWallpaper).setEnabled(enabled);
        MenuItem mode = menu.findItem(R.id.mode);
        if (mode != null) {
            mode.setEnabled(enabled);
        }
        updateMenuIcons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit, container, false);
        rootView.setOnTouchListener(touchListener);
        previewView = (PreviewView)rootView.findViewById(R.id.preview);
        // Sets the preview's text box size from dimension resources before the first
        // updatePreview.
        previewView.setTextWidth(getResources().getDimensionPixelSize(R.dimen.edit_text_width));
        previewView.setTextHeight(getResources().getDimensionPixelSize(R.dimen.edit_text_height));
        updatePreview();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.text:
            setTab(0);
            return true;
        case R.id.frame:
            setTab(1);
            return true;
        case R.id.selectWallpaper:
            host.selectWallpaper();
            return true;
        case R.id.saveToGallery:
            saveToGallery();
            return true;
        case R.id.setAsWallpaper:
            setAsWallpaper();
            return true;
        case R.id.share:
            share();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("monogram.edit.guide.mode", guideMode);
        // These keys must match the ones read in onCreate's restore branch.
        outState.putBoolean("mongoram.edit.add.recent", edited);
        outState.putParcelable("monogram.edit.monogram", monogram);
        outState.putParcelable("uri", imageUri);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Queues the recent save before the settings are written. host must still be attached at
        // this point.
        if (edited) {
            edited = false;
            saveCurrentToRecent();
        }
        AppSettings appSettings = host.getSettings();
        appSettings.saveMonogram(monogram);
        appSettings.setLastEditMode(selectedTab);
    }

}
