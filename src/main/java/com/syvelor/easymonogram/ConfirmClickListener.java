/*
 * Dialog button handler that closes the dialog and then passes the owning HomeActivity to
 * HomeMenuActions.onConfirmed.
 */
package com.syvelor.easymonogram;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the confirmed action runs.
        dialogInterface.dismiss();
        HomeMenuActions.onConfirmed(activity);
    }

    ConfirmClickListener(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

}
