/*
 * Feeds a ListView with ListItem rows and uses each item's type as its view type, so every row
 * kind gets its own layout and recycled views only return to rows of the same kind. getView
 * inflates one of four layouts on first use and caches the found text views in a ViewHolder tag.
 * It then binds either the recent text and age or the row's string resource. setItems replaces the
 * list wholesale and notifies the view.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvelor.easymonogram.free.R;

import java.util.Collections;
import java.util.List;

public class RecentAdapter extends BaseAdapter
{
    /**
     * Starts empty so getCount is 0 before the first setItems.
     */
    private List items = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;

    public RecentAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clearItems()
    {
        items = Collections.emptyList();
        notifyDataSetChanged();
    }

    public void setItems(List items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Headers and hints are not selectable, so the list must ask isEnabled for each position.
        return false;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return ((ListItem) items.get(position)).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListItem item = (ListItem) items.get(position);

        // A recycled convertView already has the layout for this type, because the view type is
        // the item type.
        if (convertView == null)
            {
                // Recent rows fall through to this default layout.
                int resId = R.layout.recent_list_item;
                if (item.type == ListItem.TYPE_HEADER)
                    {
                        resId = R.layout.recent_list_header;
                    } else if (item.type == ListItem.TYPE_HINT)
                    {
                        resId = R.layout.recent_list_hint;
                    } else if (item.type == ListItem.TYPE_ACTION_BUY_FULL_VERSION || item.type == ListItem.TYPE_ACTION_RATE ||
                            item.type == ListItem.TYPE_ACTION_MORE_APPS || item.type == ListItem.TYPE_ACTION_CONTACT)
                    {
                        resId = R.layout.recent_list_action;
                    }
                convertView = inflater.inflate(resId, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (item.type == ListItem.TYPE_RECENT)
            {
                holder.title.setText(item.recent.text);
                holder.date.setText(item.getDisplayText(context));
            } else
            {
                holder.title.setText(item.resId);
            }
        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        // Seven view types cover the type values 0 to 6, and the framework requires every value
        // getItemViewType returns to lie below this count.
        return 7;
    }

    @Override
    public boolean isEnabled(int position)
    {
        int viewType = ((ListItem) items.get(position)).type;
        return viewType == ListItem.TYPE_RECENT || viewType == ListItem.TYPE_ACTION_BUY_FULL_VERSION ||
                viewType == ListItem.TYPE_ACTION_RATE || viewType == ListItem.TYPE_ACTION_MORE_APPS ||
                viewType == ListItem.TYPE_ACTION_CONTACT;
    }
}
