package com.syvelor.easymonogram;

import android.content.DialogInterface;

class ResetDialogClickListener implements DialogInterface.OnClickListener {

    final EditFragment fragment;

    ResetDialogClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the dialog, then resets the count of opened editors, so the prompt asks again
        // after ten more.
        dialogInterface.dismiss();
        AppSettings settings = fragment.host.getSettings();
        settings.setOpenEditMonogramCount(0);
    }
}
