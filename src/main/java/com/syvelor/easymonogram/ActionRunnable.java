/*
 * Wraps one tapped list row as a Runnable that dispatches on the row's type when run. The four app
 * actions go to HomeMenuActions with the activity, and a recent row is handed back to the
 * activity.
 */
package com.syvelor.easymonogram;

class ActionRunnable implements Runnable
{
    final  HomeActivity activity;
    private final ListItem item;

    ActionRunnable(HomeActivity activity, ListItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run()
    {
        // Header and hint rows match no case, so running them does nothing.
        switch (item.type)
            {
                case ListItem.TYPE_ACTION_BUY_FULL_VERSION:
                    HomeMenuActions.buyFullVersion(activity);
                    break;

                case ListItem.TYPE_ACTION_RATE:
                    HomeMenuActions.rateApp(activity);
                    break;

                case ListItem.TYPE_ACTION_MORE_APPS:
                    HomeMenuActions.showMoreApps(activity);
                    break;

                case ListItem.TYPE_ACTION_CONTACT:
                    HomeMenuActions.contact(activity);
                    break;

                case ListItem.TYPE_RECENT:
                    activity.onRecentSelected(item.recent);
                    break;
            }
    }
}
