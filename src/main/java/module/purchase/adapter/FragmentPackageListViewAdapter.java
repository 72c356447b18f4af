/*
 * Backs a list of PackageItem rows. getView inflates a row only when no recycled view is given,
 * and caches its title, subtitle and image views in a ViewHolder stored as the view tag. It then
 * fills those views from the item at that position, loading the image through ImageLoader.
 * updateList swaps in a new list and notifies the list view.
 */
package module.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import module.purchase.model.PackageItem;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentPackageListViewAdapter extends BaseAdapter {

    /**
     * Caches the child lookups so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView titleTextView;
        TextView subtitleTextView;
        ImageView packageImageView;
    }

    private Context context;

    /**
     * Held by reference as passed in; a null list makes getCount throw NullPointerException.
     */
    private List<PackageItem> packageItems;

    public FragmentPackageListViewAdapter(Context context, List<PackageItem> packageItems) {
        this.context = context;
        this.packageItems = packageItems;
    }

    @Override
    public int getCount() {
        return packageItems.size();
    }

    @Override
    public PackageItem getItem(int position) {
        // Returns null only for an empty list. On a non-empty list, an out-of-range position still
        // throws from List.get.
        return (packageItems.size() > 0) ? packageItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so equal items at positions 0 and 2 both get id
        // 0.
        return (packageItems.size() > 0) ? packageItems.indexOf(packageItems.get(position)) : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = view;
        ViewHolder viewHolder;
        PackageItem packageItem = packageItems.get(position);

        if (itemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(R.layout.fragment_package_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            viewHolder.subtitleTextView = (TextView) itemView.findViewById(R.id.subtitleTextView);
            viewHolder.packageImageView = (ImageView) itemView.findViewById(R.id.packageImageView);
            // Fonts are set only when the row is created, and a reused row keeps them.
            Fonts.setBoldFont(context, viewHolder.titleTextView);
            Fonts.setBookFont(context, viewHolder.subtitleTextView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        if (packageItem != null) {
            viewHolder.titleTextView.setText(packageItem.getName() + "");
            viewHolder.subtitleTextView.setText(packageItem.getSubtitle());
            if (packageItem.getImageUrl() != null) {
                ImageLoader.getInstance().displayImage(packageItem.getImageUrl(), viewHolder.packageImageView);
            } else {
                // Cancels any load still pending for this reused ImageView and clears it, so an
                // earlier row's image does not appear here.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.packageImageView);
                viewHolder.packageImageView.setImageDrawable(null);
            }
        }

        return itemView;
    }

    public void updateList(List<PackageItem> packageItems) {
        this.packageItems = packageItems;
        this.notifyDataSetChanged();
    }
}
