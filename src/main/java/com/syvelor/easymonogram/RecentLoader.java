/*
 * Loads the home list in the background as a loader. The rows are built from the recent table plus
 * fixed headers and actions, then cached in items. onStartLoading delivers the cache at once and
 * reloads only when there is no cache or the content changed. onStopLoading cancels a running
 * load, and onReset also drops the cache.
 */
package com.syvelor.easymonogram;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvelor.easymonogram.RecentOpenHelper.Recent;
import com.syvelor.easymonogram.free.R;

import java.util.ArrayList;
import java.util.List;

public class RecentLoader extends AsyncTaskLoader
{
    private List items;
    private RecentOpenHelper openHelper;

    public RecentLoader(Context context)
    {
        super(context);
        openHelper = ((MonogramApplication) context.getApplicationContext()).getRecentOpenHelper();
    }

    private ArrayList toEntries(RecentDao dao)
    {
        ArrayList items = new ArrayList();
        for (Recent recent : dao.readAll())
            {
                items.add(new ListItem(recent));
            }
        return items;
    }

    public List loadRecentItems()
    {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ArrayList items;
        // Holding a reference keeps the database from being closed while the rows are read; the
        // finally block gives it back even if reading fails.
        db.acquireReference();


        try
            {
                items = new ArrayList();
                // Example: with no saved monograms the list is a header, the hint, a second header
                // and four actions, 7 rows. With three monograms the hint is replaced by them,
                // giving 9.
                items.add(new ListItem(R.string.recent_list_header_recent, ListItem.TYPE_HEADER));
                ArrayList monograms = toEntries(new RecentDao(db));
                if (monograms.isEmpty())
                    {
                        items.add(new ListItem(R.string.recent_list_hint_no_monograms, ListItem.TYPE_HINT));
                    } else
                    {
                        items.addAll(monograms);
                    }
                items.add(new ListItem(R.string.recent_list_header_app, ListItem.TYPE_HEADER));
                items.add(new ListItem(R.string.recent_list_item_buy_full_version, ListItem.TYPE_ACTION_BUY_FULL_VERSION));
                items.add(new ListItem(R.string.recent_list_item_rate, ListItem.TYPE_ACTION_RATE));
                items.add(new ListItem(R.string.recent_list_item_more_apps, ListItem.TYPE_ACTION_MORE_APPS));
                items.add(new ListItem(R.string.recent_list_item_contact, ListItem.TYPE_ACTION_CONTACT));


            } finally
            {
                db.releaseReference();
            }
        return items;
    }

    /**
     * The result is cached even while the loader is stopped, so the next onStartLoading can
     * deliver it without a reload.
     */
    public void deliverItems(List items)
    {
        this.items = items;
        if (isStarted())
            super.deliverResult(items);
    }

    @Override
    public void deliverResult(Object obj)
    {
        deliverItems((List) obj);
    }

    @Override
    public Object loadInBackground()
    {
        return loadRecentItems();
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        // Any load still running is cancelled before the cache is cleared.
        onStopLoading();
        items = null;
    }

    @Override
    protected void onStartLoading()
    {
        if (items != null)
            deliverItems(items);

        if (takeContentChanged() || items == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading()
    {
        cancelLoad();
    }
}
