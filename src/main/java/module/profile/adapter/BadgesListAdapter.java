/*
 * ListView adapter that shows either the user's unlocked or locked badges, both taken from
 * UserStatistics when it is built. updateList picks which source list is copied into listBadges,
 * starting with the unlocked one, and every adapter method reads only that copy. getView fills
 * recycled rows through a ViewHolder. It shows a mask in locked mode and a count for badges earned
 * more than once, and it wires a row click to a popup. The popup kind follows each badge's own
 * getIsLocked flag, and it needs the context to be an Activity.
 */
package module.profile.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import model.BadgeTrophy;
import model.UserStatistics;

import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;

public class BadgesListAdapter extends BaseAdapter {

    /**
     * The unlocked and locked lists hold the lists from UserStatistics; listBadges is a fresh copy
     * of whichever one is selected.
     */
    private List<BadgeTrophy> unlockedBadges = new ArrayList<BadgeTrophy>();
    private List<BadgeTrophy> lockedBadges = new ArrayList<BadgeTrophy>();
    private List<BadgeTrophy> listBadges = new ArrayList<BadgeTrophy>();
    /**
     * True while locked badges are shown; getView uses it to show the mask and hide the count.
     */
    private boolean isLocked = false;
    private Context context;

    public BadgesListAdapter(Context context, UserStatistics userStatistics) {
        List<BadgeTrophy> unlockedBadges = userStatistics.getUnlockedBadges();
        List<BadgeTrophy> lockedBadges = userStatistics.getLockedBadges();

        this.unlockedBadges = unlockedBadges;
        this.lockedBadges = lockedBadges;
        this.context = context;

        // The adapter starts in unlocked mode.
        updateList(false);
    }

    @Override
    public int getCount() {
        return listBadges.size();
    }

    @Override
    public Object getItem(int position) {
        if (listBadges.size() > 0) {
            return listBadges.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (listBadges.size() > 0) {
            // indexOf returns the first equal element's index, so equal badges share an id; if
            // positions 0 and 2 hold equal badges, both return 0.
            return listBadges.indexOf(listBadges.get(position));
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup contents) {
        final BadgeTrophy badge = listBadges.get(position);
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its child lookups in a ViewHolder stored as the
        // row's tag; a reused row reads that holder back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.fragment_profile_badges_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            viewHolder.descriptionTextView = (TextView) convertView
                    .findViewById(R.id.descriptionTextView);
            viewHolder.badgeCount = (TextView) convertView
                    .findViewById(R.id.badgeCountTextView);

            viewHolder.badgeImageView = (ImageView) convertView
                    .findViewById(R.id.badgeImageView);
            viewHolder.badgeMaskImageView = (ImageView) convertView
                    .findViewById(R.id.badgeMaskImageView);
            viewHolder.listViewItem = (LinearLayout) convertView
                    .findViewById(R.id.badgesListViewItem);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Fonts.setBookFont(context, viewHolder.titleTextView);
        Fonts.setBookFont(context, viewHolder.descriptionTextView);

        // Text and image are set only when name, description and image URL are all present.
        // Otherwise the row's text and image are cleared.
        if (badge != null && badge.getName() != null
                && badge.getDescription() != null
                && badge.getImageUrl() != null) {
            viewHolder.titleTextView.setText(badge.getName());
            viewHolder.descriptionTextView.setText(badge.getDescription());

            ImageLoader.getInstance().displayImage(badge.getImageUrl(),
                    viewHolder.badgeImageView);
        } else {
            viewHolder.titleTextView.setText("");
            viewHolder.descriptionTextView.setText("");
            ImageLoader.getInstance().displayImage(null, viewHolder.badgeImageView);
        }

        // In locked mode every row gets the mask and no count, whatever the badge's count is.
        if (isLocked) {
            viewHolder.badgeMaskImageView.setVisibility(View.VISIBLE);
            viewHolder.badgeCount.setVisibility(View.GONE);

            notifyDataSetChanged();
        } else {
            viewHolder.badgeMaskImageView.setVisibility(View.GONE);

            if (badge != null) {
                // The count appears only when it is above 1: a count of 3 shows "3", while 0, 1 or
                // a negative value hides it.
                if (badge.getBadgeCount() != 0 && badge.getBadgeCount() != 1) {

                    if (badge.getBadgeCount() > 1) {
                        // Concatenating with "" turns the int into text; passing an int to setText
                        // would be read as a string resource id.
                        viewHolder.badgeCount.setText("" + badge.getBadgeCount());
                        viewHolder.badgeCount.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.badgeCount.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.badgeCount.setVisibility(View.GONE);
                }
            } else {
                viewHolder.badgeCount.setVisibility(View.GONE);
            }

            notifyDataSetChanged();
        }

        // The listener is replaced on every bind, so a recycled row opens the popup for the badge
        // it now shows.
        viewHolder.listViewItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(badge);
            }
        });

        return convertView;
    }

    /**
     * Copies the chosen source into a new list, so later changes to the source lists are not seen
     * until this is called again; notifyDataSetChanged then redraws the rows.
     */
    public void updateList(boolean isLocked) {

        this.isLocked = isLocked;

        if (isLocked) {
            listBadges = new ArrayList<BadgeTrophy>();
            listBadges.addAll(lockedBadges);
        } else {
            listBadges = new ArrayList<BadgeTrophy>();
            listBadges.addAll(unlockedBadges);
        }

        notifyDataSetChanged();
    }

    private void showPopup(BadgeTrophy badge) {
        // The context is cast to Activity to reach its FragmentManager, so a non-Activity context
        // throws ClassCastException here on click.
        FragmentManager manager = ((Activity) context).getFragmentManager();
        // Locked badges get a generic image popup with the close label; unlocked badges get their
        // own dedicated popup.
        if (badge.getIsLocked()) {
            FitwellPopupDialogManager.ShowPopupWithImage(
                    manager,
                    badge.getName(),
                    badge.getDescription(),
                    context.getResources().getString(
                            R.string.dialog_close_button_uppercase),
                    badge.getImageUrl());
        } else {
            FitwellPopupDialogManager.showUnlockedBadgePopup(manager, badge);
        }
    }

    /**
     * Child views looked up once per inflated row and kept on the row's tag for reuse.
     */
    static class ViewHolder {
        ImageView badgeImageView;
        ImageView badgeMaskImageView;
        TextView titleTextView;
        TextView descriptionTextView;
        TextView badgeCount;
        LinearLayout listViewItem;
    }
}
