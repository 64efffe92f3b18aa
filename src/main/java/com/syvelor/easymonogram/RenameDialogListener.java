/*
 * Dialog button handler that copies the EditText contents into the fragment's monogram, shows them
 * in the preview and marks the fragment as edited.
 */
package com.syvelor.easymonogram;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameDialogListener implements DialogInterface.OnClickListener {
    final EditFragment fragment;
    private final EditText text;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.edited = true;
        // The text is stored first because the preview then reads it back from monogram.text.
        fragment.monogram.text = text.getText().toString();
        fragment.previewView.setText(fragment.monogram.text);
    }

    RenameDialogListener(EditFragment editFragment, EditText editText) {
        super();
        this.fragment = editFragment;
        this.text = editText;
    }
}
