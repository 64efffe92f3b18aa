package com.syvelor.easymonogram;

import android.content.DialogInterface;

class ResetDialogClickListener implements DialogInterface.OnClickListener {

    final EditFragment fragment;

    ResetDialogClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the dialog, then resets in place the Monogram object the host returns from
        // getSettings.
        dialogInterface.dismiss();
        Monogram monogram = fragment.host.getSettings();
        monogram.reset(0);
    }
}
