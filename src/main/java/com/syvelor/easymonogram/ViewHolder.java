/*
 * Caches the title and date text views of a list row, so getView does not search the row on every
 * bind.
 */
package com.syvelor.easymonogram;

import android.view.View;
import android.widget.TextView;

import com.syvelor.easymonogram.free.R;

class ViewHolder
{
	TextView date;
	TextView title;

    public ViewHolder(View view)
    {
        title = (TextView)view.findViewById(R.id.text);
        date = (TextView)view.findViewById(R.id.date);
    }
}
