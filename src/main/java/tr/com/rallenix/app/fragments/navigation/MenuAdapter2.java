/*
 * List adapter for the navigation menu. It draws each MenuItem2 as a label, an icon and a ripple
 * background. One position at a time is shown as selected: it gets the selected text color and the
 * item's active icon, and every other row gets the plain icon. setSelectedPosition changes that
 * position and asks the list to redraw.
 */
package tr.com.rallenix.app.fragments.navigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public final class MenuAdapter2 extends BaseAdapter {

	private List<MenuItem2> items;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until changed. -1 highlights no row.
	 */
	int selectedPosition = 0;

	/* Constructor --------------------------------------------------------- */
	public MenuAdapter2(List<MenuItem2> items, Context context) {
		super();

		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public MenuItem2 getItemAt(int position) {
		// Returns null for an empty list. Otherwise an out-of-range position throws from List.get.
		return items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Because MenuItem2 is compared by identity, this equals position unless the same instance
		// appears earlier in the list. An empty list gives 0.
		return items.size() > 0 ? items.indexOf(items.get(position)) : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItem2 item = items.get(position);

		ViewHolder holder;
		// Rows are inflated only when no recycled view is given. The looked-up children are stored
		// in the tag and reused on later binds.
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_menu_list_view_item, null);

			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.fragmentMenuListViewItemLabelTextView);
			holder.icon = (ImageView) convertView.findViewById(R.id.fragmentMenuListViewItemIconImageView);
			holder.background = (LinearLayout) convertView
					.findViewById(R.id.fragmentMenuListViewItemBackgroundLinearLayout);

			FontUtils.applyMenuFont(context, holder.label);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(item.getLabelRes());
		holder.icon.setImageResource(item.getIconRes());
		// Label, icon and background are set on every bind, because a recycled row may still show
		// another item's state.
		holder.background.setBackgroundResource(R.drawable.menu_ripple);
		if (selectedPosition != -1) {
			if (position == selectedPosition) {
				holder.label.setTextColor(ContextCompat.getColor(context, R.color.menu_select));
				holder.icon.setImageResource(item.getActiveIconRes());
			} else {
				holder.label.setTextColor(ContextCompat.getColor(context, R.color.menu_unselect));
				holder.icon.setImageResource(item.getIconRes());
			}
		} else {
			holder.label.setTextColor(ContextCompat.getColor(context, R.color.menu_unselect));
			holder.icon.setImageResource(item.getIconRes());
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView label;
		ImageView icon;
		LinearLayout background;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
}
