/*
 * Dismisses the dialog, then runs the confirmed home-menu action with the edit fragment's
 * activity, which is null if the fragment has already detached.
 */
package com.syvelor.easymonogram;

import android.content.DialogInterface;

class ConfirmDismissClickListener implements DialogInterface.OnClickListener {

    final EditFragment fragment;

    ConfirmDismissClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        HomeMenuActions.runConfirmedAction(fragment.getActivity());
    }
}
