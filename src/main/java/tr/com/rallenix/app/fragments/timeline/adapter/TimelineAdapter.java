/*
 * Shows a flat timeline list in a RecyclerView, with a date header row for each day followed by
 * that day's event cards. The constructor and addDays flatten the given days into one list of
 * ExpandableItem, and getItemViewType reads each item's isExpanded flag to choose a date row or a
 * card row. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it; card
 * fields are set per event type and bindSource writes the data-source label. Each card has an
 * action button that opens a popup menu whose entries hand the event to the listener or a share
 * helper, and removeItem drops a row by its position.
 */
package tr.com.rallenix.app.fragments.timeline.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.fragments.timeline.items.ExpandableItem;
import tr.com.rallenix.app.fragments.timeline.items.TimelineCardViewHolder;
import tr.com.rallenix.app.fragments.timeline.items.TimelineDateViewHolder;
import tr.com.rallenix.app.fragments.timeline.items.TimelineItemListener;
import tr.com.rallenix.app.fragments.timeline.items.TimelineItemType;
import tr.com.rallenix.app.model.TimelineDay;
import tr.com.rallenix.app.model.TimelineEvent;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.ShareHelper;
import tr.com.rallenix.app.utils.SocialShare;

public final class TimelineAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder; the three methods must agree on them.
     */
    private static final int DATE_ITEM = 0;
    private static final int TIMELINE_CARD_ITEM = 1;

    /**
     * Flat list backing every position: each day's date item is followed by that day's events, in
     * the order the days were given. Positions passed to the listener and to removeItem are
     * indexes into this list.
     */
    private List<ExpandableItem> items;
    private boolean initialized = false;
    /**
     * Keeps the list given to the constructor; rows are built from it once, in the constructor,
     * and later additions go through addDays instead.
     */
    private List<TimelineDay> days;
    /**
     * Used to read strings, colors and drawables, to build the popup menu and check connectivity,
     * and cast to ActivityMain for snackbars and tracking, so it must be an ActivityMain wherever
     * those paths run.
     */
    Context context;
    /**
     * Holds the popup most recently opened from any card; each click on an action button replaces
     * it with a new one.
     */
    PopupMenu popupMenu;
    /**
     * Receives the delete and edit choices from a card's popup menu.
     */
    TimelineItemListener actions;

    /**
     * Builds the flat item list from the given days. Example: day A with events a1 and a2, then
     * day B with no details, gives [A date, a1, a2, B date], so getItemCount returns 4 and
     * positions 1 and 2 are cards.
     */
    public TimelineAdapter(Context ctx, List<TimelineDay> timelineDays, TimelineItemListener listener){
        context = ctx;
        days = timelineDays;
        actions = listener;
        initialized = false;

        if (!initialized) {
            items = new ArrayList<>();
        }
        // A null day list leaves the item list empty rather than failing, so the adapter shows no
        // rows.
        if (days != null) {
            for (TimelineDay day : days) {
                day.toDateItem();
                items.add(day.toDateItem());

                // Days with null details still add their date header, so a header can appear with
                // no cards under it.
                if (day.getDetails() != null) {
                    for (TimelineEvent age : day.getDetails()) {
                        items.add(age);
                    }
                }
            }
        }
    }

    /**
     * Appends more days to the end of the flat list in the same header-then-events order as the
     * constructor. No notify method is called here, so the caller has to tell the RecyclerView
     * about the inserted rows before they appear.
     */
    public final void addDays(List<TimelineDay> timelineDays) {
        if (timelineDays != null) {
            for (TimelineDay day : timelineDays) {
                day.toDateItem();
                items.add(day.toDateItem());

                if (day.getDetails() != null) {
                    for (TimelineEvent age : day.getDetails()) {
                        items.add(age);
                    }
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The row kind comes from the item itself: an item whose isExpanded returns true is bound
        // as an event card, any other as a date row. onBindViewHolder casts on this result, so
        // date items must report false and events true or the cast fails.
        return this.items.get(position).isExpanded()?TIMELINE_CARD_ITEM:DATE_ITEM;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both holder classes are cast through DailyPlanViewHolder here, so each of them has to be
        // a subtype of it for binding to work.
        final DailyPlanViewHolder dailyPlanViewHolder = (DailyPlanViewHolder) holder;
        final ExpandableItem item = this.items.get(position);

        // The view type is recomputed from the item rather than taken from the holder, so it
        // matches the layout onCreateViewHolder chose for the same position.
        if (getItemViewType(position) == DATE_ITEM) {
            TimelineDateViewHolder timelineDateViewHolder = (TimelineDateViewHolder) dailyPlanViewHolder;

            // Date rows take their text from the date item's own formatDate, so header formatting
            // lives in TimelineDay.DateItem and not in this adapter.
            String dateItem = ((TimelineDay.DateItem) item).formatDate();
            timelineDateViewHolder.dateText.setText(dateItem);
        } else {
            final TimelineCardViewHolder cardHolder = (TimelineCardViewHolder)dailyPlanViewHolder;
            final TimelineEvent event = (TimelineEvent) item;
            final TimelineItemType itemType = event.getTimelineType();

            // When the event has no type, nothing on the card is set and no click listener is
            // attached, so a recycled holder keeps whatever the previous binding left on it.
            if(itemType != null) {
                // Holders are recycled, so these three texts are hidden first and each type branch
                // below shows only the ones it fills; without this, text from an earlier event
                // could stay on screen.
                cardHolder.titleText.setVisibility(View.GONE);
                cardHolder.subtitleText.setVisibility(View.GONE);
                cardHolder.descriptionText.setVisibility(View.GONE);

                // The action button is shown when at least one of the four menu entries would be
                // visible, so a card never opens a popup with every entry hidden.
                if(event.getDeleteable() || event.getEditable() || event.getShowFacebookShare()|| event.getShowTwitterShare()) {
                    cardHolder.actionImage.setVisibility(View.VISIBLE);
                } else {
                    cardHolder.actionImage.setVisibility(View.GONE);
                }

                // hasDate becomes true only when the event's date parses to a Date; bindSource
                // then uses it to choose the separator placed before the source name.
                boolean hasDate = false;
                String date = null;
                switch (itemType) {
                    // Activity cards show the subtitle in its own line and the calories in the
                    // description line, both styled with the activity color.
                    case ACTIVITY:
                        // A title made only of spaces counts as empty, so for "  " the title view
                        // stays hidden from the reset above.
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        // The hour line is filled only when the raw date is present and
                        // getParsedDate returns a Date; a null raw date hides it.
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }
                        // An empty or blank subtitle leaves the subtitle hidden by the reset, and
                        // a null one hides it explicitly; either way the line does not show.
                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.subtitleText.setText(event.getSubtitle());
                                cardHolder.subtitleText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                        }
                        // Zero calories hides the line. Otherwise the value is cast to int,
                        // dropping any fractional part (123.7 shows as "123"), and joined with a
                        // space to the calories label string.
                        if(event.getCalories() != 0) {
                            cardHolder.descriptionText.setText(((int)event.getCalories()) + " " + context.getResources().getString(R.string.calories_timeline));
                            cardHolder.descriptionText.setVisibility(View.VISIBLE);
                        } else {
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_activity);

                        // Colors are set on every bind because recycled holders may carry the
                        // color of another type, such as the meal or water color.
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_activity));
                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context,R.color.fragment_timeline_list_view_item_detail_subtitle));

                        // Called last in the branch so it can use hasDate from the hour step
                        // above.
                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Workout cards put the subtitle in the description line, in the activity
                    // color, and keep the subtitle line hidden.
                    case WORKOUT:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }
                        // A non-empty subtitle goes into descriptionText here, not subtitleText; a
                        // blank one leaves both hidden by the reset.
                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.descriptionText.setText(event.getSubtitle());
                                cardHolder.descriptionText.setVisibility(View.VISIBLE);
                                cardHolder.subtitleText.setVisibility(View.GONE);
                            }
                        } else {
                            cardHolder.descriptionText.setVisibility(View.GONE);
                            cardHolder.subtitleText.setVisibility(View.GONE);
                        }

                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_workout);
                        cardHolder.sourceImage.setVisibility(View.GONE);
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_activity));

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Meal cards swap the two fields: the subtitle goes to the description line in
                    // the meal color, and the description goes to the subtitle line.
                    case MEAL:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }
                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.descriptionText.setText(event.getSubtitle());
                                cardHolder.descriptionText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }
                        // The event's description is shown in subtitleText in the plain subtitle
                        // color, below the title, while the subtitle above was placed in the
                        // colored line.
                        if (event.getDescription() != null) {
                            if (event.getDescription().trim().length() > 0) {
                                cardHolder.subtitleText.setText(event.getDescription());
                                cardHolder.subtitleText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                        }
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_meal);

                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_meal));
                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context,R.color.fragment_timeline_list_view_item_detail_subtitle));
                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Badge cards show only the title and the hour; both text lines are hidden
                    // whatever the event holds.
                    case BADGE:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }
                        // Hidden explicitly, so a badge never shows a subtitle or description even
                        // if the event carries them.
                        cardHolder.subtitleText.setVisibility(View.GONE);
                        cardHolder.descriptionText.setVisibility(View.GONE);
                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context,R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_badge);
                        cardHolder.sourceImage.setVisibility(View.GONE);

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Water cards show the subtitle in the description line using the water color;
                    // the subtitle line stays hidden.
                    case WATER:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }

                        // Same mapping as workout: text from getSubtitle is shown in
                        // descriptionText.
                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.descriptionText.setText(event.getSubtitle());
                                cardHolder.subtitleText.setVisibility(View.GONE);
                                cardHolder.descriptionText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_water);

                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_water));
                        cardHolder.sourceImage.setVisibility(View.GONE);

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Weight cards follow the water layout, with the description line in the
                    // weight color.
                    case WEIGHT:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();

                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }

                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.descriptionText.setText(event.getSubtitle());
                                cardHolder.subtitleText.setVisibility(View.GONE);
                                cardHolder.descriptionText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_weight);


                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_weight));
                        cardHolder.sourceImage.setVisibility(View.GONE);

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Step cards follow the activity layout: subtitle in its own line and calories
                    // in the description line.
                    case STEP:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }
                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.subtitleText.setText(event.getSubtitle());
                                cardHolder.subtitleText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                        }

                        // Same rule as activity: zero hides the line, any other value is shown as
                        // a whole number with the calories label.
                        if(event.getCalories() != 0) {
                            cardHolder.descriptionText.setText(((int)event.getCalories()) + " " + context.getResources().getString(R.string.calories_timeline));
                            cardHolder.descriptionText.setVisibility(View.VISIBLE);
                        } else {
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_steps);

                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_activity));
                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context,R.color.fragment_timeline_list_view_item_detail_subtitle));

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Heart-rate cards show the subtitle in the description line in the heart
                    // color.
                    case HEARTRATE:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }
                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }

                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.descriptionText.setText(event.getSubtitle());
                                cardHolder.subtitleText.setVisibility(View.GONE);
                                cardHolder.descriptionText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }
                        cardHolder.cardImage.setImageResource(R.drawable.fragment_timeline_icon_heart_rate);

                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.dashboard_heart));

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Walking-distance cards show the subtitle in the subtitle line and always
                    // keep the description line hidden.
                    case WALKINGDISTANCE:
                        if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
                            cardHolder.titleText.setText(event.getTitle());
                            cardHolder.titleText.setVisibility(View.VISIBLE);
                        }

                        if (event.getDate() != null) {
                            Date parsedDate = event.getParsedDate();
                            if(parsedDate != null) {
                                date = DateUtils.toTimeFromDate(parsedDate);
                                cardHolder.hourText.setText(date);
                                cardHolder.hourText.setVisibility(View.VISIBLE);
                                hasDate = true;
                            }
                        } else {
                            cardHolder.hourText.setVisibility(View.GONE);
                        }

                        // Unlike most types, a non-empty subtitle here hides the description line
                        // as well as showing the subtitle.
                        if (event.getSubtitle() != null) {
                            if (event.getSubtitle().trim().length() > 0) {
                                cardHolder.subtitleText.setText(event.getSubtitle());
                                cardHolder.subtitleText.setVisibility(View.VISIBLE);
                                cardHolder.descriptionText.setVisibility(View.GONE);
                            }
                        } else {
                            cardHolder.subtitleText.setVisibility(View.GONE);
                            cardHolder.descriptionText.setVisibility(View.GONE);
                        }

                        cardHolder.cardImage.setImageResource(R.drawable.distance);
                        cardHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.fragment_timeline_list_view_item_detail_subtitle));
                        cardHolder.descriptionText.setTextColor(ContextCompat.getColor(context,R.color.fragment_timeline_list_view_item_detail_subtitle));

                        bindSource(cardHolder, event.getSource(), hasDate);

                        break;
                    // Types without their own branch get the placeholder image and only the source
                    // label; hasDate is passed as true, so a known source is shown after " | ".
                    default:
                        cardHolder.cardImage.setImageResource(R.drawable.timeline_placeholder);
                        bindSource(cardHolder, event.getSource(), true);

                        break;
                }

                // The flags and type are read once at bind time and captured by the click
                // listeners below, so the menu reflects the event as it was when this row was last
                // bound.
                final boolean editable = event.getEditable();
                final boolean deleteable = event.getDeleteable();
                final boolean showFacebook = event.getShowFacebookShare();
                final boolean showTwitter = event.getShowTwitterShare();
                final TimelineItemType capturedType = event.getTimelineType();

                // Each bind replaces the listener on the recycled button, so a click always acts
                // on the event and position of the current binding.
                cardHolder.actionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is built on every click and anchored to this card's action
                        // button; the field is overwritten each time.
                        popupMenu = new PopupMenu(context, cardHolder.actionImage);
                        popupMenu.getMenuInflater().inflate(R.menu.timeline_card_menu_item, popupMenu.getMenu());
                        // Gravity.END aligns the popup with the end edge of the action button.
                        popupMenu.setGravity(Gravity.END);

                        // The menu resource provides four fixed entries; each is given a title and
                        // shown only when its matching flag is set, in the order delete, edit,
                        // first share, second share.
                        MenuItem menu1 = popupMenu.getMenu().findItem(R.id.dropdown_menu1);
                        MenuItem menu2 = popupMenu.getMenu().findItem(R.id.dropdown_menu2);
                        MenuItem menu3 = popupMenu.getMenu().findItem(R.id.dropdown_menu3);
                        MenuItem menu4 = popupMenu.getMenu().findItem(R.id.dropdown_menu4);

                        // Visibility is set in both branches because the entries come from the
                        // inflated resource, and titles are set from strings so they follow the
                        // app's language.
                        if (deleteable) {
                            menu1.setTitle(context.getString(R.string.timeline_item_delete));
                            menu1.setVisible(true);
                        } else {
                            menu1.setVisible(false);
                        }
                        if (editable) {
                            menu2.setTitle(context.getString(R.string.timeline_item_edit));
                            menu2.setVisible(true);
                        } else {
                            menu2.setVisible(false);
                        }
                        if (showFacebook) {
                            menu3.setTitle(context.getString(R.string.timeline_item_share_fb));
                            menu3.setVisible(true);
                        } else {
                            menu3.setVisible(false);
                        }
                        if (showTwitter) {
                            menu4.setTitle(context.getString(R.string.timeline_item_share_twitter));
                            menu4.setVisible(true);
                        } else {
                            menu4.setVisible(false);
                        }

                        // Menu choices are routed by item id; every choice returns true, marking
                        // the click as handled.
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menu) {
                                switch (menu.getItemId()) {
                                    // The first entry passes the event and its adapter position to
                                    // the listener; the position lets the listener remove the row
                                    // later through removeItem.
                                    case R.id.dropdown_menu1:
                                        // Delete and edit need a connection: without one, a
                                        // snackbar is shown on ActivityMain instead and the
                                        // listener is not called.
                                        if (GeneralUtils.isInternetAvailable(context)) {
                                            actions.onItemClick(event, position);
                                        } else {
                                            ((ActivityMain)context).showSnackbar(context.getString(R.string.alert_no_internet_connection_title), null);
                                        }
                                        break;
                                    // The second entry calls the one-argument listener overload
                                    // with only the event.
                                    case R.id.dropdown_menu2:
                                        if (GeneralUtils.isInternetAvailable(context)) {
                                            actions.onItemClick(event);
                                        } else {
                                            ((ActivityMain)context).showSnackbar(context.getString(R.string.alert_no_internet_connection_title), null);
                                        }
                                        break;
                                    // The two share entries need no connectivity check here; each
                                    // hands the event and context to its own share helper.
                                    case R.id.dropdown_menu3:
                                        SocialShare.shareByType(context, event);
                                        break;
                                    case R.id.dropdown_menu4:
                                        ShareHelper.shareTimelineItem(context, event);
                                        break;
                                }
                                // Returning true consumes the click, including for ids not matched
                                // above.
                                return true;
                            }
                        });

                        // Tracking runs when the menu opens, not when an entry is chosen: if a
                        // share entry is visible, workout, step and badge cards each send their
                        // own event names to ActivityMain.
                        if (menu3.isVisible() || menu4.isVisible()) {
                            // capturedType is non-null here, because this listener is only set
                            // inside the non-null type check above.
                            if(capturedType.equals(TimelineItemType.WORKOUT)) {
                                ((ActivityMain)context).trackEventName("TL_1");
                                ((ActivityMain)context).trackEvent("Timeline Interaction", "share", "tlWorkoutShareOptions");
                            } else if(capturedType.equals(TimelineItemType.STEP)) {
                                ((ActivityMain)context).trackEventName("TL_2");
                                ((ActivityMain)context).trackEvent("Timeline Interaction", "share", "tlStepsShareOptions");
                            } else if(capturedType.equals(TimelineItemType.BADGE)) {
                                ((ActivityMain)context).trackEventName("TL_3");
                                ((ActivityMain)context).trackEvent("Timeline Interaction", "share", "tlAchievementShareOptions");
                            }
                        } else if (menu1.isVisible() || menu2.isVisible()) {

                        }

                        // The popup is shown only after titles, visibility and the item listener
                        // are set, so the first frame already has the final entries.
                        popupMenu.show();
                    }
                });
            }
        }
    }

    /**
     * Writes the data-source line of a card from an integer source code. Codes 2 to 24, except 7,
     * each show a separator, a string resource and a matching drawable; codes 1 and 7 and any
     * other value hide both the text and the icon.
     */
    private void bindSource(TimelineCardViewHolder holder, int source, boolean hasDate) {
        // The separator follows the hour text: with a parsed hour the label reads like "10:30 |
        // Name", and without one it starts with a single space.
        String middlePart = hasDate? " | ":" ";
        String sourceText;

        // Every case sets both the text and the icon's visibility, so a recycled card never keeps
        // the source of an earlier event.
        switch(source) {
            // Code 1 clears the text as well as hiding it, the same outcome as the default case.
            case 1:
                holder.sourceDetailText.setText("");
                holder.sourceDetailText.setVisibility(View.GONE);
                holder.sourceImage.setVisibility(View.GONE);
                break;
            // Example: source 2 with hasDate true sets the text to " | " plus this string and
            // shows the matching icon beside it.
            case 2:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_healthkit);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_applehealth);
                break;
            case 3:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_googlefit);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_googlefit);
                break;
            case 4:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_twentythreeandme);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_twentythreeandme);
                break;
            case 5:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_azumio);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_azumio);
                break;
            case 6:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_dailymile);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_dailymile);
                break;
            // Code 7 is handled like code 1 and shows nothing.
            case 7:
                holder.sourceDetailText.setText("");
                holder.sourceDetailText.setVisibility(View.GONE);
                holder.sourceImage.setVisibility(View.GONE);
                break;
            case 8:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_fatsecret);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_fsecret);
                break;
            case 9:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_fitbit);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_fitbit);
                break;
            case 10:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_fitbug);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_fitbug);
                break;
            case 11:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_garmin);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_garmin);
                break;
            case 12:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_ihealth);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_ihealth);
                break;
            case 13:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_jawbone);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_jawbone);
                break;
            case 14:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_mapmyfitness);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_mapmyfitness);
                break;
            case 15:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_misfit);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_misfit);
                break;
            case 16:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_movable);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_movable);
                break;
            case 17:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_moves);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_moves);
                break;
            case 18:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_myfitnesspal);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_myfitnesspal);
                break;
            case 19:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_runkeeper);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_runkeeper);
                break;
            case 20:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_strava);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_strava);
                break;
            case 21:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_striiv);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_striiv);
                break;
            case 22:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_vitadock);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_vitadock);
                break;
            case 23:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_withings);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_withings);
                break;
            case 24:
                sourceText = middlePart + context.getString(R.string.fragment_timeline_item_source_microsoft_health);
                holder.sourceDetailText.setText(sourceText);
                holder.sourceDetailText.setVisibility(View.VISIBLE);
                holder.sourceImage.setVisibility(View.VISIBLE);
                holder.sourceImage.setImageResource(R.drawable.humanapi_microsoft_health);
                break;
            // Codes outside the listed cases, including zero and negative values, hide the source
            // line and icon.
            default:
                holder.sourceDetailText.setText("");
                holder.sourceDetailText.setVisibility(View.GONE);
                holder.sourceImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Counts rows in the flat list, date headers included; a null list gives 0.
     */
    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Inflates the date layout for DATE_ITEM and the card layout for any other view type, matching
     * what onBindViewHolder casts to.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the RecyclerView attaches the view
        // itself; the holders get the adapter's context.
        if (viewType == DATE_ITEM) {
            View holder = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timeline_card_date_layout, parent, false);
            return new TimelineDateViewHolder(context, holder);
        } else {
            View holder = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timeline_card_item_layout, parent, false);
            return new TimelineCardViewHolder(context, holder);
        }
    }

    /**
     * Removes the row at the given flat-list position, which must lie within the list or
     * List.remove throws.
     */
    public final void removeItem(int position){
        items.remove(position);
        // Tells the RecyclerView which row disappeared so it can animate the removal instead of
        // redrawing the whole list.
        notifyItemRemoved(position);
        // Rows after the removed one move up by one; rebinding them from this position refreshes
        // the positions their popup listeners captured, so a later delete uses the new index.
        notifyItemRangeChanged(position, items.size());
    }
}
