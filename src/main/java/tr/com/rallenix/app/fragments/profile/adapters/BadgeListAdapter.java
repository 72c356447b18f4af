/*
 * Binds a list of Achievement objects to badge rows, using a view holder per row and the shared
 * image loader for badge pictures. Each getView call fills the title, description and image, then
 * either shows the lock mask or the earned count, depending on the adapter-wide locked flag, and
 * installs a click listener. The click chooses a popup by the achievement's own lock state rather
 * than by that flag. Finished image loads go to a listener that fades in a URI only the first time
 * any adapter instance displays it.
 */
package tr.com.rallenix.app.fragments.profile.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.generic.FragmentGenericPopup;
import tr.com.rallenix.app.model.Achievement;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

public final class BadgeListAdapter extends BaseAdapter {

	// Variables
	private Context context;
	/**
	 * Replaced by the constructor argument, which is kept by reference, so getCount and getView
	 * read the caller's list as it is at that moment.
	 */
	private List<Achievement> items = new ArrayList<>();
	/**
	 * Applies to the whole list: true shows the mask on every row and hides every count, whatever
	 * each achievement's own state is.
	 */
	private boolean locked = false;
    private ImageLoadingListener loadingListener;
    private DisplayImageOptions displayOptions;

    // Constructor
	public BadgeListAdapter(Context context, List<Achievement> values,
			boolean locked) {
		this.context = context;
		items = values;
		this.locked = locked;
        // One listener instance serves all rows of this adapter, but the set of already displayed
        // URIs it checks is static and shared by every instance.
        loadingListener = new BadgeListAdapter.FadeInImageListener();
        // Every case without a bitmap (while loading, empty URI, failed load) shows the badge
        // placeholder; resetting the view before loading keeps a recycled row from briefly showing
        // its previous badge.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.badge_placeholder)
                .showImageForEmptyUri(R.drawable.badge_placeholder)
                .showImageOnFail(R.drawable.badge_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list; otherwise an out-of-range position throws from List.get.
		return items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the first index holding an equal item, so for distinct items it equals the
		// position, while a duplicate gets the index of its earliest equal entry.
		return items.size() > 0 ? items.indexOf(items.get(position)) : 0;
	}

	// Based on fragment_profile_badges_list_item layout
	static final class BadgeViewHolder {

		LinearLayout itemLayout;
		TextView titleView;
		TextView descriptionView;
		TextView countView;
		ImageView badgeImageView;
		ImageView maskImageView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the next achievement
		final Achievement achievement = items.get(position);

		// Holder for rows
		BadgeViewHolder viewHolder;

		// Set layout objects / items
		if (convertView == null) {
			// Inflated without a parent, so the layout attributes on the row's root element are
			// not applied from the XML.
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.fragment_profile_badges_list_item, null);

			// Find view controls
			viewHolder = new BadgeViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.titleTextView);
			viewHolder.descriptionView = (TextView) convertView
					.findViewById(R.id.descriptionTextView);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.badgeCountTextView);
			viewHolder.badgeImageView = (ImageView) convertView
					.findViewById(R.id.badgeImageView);
			viewHolder.maskImageView = (ImageView) convertView
					.findViewById(R.id.badgeMaskImageView);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.badgesListViewItem);

			// Store the holder with the view.
			convertView.setTag(viewHolder);
		} else {

			// Reused rows carry the holder stored in their tag when they were first inflated.
			viewHolder = (BadgeViewHolder) convertView.getTag();
		}

        //Set Font
        FontUtils.applyFont(this.context, viewHolder.titleView);
        // Fonts are applied on every bind, for both new and recycled rows.
        FontUtils.applyFont(this.context, viewHolder.descriptionView);

		// Set row data
        if (achievement != null)
        {
            // Row data is set on every bind. A missing name or description leaves its text empty,
            // and a missing image URL shows the placeholder.
            viewHolder.titleView.setText(achievement.getName()); // Title
            viewHolder.descriptionView.setText(achievement.getDescription()); // Description

            ImageLoader.getInstance().displayImage(achievement.getImageUrl(), viewHolder.badgeImageView,
                    displayOptions, loadingListener);
        } else {
            viewHolder.titleView.setText("");
            viewHolder.descriptionView.setText("");
            // A null URI makes the loader show the empty-URI placeholder, which also clears the
            // image a recycled row was showing.
            ImageLoader.getInstance().displayImage(null, viewHolder.badgeImageView,
                    displayOptions, loadingListener);
        }

        // Locked or Unlocked?
		if (locked) {

			// The mask and the count are mutually exclusive here: a locked list never shows
			// counts.
			viewHolder.maskImageView.setVisibility(View.VISIBLE);
			// Cannot display count
            viewHolder.countView.setVisibility(View.GONE);
		} else {

			viewHolder.maskImageView.setVisibility(View.GONE);

            //Null check
            if (achievement == null) {
                viewHolder.countView.setVisibility(View.GONE);
            } else if (achievement.getTimesEarned() == 0 || achievement.getTimesEarned() == 1) {
                // Counts of 0 and 1 are hidden, since only repeated earnings are shown.
                viewHolder.countView.setVisibility(View.GONE);
            } else if (achievement.getTimesEarned() > 1) {
                // For example, timesEarned 3 sets the text "3" and shows the view.
                viewHolder.countView.setText("" + achievement.getTimesEarned());
                viewHolder.countView.setVisibility(View.VISIBLE);
            } else {
                // Only a negative count reaches this branch, and it is hidden too.
                viewHolder.countView.setVisibility(View.GONE);
            }
		}

        //Click action
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The cast requires the adapter to be built with an AppCompatActivity as its context.
            final FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
                // Locked achievements get a generic popup with name, description, image and a
                // close button; all others get the badge popup with the whole achievement.
                if (achievement.getIsLocked()) {
                    String title = achievement.getName();
                    String subtitle = achievement.getDescription();
                    String buttonText = context.getResources().getString(R.string.dialog_close_button_uppercase);
                    String imageUrl = achievement.getImageUrl();
                    try {
                        FragmentGenericPopup.newInstance(title, subtitle, buttonText, imageUrl).show(fm, "dialog");
                    } catch (Exception e) {
                        // A failure to show the dialog is only printed, so the click then has no
                        // visible effect.
                        e.printStackTrace();
                    }
                } else {
                    PopupDialogs.showBadgePopup(fm, achievement);
                }

            }

        });

		return convertView;
	}

    // Fades in each image the first time it is displayed
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized because every adapter's listener shares it across load
         * callbacks; entries are only added, and contains scans the list linearly.
         */
        static final List<String> displayedUris =
                Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String uri, View imageView, Bitmap loadedImage) {
            // Only a completed load with a bitmap can trigger the fade: the first display of a URI
            // animates over 500 ms and records it, and later displays of the same URI appear
            // without animation.
            if (loadedImage != null) {
                ImageView imageView1 = (ImageView) imageView;
                boolean firstDisplay = !displayedUris.contains(uri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView1, 500);
                    displayedUris.add(uri);
                }
            }
        }
    }

}
