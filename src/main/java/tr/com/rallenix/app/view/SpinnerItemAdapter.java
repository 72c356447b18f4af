/*
 * Feeds a list of SpinnerItem entries to an Android adapter view, showing each label in one text
 * view whose alignment is chosen from a numeric gravity code. getView inflates a row only when no
 * recycled view is given, keeps its text view in a holder stored as the row's tag, and on reuse
 * takes the holder back from that tag. setItems swaps the whole list and tells observers to
 * redraw.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * This class SpinnerItemAdapter is Spinner adapter class
 */
public final class SpinnerItemAdapter extends BaseAdapter {

    private Context context;

    private List<SpinnerItem> items;

    /**
     * Alignment code applied only when a row is first inflated; any value other than 0, 1 and 2
     * keeps the layout's own gravity.
     */
    private int gravity;

    public SpinnerItemAdapter(Context context, List<SpinnerItem> items, int gravity) {
        this.context = context;
        this.items = items;
        this.gravity = gravity;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int i) {
        // indexOf matches by equals, so when the list holds an equal item twice the id is that
        // item's first position; an empty list gives 0.
        return items.size() > 0 ? items.indexOf(items.get(i)) : 0;
    }

    public final void setItems(List<SpinnerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final List<SpinnerItem> getItems() {
        return items;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        SpinnerItem item = items.get(position);

        if (convertView == null) {
            FrameLayout l = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.default_list_spinner_item, null);

            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) l.findViewById(R.id.defaultListSpinnerItemTextView);
            FontUtils.applyPrimaryFont(context, viewHolder.textView);

            // 0 = left, 1 = center, 2 = right alignment
            switch (this.gravity) {
                case 0:
                    viewHolder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    break;
                case 1:
                    viewHolder.textView.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    viewHolder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;
            }

            l.setTag(viewHolder);
            convertView = l;
        } else {
            // A recycled row already has its font and alignment, so only the label below is reset.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (item != null) {
            viewHolder.textView.setText(item.getLabel());
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView textView;
    }
}
