/*
 * Turns stored timeline days and locally kept, not-yet-stored logs into one flat, date-sorted list
 * of day headers and entry rows for an Android ListView. setTimelineItems merges each unstored
 * log's detail into the day with the same calendar date, or into a new day, then sorts the days
 * and their entries and flattens them into timelineItems. getCount, getItem and getView read that
 * list by position. getView inflates one of two row layouts, caches its child views in a
 * ViewHolder tag, and fills entry rows per item type through setDetailView. A tap on an entry row
 * changes the shared selectedIndex so at most one row shows its delete, edit and share actions,
 * which call back into the fragment or the share helpers; helper queries scan the flat list for
 * today's values, today's meals or an entry by service id.
 */
package module.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import model.ActivityLog;
import model.Log;
import model.TimelineDetail;
import model.WaterLog;
import model.WeightLog;

import module.timeline.ITimelineListItem;
import module.timeline.fragment.IFragmentTimeline;
import module.timeline.model.ItemType;
import module.timeline.model.TimelineDay;
import module.timeline.model.TimelineDaysDateComparator;
import module.timeline.model.TimelineDetailsDateComparator;
import module.timeline.model.TimelineListItemDate;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.DateTimeHelper;
import utils.FacebookHelper;
import utils.Fonts;
import utils.TwitterHelper;

/**
 * The hosting list learns of changes only through notifyDataSetChanged. deleteListItem and the row
 * tap handler call it themselves, while setTimelineItems does not, so its caller must notify after
 * refreshing.
 */
public class TimelineListViewAdapter extends BaseAdapter
{
	//region Static Fields
	
	private final static int VIEW_TYPE_DATE = 0;
	/**
	 * These are the values getItemViewType returns. ListView requires them to lie between 0 and
	 * getViewTypeCount()-1, which is why getViewTypeCount returns 2.
	 */
	private final static int VIEW_TYPE_DETAIL = 1;
	/**
	 * Shared by every adapter instance; setTimelineItems uses these to order the entries within
	 * each day and to order the days themselves.
	 */
	private static final TimelineDetailsDateComparator detailsDateComparator = new TimelineDetailsDateComparator();
	private static final TimelineDaysDateComparator daysDateComparator = new TimelineDaysDateComparator();
	
	//endregion
	
	//region Fields
	
	private List<ITimelineListItem> timelineItems;
	/**
	 * Used for inflating, fonts and resources. The row tap handler also casts it to ActivityMain
	 * to log events, so for those item types it must be that activity.
	 */
	private Context context;
	/**
	 * The delete and edit buttons of an open row call this directly, so it must be set before
	 * those buttons can be tapped.
	 */
	private IFragmentTimeline fragmentCallback;
	private TimelineDetail itemOptionsVisible;
	private float lastX;
	private boolean isOptionsVisible = false;
	/**
	 * isSameDay compares two instants through this pattern, so they match exactly when they fall
	 * on the same calendar day in the formatter's default time zone.
	 */
	private SimpleDateFormat theSameDateFormat = new SimpleDateFormat("yyyyMMdd");
	
	//endregion
	
	//region Constructors
	
	public TimelineListViewAdapter(final Context context, final IFragmentTimeline fragmentCallback, final List<TimelineDay> databaseTimelineDays,
			final List<Log> unstoredLogs)
	{
		this.context = context;
		this.fragmentCallback = fragmentCallback;
		
		// The constructor always starts from an empty list, because containsOneDayBefore is passed
		// as false.
		this.setTimelineItems(databaseTimelineDays, unstoredLogs, false);
	}
	
	//endregion
	
	//region Methods
	
	public void setTimelineItems(final List<TimelineDay> databaseTimelineDays, final List<Log> unstoredTimelineDetailsAsLog, final boolean containsOneDayBefore) {
		// With containsOneDayBefore true, the existing rows are kept and the new days are appended
		// after them, so the sort below orders only the newly passed days among themselves. With
		// false, the list is rebuilt from scratch.
		if (!containsOneDayBefore) {
			this.timelineItems = new ArrayList<ITimelineListItem>();
		}
		
		// Logs are converted first, so deleted logs and unsupported log types are already filtered
		// out before any merging.
		List<TimelineDetail> unstoredTimelineDetails = this.getUnstoredTimelineDetails(unstoredTimelineDetailsAsLog);
		
		for (TimelineDay timelineDay : databaseTimelineDays) {
			timelineDay.setDatabaseDetails();
		}
		
		// The flag is cleared first so that it records only whether this pass found a matching
		// day, even if the same detail object was merged in an earlier call.
		for (TimelineDetail timelineDetail : unstoredTimelineDetails) {
			timelineDetail.setAddedToTimeline(false);
			
			// Matching uses the calendar date of the day's header item, and the first matching day
			// wins. An entry at 18:30 joins whichever day's header has the same yyyyMMdd string,
			// whatever time that header holds.
			for (TimelineDay databaseTimelineDay : databaseTimelineDays) {
				if (this.isSameDay(timelineDetail.getDate(), databaseTimelineDay.getDate().getDate())) {
					databaseTimelineDay.addDetail(timelineDetail);
					timelineDetail.setAddedToTimeline(true);
					
					break;
				}
			}
			
			// No day matched. A new day is built from the entry's own date string and appended to
			// the caller's list. Later unstored entries of the same date then find it, because the
			// inner loop walks the whole list again for each entry.
			if (!timelineDetail.isAddedToTimeline()) {
				TimelineDay tempTimelineDay = this.getNewTimelineDay(timelineDetail);
				tempTimelineDay.addDetailCreatedDay(timelineDetail);
				
				// Adding here does not disturb iteration, because the outer loop walks the
				// unstored details and not this list.
				databaseTimelineDays.add(tempTimelineDay);
			}
		}
		
		// Sorting after the merge puts newly created days in their place. The caller's list is
		// reordered in place.
		Collections.sort(databaseTimelineDays, daysDateComparator);
		
		// Each day's entries are sorted after the merge, so unstored entries fall into the
		// comparator's date order among the stored ones instead of sitting at the end.
		for (TimelineDay timelineDay : databaseTimelineDays) {
			Collections.sort(timelineDay.getDatabaseDetails(), detailsDateComparator);
		}
		
		// Flattens into the sequence header, entries, header, entries. getItemViewType and both
		// today scans rely on each header being followed by its own entries up to the next header.
		for (TimelineDay timelineDay : databaseTimelineDays)
		{
			// A day without a header still adds its entries, and they then read as part of the
			// preceding day's block.
			if (timelineDay.getDate() != null)
			{
				this.timelineItems.add(timelineDay.getDate());
			}
			
			for (TimelineDetail timelineDetail : timelineDay.getDatabaseDetails())
			{
				this.timelineItems.add(timelineDetail);
			}
		}
	}
	
	/**
	 * Builds a header-only day for an entry that matched no existing day. The entry's date string
	 * is parsed with getDateFromJSON and turned into a header item by getLogDate; the caller then
	 * adds the entry to the new day.
	 */
	private TimelineDay getNewTimelineDay(final TimelineDetail timelineDetail) {
		TimelineDay timelineDay = new TimelineDay();
		Date previousDate = DateTimeHelper.getDateFromJSON(timelineDetail.getDateString());
		timelineDay.setDate(DateTimeHelper.getLogDate(previousDate));
		
		return timelineDay;
	}
	
	/**
	 * Keeps input order. Each supported log first builds its detail on itself, and the detail is
	 * then read back through getTimelineDetail.
	 */
	private List<TimelineDetail> getUnstoredTimelineDetails(final List<Log> unstoredRecords) {
		List<TimelineDetail> result = new ArrayList<TimelineDetail>();
		
		for (Log log : unstoredRecords) {
			// A log marked deleted produces no row.
			if (!log.isDeleted()) {
				// Only weight, water and activity logs become rows; any other Log subclass is
				// skipped. Weight logs receive the full Context, while water and activity logs
				// receive only Resources.
				if (log instanceof WeightLog) {
					((WeightLog) log).createTimelineDetail(this.context);
					result.add(log.getTimelineDetail());
				}
				
				if (log instanceof WaterLog) {
					((WaterLog) log).createTimelineDetail(this.context.getResources());
					result.add(log.getTimelineDetail());
				}
				
				if (log instanceof ActivityLog) {
					((ActivityLog) log).createTimelineDetail(this.context.getResources());
					result.add(log.getTimelineDetail());
				}
			}
		}
		
		return result;
	}
	
	//endregion
	
	//region BaseAdapter Methods
	
	@Override
	public int getCount()
	{
		return timelineItems.size();
	}
	
	@Override
	public ITimelineListItem getItem(int position)
	{
		// Returns null for an empty list. When items exist, an out-of-range position still throws
		// from List.get.
		return timelineItems.size() > 0 ? timelineItems.get(position) : null;
	}
	
	@Override
	public long getItemId(int position)
	{
		// The id is the index of the first element equal to the item at this position. It
		// therefore equals the position unless an earlier element is equal to that item, and it is
		// 0 for an empty list.
		return timelineItems.size() > 0 ? timelineItems.indexOf(timelineItems.get(position)) : 0;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Two layouts, date header and entry, so ListView keeps a separate recycling pool for each
		// and getView only receives a convertView of the matching type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Headers report isSection true. getView then casts headers to TimelineListItemDate and
		// everything else to TimelineDetail, so every item must follow that pairing.
		return timelineItems.get(position).isSection() ? VIEW_TYPE_DATE : VIEW_TYPE_DETAIL;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		ITimelineListItem timelineItem = timelineItems.get(position);
		int viewType = this.getItemViewType(position);
		
		// Date
		if (viewType == VIEW_TYPE_DATE)
		{
			// The row is inflated without a parent. The holder caches the view lookups so that
			// recycled header rows skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_timeline_list_view_item_date, null);

				viewHolder = new ViewHolder();
				viewHolder.dateTextView = (TextView) convertView
						.findViewById(R.id.fragmentTimelineListViewItemDateTextView);

				Fonts.setBookFont(context, viewHolder.dateTextView);

				convertView.setTag(viewHolder);

			} else {
				// The tag is a ViewHolder here because ListView recycles only views of the same
				// type, and those were tagged when first inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Header rows show only the preformatted date string that the header item supplies.
			String date = ((TimelineListItemDate)timelineItem).getTimelineDate();
			viewHolder.dateTextView.setText(date);
		}
		// Detail
		else
		{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_timeline_list_view_item_detail, null);
				
				viewHolder = new ViewHolder();
				
				viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailTitleTextView);
				viewHolder.hourTextView = (TextView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailHourTextView);
				viewHolder.sourceTextView = (TextView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailSourceTextView);
				viewHolder.subtitleTextView = (TextView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailSubtitleTextView);
				viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailDescriptionTextView);
				viewHolder.activityIconImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailIconImageView);
				viewHolder.activitySourceIconImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailIconImageViewSource);
				viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailDeleteImageView);
				viewHolder.editImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailEditImageView);
				viewHolder.shareFacebookImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailShareFacebookImageView);
				viewHolder.shareTwitterImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailShareTwitterImageView);
				viewHolder.optionsImageView = (ImageView) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailOptionsButton);
				viewHolder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailOptionsLinearLayout);
				viewHolder.mainFrameLayout = (LinearLayout) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailMainFrameLayout);
				viewHolder.optionsContainerFrameLayout = (FrameLayout) convertView.findViewById(R.id.fragmentTimelineListViewItemDetailOptionsContainerFrameLayout);
				
				// Fonts are applied once, at inflation. Rebinding a recycled row changes only
				// text, colors, images, visibility and listeners.
				Fonts.setGothamBoldFont(context, viewHolder.titleTextView);
				Fonts.setGothamBoldFont(context, viewHolder.hourTextView);
				Fonts.setBookFont(context, viewHolder.sourceTextView);
				Fonts.setBookFont(context, viewHolder.subtitleTextView);
				Fonts.setGothamBoldFont(context, viewHolder.descriptionTextView);
				
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// All content and listeners of an entry row are set in setDetailView. The holder keeps
			// no state of its own beyond the cached views.
			setDetailView(viewHolder, (TimelineDetail) timelineItem, position);
		}
		
		return convertView;
	}
	
	//endregion
	
	//region Other Methods
	
    private void setDetailView(final ViewHolder viewHolder, final TimelineDetail timelineDetail, final int position)
    {
        ItemType itemType = timelineDetail.getItemType();
			// A detail with no item type is not rebound at all, including its click handlers.
			if(itemType != null) {

				// Reset the text views of a recycled row before each type fills in its own.
				viewHolder.titleTextView.setVisibility(View.GONE);
				viewHolder.subtitleTextView.setVisibility(View.GONE);
				viewHolder.descriptionTextView.setVisibility(View.GONE);

				// Every case sets its own hour, source label, icon and text colors, and ends by
				// binding the options. Which text view shows the subtitle depends on the type:
				// WORKOUT puts it in the description view, while ACTIVITY uses the subtitle view
				// and puts calories in the description view.
				switch (itemType) {

					// WORKOUT: the subtitle goes to the description view in the activity color,
					// and no source icon is shown.
					case WORKOUT: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						// The hour is shown only when the date string exists and getDate returns a
						// Date. A present string whose date is null leaves the hour view as the
						// recycled row had it.
						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						// Source 1 hides the label, and sources 2 and 3 each show their own label
						// resource. Any other value leaves the label's text and visibility
						// untouched.
						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						// A blank subtitle leaves the description hidden by the reset above. Only
						// a null subtitle takes the else branch.
						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.descriptionTextView.setText(timelineDetail.getSubtitle());
								viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
								viewHolder.subtitleTextView.setVisibility(View.GONE);
							}
						} else {
							viewHolder.descriptionTextView.setVisibility(View.GONE);
							viewHolder.subtitleTextView.setVisibility(View.GONE);
						}

						viewHolder.subtitleTextView.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_workout);
						viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						viewHolder.descriptionTextView.setTextColor(context.getResources().getColor(R.color.dashboard_activity));

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// ACTIVITY: the subtitle goes to the subtitle view, calories go to the
					// description view, and a source icon appears for source 2 or 3.
					case ACTIVITY: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.subtitleTextView.setText(timelineDetail.getSubtitle());
								viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
						}

						// Zero calories hides the description. Otherwise the text is rebuilt from
						// the number on every bind.
						if (timelineDetail.getCalories() != 0) {
							// The cast truncates: 152.9 calories shows as 152 followed by the
							// calories string, and 0.4 passes the non-zero check but shows 0.
							int cal = (int) timelineDetail.getCalories();
							viewHolder.descriptionTextView.setText(cal + " " + context.getResources().getString(R.string.calories_timeline));
							viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						// The source icon follows the label codes. Only sources 2 and 3 show an
						// icon; every other value hides it.
						if (timelineDetail.getSource() == 2) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_healtkit);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_googlefit);
						} else {
							viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_activity);
						viewHolder.descriptionTextView.setTextColor(context.getResources().getColor(R.color.dashboard_activity));
						viewHolder.subtitleTextView.setTextColor(
								context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// MEAL swaps the fields: its subtitle fills the description view in the meal
					// color, and its description fills the smaller subtitle view.
					case MEAL: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.descriptionTextView.setText(timelineDetail.getSubtitle());
								viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						// A blank description leaves the subtitle view hidden by the reset. Only a
						// null description reaches the else branch.
						if (timelineDetail.getDescription() != null) {
							if (timelineDetail.getDescription().trim().length() > 0) {
								viewHolder.subtitleTextView.setText(timelineDetail.getDescription());
								viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 2) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_healtkit);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_googlefit);
						} else {
							viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_meal);
						viewHolder.descriptionTextView.setTextColor(context.getResources().getColor(R.color.dashboard_meal));
						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// BADGE shows only the title, hour and source label. Both secondary text views
					// and the source icon stay hidden whatever the detail contains.
					case BADGE: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						viewHolder.subtitleTextView.setVisibility(View.GONE);
						viewHolder.descriptionTextView.setVisibility(View.GONE);

						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.descriptionTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_badge);
						viewHolder.activitySourceIconImageView.setVisibility(View.GONE);

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// WATER, WEIGHT and HEARTRATE follow one pattern: the subtitle goes to the
					// description view in the type's dashboard color. Of the three, only HEARTRATE
					// can show a source icon.
					case WATER: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						// For these types the subtitle view stays hidden in every branch; the
						// explicit GONE calls repeat the reset.
						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.descriptionTextView.setText(timelineDetail.getSubtitle());
								viewHolder.subtitleTextView.setVisibility(View.GONE);
								viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_water);
						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.descriptionTextView.setTextColor(context.getResources().getColor(R.color.dashboard_water));
						viewHolder.activitySourceIconImageView.setVisibility(View.GONE);

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					case WEIGHT: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.descriptionTextView.setText(timelineDetail.getSubtitle());
								viewHolder.subtitleTextView.setVisibility(View.GONE);
								viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_weight);
						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.descriptionTextView.setTextColor(context.getResources().getColor(R.color.dashboard_weight));
						viewHolder.activitySourceIconImageView.setVisibility(View.GONE);

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// STEP is bound the same way as ACTIVITY, with a calories line and a source
					// icon, and differs only in its main icon.
					case STEP: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.subtitleTextView.setText(timelineDetail.getSubtitle());
								viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getCalories() != 0) {
							int cal = (int) timelineDetail.getCalories();
							viewHolder.descriptionTextView.setText(cal + " " + context.getResources().getString(R.string.calories_timeline));
							viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 2) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_healtkit);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_googlefit);
						} else {
							viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_steps);
						viewHolder.descriptionTextView
								.setTextColor(context.getResources().getColor(R.color.dashboard_activity));
						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}

					case HEARTRATE: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.descriptionTextView.setText(timelineDetail.getSubtitle());
								viewHolder.subtitleTextView.setVisibility(View.GONE);
								viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 2) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_healtkit);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_googlefit);
						} else {
							viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.fragment_timeline_icon_heart_rate);
						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.descriptionTextView.setTextColor(context.getResources().getColor(R.color.dashboard_heart));

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// WALKINGDISTANCE puts its subtitle in the subtitle view and keeps the
					// description hidden. Both use the neutral subtitle color.
					case WALKINGDISTANCE: {
						if (timelineDetail.getTitle() != null && timelineDetail.getTitle().trim().length() > 0) {
							viewHolder.titleTextView.setText(timelineDetail.getTitle());
							viewHolder.titleTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getDateString() != null) {
							Date date = timelineDetail.getDate();
							if (date != null) {
								String hour = DateTimeHelper.getTime(date);
								viewHolder.hourTextView.setText(hour);
								viewHolder.hourTextView.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.hourTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 1) {
							viewHolder.sourceTextView.setText("");
							viewHolder.sourceTextView.setVisibility(View.GONE);
						} else if (timelineDetail.getSource() == 2) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_healthkit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.sourceTextView.setText("" + context.getString(R.string.fragment_timeline_item_source_googlefit));
							viewHolder.sourceTextView.setVisibility(View.VISIBLE);
						}

						if (timelineDetail.getSubtitle() != null) {
							if (timelineDetail.getSubtitle().trim().length() > 0) {
								viewHolder.subtitleTextView.setText(timelineDetail.getSubtitle());
								viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
								viewHolder.descriptionTextView.setVisibility(View.GONE);
							}
						} else {
							viewHolder.subtitleTextView.setVisibility(View.GONE);
							viewHolder.descriptionTextView.setVisibility(View.GONE);
						}

						if (timelineDetail.getSource() == 2) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_healtkit);
						} else if (timelineDetail.getSource() == 3) {
							viewHolder.activitySourceIconImageView.setVisibility(View.VISIBLE);
							viewHolder.activitySourceIconImageView.setImageResource(R.drawable.fragment_timeline_icon_googlefit);
						} else {
							viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						}

						viewHolder.activityIconImageView.setImageResource(R.drawable.distance);
						viewHolder.subtitleTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));
						viewHolder.descriptionTextView
								.setTextColor(context.getResources().getColor(R.color.fragment_timeline_list_view_item_detail_subtitle));

						setDetailViewForOptions(viewHolder, timelineDetail, position);

						break;
					}
					// Any other type keeps the title and texts hidden by the reset and shows the
					// placeholder icon. It still gets the options binding, so the row can be
					// opened.
					default:  {
						viewHolder.activityIconImageView.setImageResource(R.drawable.timeline_placeholder);
						viewHolder.hourTextView.setVisibility(View.GONE);
						viewHolder.sourceTextView.setVisibility(View.GONE);
						viewHolder.activitySourceIconImageView.setVisibility(View.GONE);
						
						setDetailViewForOptions(viewHolder, timelineDetail, position);
						
						break;
					}
				}
			}
    }

	/**
	 * Runs on every bind of an entry row. setOnClickListener replaces the previous listener, so a
	 * recycled view never keeps handlers that point at the entry it showed before.
	 */
	private void setDetailViewForOptions(final ViewHolder viewHolder, final TimelineDetail timelineDetail, final int position) {
		// The handler captures this bind's detail and position, so a tap acts on the row as it was
		// when last bound.
		viewHolder.mainFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only four types log an analytics event, and logging requires context to be an
				// ActivityMain instance for the cast. Other types go straight to the toggle.
				ItemType itemType = timelineDetail.getItemType();
				switch (itemType) {
					case WORKOUT: {
						if(context!= null)
						((ActivityMain) context ).setEvent("Timeline", "User Interaction - General", "Share", "Workout Share Options");

						break;
					}

					case MEAL:{
						if(context!= null)
						((ActivityMain) context ).setEvent("Timeline", "User Interaction - General", "Share", "Meal Options");

						break;
					}

					case BADGE:{
						if(context!= null)
						((ActivityMain) context ).setEvent("Timeline", "User Interaction - General", "Share", "Achievement Share Options");

						break;
					}

					case STEP:{
						if(context!= null)
						((ActivityMain) context ).setEvent("Timeline", "User Interaction - General", "Share", "Steps Share Options");

						break;
					}

				}

				// Tapping the open row closes it by setting -1. Tapping any other row makes it the
				// only open one, and the previously open row collapses when its view is rebound.
				if (selectedIndex == position) {
					selectedIndex = -1;
				} else {
					selectedIndex = position;

					// The buttons are wired immediately on this holder. The rebind triggered below
					// wires them again through the open-row branch.
					viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fragmentCallback.onClickDelete(timelineDetail, position);
						}
					});

					viewHolder.editImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fragmentCallback.onClickEdit(timelineDetail, position);
						}
					});

					viewHolder.shareFacebookImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FacebookHelper.shareTimelineDetail(context, timelineDetail);
						}
					});

					viewHolder.shareTwitterImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TwitterHelper.shareTimelineDetail(context, timelineDetail);
						}
					});
				}

				// The redraw is what actually shows or hides the options, because every visible
				// row is rebound through the selectedIndex check below.
				notifyDataSetChanged();

			}
		});

		// Open row: action buttons are shown according to the detail's flags and bound to the
		// fragment callback or the share helpers for this detail and position.
		if (selectedIndex == position) {
			showOptions(viewHolder, timelineDetail);

			// showOptions hides the options button, and its collapsed-state listener is removed so
			// it cannot toggle the row.
			viewHolder.optionsImageView.setOnClickListener(null);

			viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragmentCallback.onClickDelete(timelineDetail, position);
				}
			});

			viewHolder.editImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragmentCallback.onClickEdit(timelineDetail, position);
				}
			});

			viewHolder.shareFacebookImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FacebookHelper.shareTimelineDetail(context, timelineDetail);
				}
			});

			viewHolder.shareTwitterImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TwitterHelper.shareTimelineDetail(context, timelineDetail);
				}
			});
		} else {
			// Closed row: the actions are hidden, and the options button forwards to the row tap,
			// so both open the row the same way, including the analytics event.
			hideOptions(viewHolder, timelineDetail);
			viewHolder.optionsImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.mainFrameLayout.performClick();
				}
			});
		}
	}

	/**
	 * Position in timelineItems of the one row with open options, or -1 for none. deleteListItem
	 * shifts it when an earlier row is removed; setTimelineItems leaves it as it is.
	 */
	int selectedIndex = -1;

	/**
	 * Each action's visibility comes from its own flag on the detail, so an open row can show any
	 * subset of delete, edit and the two share buttons.
	 */
	private void showOptions(final ViewHolder viewHolder, final TimelineDetail timelineDetail) {
		viewHolder.optionsImageView.setVisibility(View.GONE);
		viewHolder.optionsLayout.setVisibility(View.VISIBLE);
		
		if (timelineDetail.isDeletable()) {
			viewHolder.deleteImageView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.deleteImageView.setVisibility(View.GONE);
		}
		
		if (timelineDetail.isEditable()) {
			viewHolder.editImageView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.editImageView.setVisibility(View.GONE);
		}
		
		
		if (timelineDetail.isShowFacebookShare()) {
			viewHolder.shareFacebookImageView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.shareFacebookImageView.setVisibility(View.GONE);
		}

		if (timelineDetail.isShowTwitterShare()) {
           viewHolder.shareTwitterImageView.setVisibility(View.VISIBLE);
		}
		else {
           viewHolder.shareTwitterImageView.setVisibility(View.GONE);
		}
	}
	
	private void hideOptions(final ViewHolder viewHolder, final TimelineDetail timelineDetail) {
		// The options button appears only if at least one action would show when the row is
		// opened. A detail with no actions can still be toggled by tapping the row itself.
		if (timelineDetail.isDeletable() || timelineDetail.isEditable() || timelineDetail.isShowFacebookShare() || timelineDetail.isShowTwitterShare()) {
			viewHolder.optionsImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.optionsImageView.setVisibility(View.GONE);
		}
		
		// Everything in the options area is hidden, so a recycled view that was open on its
		// previous bind starts collapsed.
		viewHolder.optionsLayout.setVisibility(View.GONE);
		viewHolder.deleteImageView.setVisibility(View.GONE);
		viewHolder.editImageView.setVisibility(View.GONE);
		viewHolder.shareFacebookImageView.setVisibility(View.GONE);
		viewHolder.shareTwitterImageView.setVisibility(View.GONE);
	}
	
	public void deleteListItem(final TimelineDetail itemToDelete)
	{
		// Keeps selectedIndex on the same row. If the open row is at 5, deleting position 2 moves
		// it to 4, deleting 5 closes it, and deleting 7 leaves it at 5.
		int index = this.timelineItems.indexOf(itemToDelete);
		if (index != -1)
		{
			if (selectedIndex == index) {
				selectedIndex = -1;
			} else if (selectedIndex > index) {
				selectedIndex--;
			}
		}
		
		// Runs even when the item was not found; remove then changes nothing, but the list is
		// still redrawn. A date header whose last entry is removed stays in the list.
		this.timelineItems.remove(itemToDelete);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Scans the entries linearly, skipping headers, and returns the first entry with an equal
	 * service id, or null if none match. getServiceId must be non-null for each entry checked
	 * before the match.
	 */
	public TimelineDetail getItemById(final String itemServiceId) {
		for (ITimelineListItem item : this.timelineItems) {
			if (!item.isSection()) {
				if (((TimelineDetail)item).getServiceId().equals(itemServiceId)) {
					return (TimelineDetail)item;
				}
			}
		}
		
		return null;
	}
	
	private boolean isSameDay(final Date dateLeft, final Date dateRight) {
		// Times of 23:59 and 00:01 on the next day give different yyyyMMdd strings and do not
		// match, while 00:01 and 23:59 on the same day do.
		return this.theSameDateFormat.format(dateLeft).equals(this.theSameDateFormat.format(dateRight));
	}

	/**
	 * Sums today's entries of one type by reading the leading number of each subtitle. The scan
	 * stops at the first date header that is not today, so it counts only entries under the
	 * leading today headers and returns 0 when the first header is another day. It relies on the
	 * day sort putting today first.
	 */
	public int getTodayValue(ItemType itemType) {
		int log = 0;
		Date date = new Date();

		for (ITimelineListItem item : this.timelineItems) {
			if (!(item instanceof TimelineListItemDate))
			{
				if (item instanceof TimelineDetail)
				{
					ItemType currentItemType = ((TimelineDetail) item).getItemType();

					if (currentItemType == itemType)
					{
						try
						{
							// Takes the text before the first space: a subtitle of "250 ml" adds
							// 250, while "1.5 kg" or a null subtitle throws, is printed and is
							// skipped without changing the sum.
							String str = ((TimelineDetail) item).getSubtitle().split( " " )[ 0 ];
							Integer value = Integer.parseInt(str);
							// Plain int addition, so a total beyond Integer.MAX_VALUE wraps around
							// to a negative value.
							log = log + value;
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				Date currentDate = ((TimelineListItemDate)item).getDate();
				// A header for today is passed over so that the entries after it are counted; the
				// first header for any other day ends the loop.
				if (DateTimeHelper.isSameDay(date, currentDate))
				{

				}
				else
				{
					break;
				}
			}
		}

		return log;
	}

	/**
	 * Collects today's MEAL entries in list order, using the same stop-at-first-other-day-header
	 * rule as getTodayValue. The returned list is new, but the entries in it are the adapter's own
	 * objects.
	 */
	public List<TimelineDetail> getTodayMeals() {
		List<TimelineDetail> timelineDetailList = new ArrayList<TimelineDetail>();
		Date date = new Date();

		for (ITimelineListItem item : this.timelineItems)
		{
			if (!(item instanceof TimelineListItemDate))
			{
				if (item instanceof TimelineDetail)
				{
					ItemType currentItemType = ((TimelineDetail) item).getItemType();

					if (currentItemType == ItemType.MEAL)
					{
						timelineDetailList.add((TimelineDetail) item);
					}
				}
			}
			else
			{
				Date currentDate = ((TimelineListItemDate)item).getDate();
				if (DateTimeHelper.isSameDay(date, currentDate))
				{

				}
				else
				{
					break;
				}
			}
		}

		return timelineDetailList;
	}
	
	//endregion
	
	//region Inner Classes
	
	static class ViewHolder
	{
		/**
		 * Filled only in date header rows. All other fields are filled only in entry rows, so a
		 * holder from one layout has the other layout's fields null.
		 */
		TextView dateTextView;

		TextView titleTextView;
		TextView hourTextView;
		TextView sourceTextView;
		TextView subtitleTextView;
		TextView descriptionTextView;
		ImageView activityIconImageView;
		ImageView activitySourceIconImageView;
		
		ImageView deleteImageView;
		ImageView editImageView;
		ImageView shareFacebookImageView;
		ImageView shareTwitterImageView;
		ImageView optionsImageView;
		LinearLayout optionsLayout;
		/**
		 * Tap target of the whole entry row. Its click toggles the options, and the options button
		 * also triggers it through performClick.
		 */
		LinearLayout mainFrameLayout;
		
		FrameLayout optionsContainerFrameLayout;
	}
	
	//endregion
}
