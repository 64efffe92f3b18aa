/*
 * Dialog click listener holding an edit fragment; onClick does nothing with the dialog or the
 * pressed button.
 */
package com.syvelor.easymonogram;

import android.content.DialogInterface;

class EditDialogClickListener implements DialogInterface.OnClickListener {

    final EditFragment fragment;

    EditDialogClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
