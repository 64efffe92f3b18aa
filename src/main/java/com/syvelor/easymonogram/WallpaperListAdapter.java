/*
 * Feeds the built-in wallpaper table into a list, one row per entry, with the row position used as
 * both the table index and the item id. Rows are recycled: a reused row keeps its holder and
 * preview drawable, which is reloaded with the new entry's preview instead of being rebuilt.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvelor.easymonogram.free.R;

public class WallpaperListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    public WallpaperListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return WallpaperItem.size();
    }

    @Override
    public Object getItem(int position) {
        return WallpaperItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.wallpaper_list_item, parent, false);
            result.setTag(new WallpaperViewHolder(result));
        }
        WallpaperViewHolder holder = (WallpaperViewHolder) result.getTag();
        // The row's image must hold either nothing or a WallpaperPreviewDrawable; any other
        // drawable makes this cast throw ClassCastException.
        WallpaperPreviewDrawable drawable = (WallpaperPreviewDrawable) holder.image.getDrawable();
        WallpaperItem item = WallpaperItem.get(position);
        // Null only on a freshly inflated row, which gets its drawable built once from the preview
        // and the frame image.
        if (drawable == null) {
            drawable = new WallpaperPreviewDrawable(context.getResources(), item.getPreviewRes(),
                    R.drawable.wallpaper_frame);
            holder.image.setImageDrawable(drawable);
        } else {
            drawable.reload(context.getResources(), item.getPreviewRes());
        }
        return result;
    }
}
