package com.syvelor.easymonogram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syvelor.easymonogram.free.R;

/**
 * The drawer's app actions and the confirmations of the unlock and rate dialogs. Each sends the
 * user on with an Intent: to the app store, where the full version is bought and the app is rated,
 * or to an e-mail app.
 */
class HomeMenuActions {

    // The full version is this app's package without ".free".
    static void buyFullVersion(Activity activity) {
        openStore(activity, "market://details?id=" + activity.getPackageName().replace(".free", ""));
    }

    static void rateApp(Activity activity) {
        openStore(activity, "market://details?id=" + activity.getPackageName());
    }

    static void showMoreApps(Activity activity) {
        openStore(activity, "market://search?q=pub:" + activity.getString(R.string.store_publisher));
    }

    static void contact(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.contact_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    // OK of the unlock dialog
    static void onConfirmed(HomeActivity activity) {
        buyFullVersion(activity);
    }

    // OK of the rate prompt
    static void runConfirmedAction(Activity activity) {
        rateApp(activity);
    }

    private static void openStore(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
