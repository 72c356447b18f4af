/*
 * Feeds the sliding menu's ListView from a list of SlidingMenuListViewItem entries, drawing each
 * row's label and icon from the item's resource ids. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, so view lookups and font setup happen only when a row is first
 * inflated.
 */
package module.drawermenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class SlidingMenuListViewAdapter extends BaseAdapter {

    /**
     * Kept as the caller's own list, not a copy, so later changes to it are seen by the next
     * getCount and getView call.
     */
    private List<SlidingMenuListViewItem> menuItems;
    private Context context;

    public SlidingMenuListViewAdapter(List<SlidingMenuListViewItem> menuItems, Context context) {
        this.menuItems = menuItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public SlidingMenuListViewItem getItem(int position) {
        // Returns null only for an empty list; on a non-empty list an out-of-range position still
        // throws from List.get.
        return (menuItems.size() > 0) ? menuItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal entry, and SlidingMenuListViewItem keeps Object identity
        // equality, so with the same instance at positions 0 and 2, position 2 gets id 0.
        return (menuItems.size() > 0) ? menuItems.indexOf(menuItems.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SlidingMenuListViewItem menuItem = menuItems.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_menu_list_view_item, null);

            viewHolder = new ViewHolder();
            viewHolder.labelTextView = (TextView) convertView.findViewById(R.id.fragmentMenuListViewItemLabelTextView);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.fragmentMenuListViewItemIconImageView);
            viewHolder.background = (LinearLayout) convertView.findViewById(R.id.fragmentMenuListViewItemBackgroundLinearLayout);
            // The font is set only here because a recycled row keeps the typeface it was given
            // when first inflated.
            Fonts.setBookFont(context,viewHolder.labelTextView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.labelTextView.setText(menuItem.getLabelRes());
        viewHolder.icon.setImageResource(menuItem.getIconRes());
        viewHolder.background.setBackgroundResource(R.drawable.menu_ripple);


        return convertView;
    }

    static class ViewHolder {
        TextView labelTextView;
        ImageView icon;
        LinearLayout background;
    }
}
