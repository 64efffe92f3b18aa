/*
 * Draws a striped background behind the recents list before the children are drawn. It fills the
 * view with a flat colour, then walks down from the first visible child and paints rows of fixed
 * heights. Every second row gets an alternate background, with a divider drawable between rows.
 * Rows continue past the last adapter item to the bottom padding, so the stripes fill the view
 * even when the list is short. Row heights come from dimension resources read in the constructors,
 * not from the children.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvelor.easymonogram.free.R;

public class RecentListView extends ListView {
//====================================================================================================
// RESOURCES
//====================================================================================================

    private int itemHeight; // Height of item
    private int headerHeight; // Height of a header

    private Drawable secondItemBackground;
    private Drawable dividerDrawable;
    
//====================================================================================================
// DATA
//====================================================================================================
    
    private Rect bounds = new Rect();

//====================================================================================================
// CONSTRUCTORS
//====================================================================================================

    public RecentListView(Context context) {
        super(context);
        readResources(context, null, 0);
    }

    public RecentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readResources(context, attrs, 0);
    }

    public RecentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readResources(context, attrs, defStyleAttr);
    }
    
//====================================================================================================
// HELPER METHODS
//====================================================================================================
    
    private void readResources(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources res = context.getResources();
        
        // The stripes line up with the children only while each child's height matches these
        // dimensions.
        itemHeight = res.getDimensionPixelSize(R.dimen.recent_list_view_item_height);
        headerHeight = res.getDimensionPixelSize(R.dimen.recent_list_view_header_height);
        
        secondItemBackground = res.getDrawable(R.drawable.recent_list_view_item_second);
        dividerDrawable = res.getDrawable(R.drawable.recent_list_view_item_divider);
    }
    
//====================================================================================================
// LIFECYCLE
//====================================================================================================

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Get current item that needs to be drawn
        final ListAdapter adapter = this.getAdapter();
        final int count = adapter == null ? 0 : adapter.getCount();
        
        // A reused rect, so no drawing pass allocates one.
        Rect bounds = this.bounds;
        final int dh = this.getDividerHeight();
        // Rows stop once their top reaches the bottom padding minus one divider height.
        final int maxY = this.getHeight() - this.getPaddingBottom() - dh;
        int pos;
        
        // Initialise draw bounds
        if (count == 0) {
            // With no adapter or no items, the stripes start at the top padding; each bottom edge
            // is set per row in the loop.
            bounds.set(
                    this.getPaddingLeft(),
                    this.getPaddingTop(),
                    this.getWidth() - this.getPaddingRight(),
                    0);
            pos = 0;
        } else {
            // Start from the first item shown
            pos = getFirstVisiblePosition();
            
            // Start at the top of the first visible item
            View first = getChildAt(0);
            // When the list is scrolled, the first child's top can sit above the padding, and the
            // first stripe then starts there too and stays aligned with it.
            bounds.set(
                    this.getPaddingLeft(),
                    first.getTop(),
                    this.getWidth() - this.getPaddingRight(),
                    0);
        }
        
        // Draw background
        canvas.drawColor(0xFFF2F2F4);
        
        // Draw background only in given padding
        canvas.clipRect(
                this.getPaddingLeft(),
                this.getPaddingTop(),
                this.getWidth() - this.getPaddingRight(),
                this.getHeight() - this.getPaddingBottom());
        
        // Draw available background items
        int row = pos;
        
        while (bounds.top < maxY) {
            // Use proper height
            final int h;
            
            // Check next item
            if (pos < count) {
                // Compute height based on item type
                ListItem item = (ListItem)adapter.getItem(pos);
                
                // Header item
                if (item.type == ListItem.TYPE_HEADER) {
                    // Align to beginning of row
                    h = headerHeight;
                    // Headers never get the alternate background and restart the striping. The row
                    // counter starts at the first visible position, and an odd row is bumped to
                    // even, so the header row is plain and the item after it is always striped.
                    // For example, item at row 0 is plain, a header at row 1 is bumped to 2 and
                    // stays plain, and the next item at row 3 is striped.
                    if (row % 2 != 0) {
                        row++;
                    }
                } else {
                    h = itemHeight;
                }
            } else {
                // Filler rows past the adapter's end use the item height.
                h = itemHeight;
            }
            
            // Draw row
            bounds.bottom = bounds.top + h;
            
            if (row++ % 2 != 0) {
                secondItemBackground.setBounds(bounds);
                secondItemBackground.draw(canvas);
            }
            
            // Advance to next one
            bounds.offset(0, h);
            
            // Draw divider if it's necessary
            if (bounds.top < maxY) {
                // A divider is drawn only when another row starts above maxY.
                dividerDrawable.setBounds(
                        bounds.left, 
                        bounds.top, 
                        bounds.right,
                        bounds.top + dh);
                dividerDrawable.draw(canvas);
                
                // Advance below divider
                bounds.offset(0, dh);
            }
            
            pos++;
        }
        
        // Draw items themselves
        super.dispatchDraw(canvas);
    }
}
