/*
 * Dialog button handler that only closes the dialog, whatever button index it receives.
 */
package com.syvelor.easymonogram;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    DismissClickListener(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

}
