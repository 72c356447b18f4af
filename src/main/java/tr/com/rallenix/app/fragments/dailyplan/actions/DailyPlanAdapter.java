/*
 * Turns a list of daily plan items into RecyclerView rows of three kinds: regular cards,
 * separators and campaign cards. getItemViewType maps each item's plan type to a view type number,
 * and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder computes the
 * same number again, so it can cast the recycled holder back to its concrete class and fill it
 * from the item. Regular cards pick an icon, a color strip, two progress labels and a status tag
 * from the plan type and status. They also start an asynchronous background image load through the
 * shared ImageLoader singleton. That load uses display options built once in the constructor and a
 * listener that fades each image URI in only on its first completed load.
 */
package tr.com.rallenix.app.fragments.dailyplan.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.utils.AppPreferences;

/**
 * Holders it creates must all be DailyPlanViewHolder subclasses, because onBindViewHolder casts
 * every holder to that type before narrowing it further.
 */
public final class DailyPlanAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which getItemCount reports as zero rows; the other methods index into it
     * directly. Both card holders receive this same list through setCards.
     */
    private List<DailyPlanItem> items;
    /**
     * Used for every drawable, color and string lookup while binding, and handed to each holder
     * the adapter creates.
     */
    private Context             context;
    private boolean             isCompact = false;

    /**
     * Built once and reused for every image load, so all cards share the same placeholders and
     * caching rules.
     */
    private DisplayImageOptions         displayOptions;
    /**
     * A single listener instance serves every row; the record of URIs it has faded in is static,
     * so it is shared by all adapters in the process.
     */
    private ImageLoadingListener imageListener;

    public DailyPlanAdapter(final Context context, final List<DailyPlanItem> items, final boolean isCompact)
    {
        super();
        this.items = items;
        this.context = context;
        this.isCompact = isCompact;

        // Created before any row is bound, so the first image load already goes through the
        // fade-once check.
        this.imageListener = new FadeInOnceListener();

        // The loading drawable shows while the image is fetched, and card_default replaces it when
        // the URI is empty or the load fails. Images are cached in memory and on disk.
        // resetViewBeforeLoading clears a recycled ImageView first, so a reused row never briefly
        // shows the previous item's picture.
        this.displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.card_image_default)
            .showImageForEmptyUri(R.drawable.card_default)
            .showImageOnFail(R.drawable.card_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .build();
    }

    /**
     * SEPARATOR gives 1 and CAMPAIGN gives 2. Every other plan type gives 0, and so does a null
     * one, because the == comparisons against the enum constants are simply false for null.
     * onBindViewHolder relies on these same three numbers.
     */
    @Override
    public final int getItemViewType(final int position)
    {
        final CardType cardType = this.items.get(position).getPlanType();

        return cardType == CardType.SEPARATOR ?
               1 :
               cardType == CardType.CAMPAIGN ?
               2 :
               0;
    }

    /**
     * Each holder is built with the adapter's context rather than the parent's. The final else
     * gives any unexpected view type the regular card layout, the same as 0.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 0)
        {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params but leaves adding the view to RecyclerView.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.daily_plan_card_item_layout, parent, false);
            viewHolder = new DailyPlanCardListHolder(this.context, itemView);
        }
        else if (viewType == 1)
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.daily_plan_card_separator_layout, parent, false);
            viewHolder = new DailyPlanSeparatorHolder(this.context, itemView);
        }
        else if (viewType == 2)
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.daily_plan_card_campaign_item_layout, parent, false);

            // Campaign rows use the plain card holder rather than the list holder.
            // onBindViewHolder casts type 2 back to exactly this class.
            viewHolder = new DailyPlanCardHolder(this.context, itemView);
        }
        else
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.daily_plan_card_item_layout, parent, false);
            viewHolder = new DailyPlanCardListHolder(this.context, itemView);
        }

        return viewHolder;
    }

    @Override
    public final int getItemCount()
    {
        // A null list shows as an empty list instead of throwing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Every holder from onCreateViewHolder passes this cast. The view type is computed again
        // from the item at this position, so the narrower casts below match the class that
        // onCreateViewHolder built for it.
        final DailyPlanViewHolder holder1 = (DailyPlanViewHolder) holder;

        final int itemViewType = this.getItemViewType(position);

        if (itemViewType == 0)
        {
            CardStatus cardStatus;
            final DailyPlanCardListHolder placeViewHolder = (DailyPlanCardListHolder) holder1;
            final DailyPlanItem item = this.items.get(position);

            // The full list goes to the holder, not just this item, on every bind.
            placeViewHolder.setCards(this.items);

            // Load thumbnail image asynchronously
            ImageLoader.getInstance().displayImage(item.getImage(),
                placeViewHolder.cardBackgroundImage, this.displayOptions, this.imageListener);

            // 0x66000000 is black with alpha 0x66, which is 102 of 255, or about 40 percent
            // opacity. It darkens the background image under the texts.
            placeViewHolder.overlay.setBackgroundColor(0x66000000);

            // Description
            if (item.getCompactBody() != null)
            {
                placeViewHolder.cardDescriptionTextView.setText(item.getCompactBody());
            }
            else
            {
                // Empty text is written rather than the call being skipped, so a recycled row
                // never keeps the previous item's description. The two titles below follow the
                // same rule.
                placeViewHolder.cardDescriptionTextView.setText("");
            }

            if (item.getCompactTitle1() != null)
            {
                placeViewHolder.cardTitle1.setText(item.getCompactTitle1());
            }
            else
            {
                placeViewHolder.cardTitle1.setText("");
            }

            if (item.getCompactTitle2() != null)
            {
                placeViewHolder.cardTitle2.setText(item.getCompactTitle2());
            }
            else
            {
                placeViewHolder.cardTitle2.setText("");
            }

            // Default progress text, for example "3 / 8" for current 3 and goal 8. Several card
            // types below extend or replace it.
            String label1 = item.getCurrentCount() + " / " + item.getGoalCount();
            // Types that don't set label2 (sleep, wake-up, social, activity, badge and any other
            // type) show this single space. They also show the plain count pair.
            String label2 = " ";

            final CardType cardType = item.getPlanType();

            // With a null plan type the whole block is skipped. The icon, color strip,
            // visibilities and both situation labels then keep whatever a previous bind of this
            // recycled holder left in them.
            if (cardType != null)
            {
                switch (cardType)
                {
                    case SLEEP:
                    case WAKEUP:
                        // Visibility is set back to VISIBLE in every case, because a BLOG bind
                        // hides these views and the holder may be reused for another type.
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_event));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context,
                                R.color.fragment_timeline_list_view_item_detail_subtitle));

                        break;

                    case SOCIAL:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_event));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context,
                                R.color.fragment_timeline_list_view_item_detail_subtitle));

                        break;

                    case STEP:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_step));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_activity));
                        // With current 3 and goal 8 this yields label1 "3 / 8" plus a space and
                        // the step string, under the daily target caption.
                        label2 = this.context.getString(R.string.card_daily_target);
                        label1 += " " + this.context.getString(R.string.card_step);

                        break;

                    case WATER:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_water));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_water));
                        label2 = this.context.getString(R.string.card_daily_target);
                        // Same pattern as steps, with the glass string as the unit after the
                        // counts.
                        label1 += " " + this.context.getString(R.string.card_glass);

                        break;

                    case WORKOUT:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_workout));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_activity));
                        label2 = this.context.getString(R.string.card_completed_session);
                        // The weekly string goes in front of the counts, for example the weekly
                        // word, a space, then "3 / 8". The completed-session caption goes under
                        // it.
                        label1 = this.context.getString(R.string.card_weekly) + " " + label1;

                        break;

                    case ACTIVITY:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_activity));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_activity));

                        break;

                    case CALORIEINTAKE:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_meal));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_meal));
                        // Only the caption changes; label1 keeps the plain count pair.
                        label2 = this.context.getString(R.string.card_daily_target);

                        break;

                    case WEIGHT:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context,
                                R.drawable.card_weight));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_weight));
                        label2 = this.context.getString(R.string.card_current);

                        // The weight unit comes from the app preferences and decides which of the
                        // two formats below is used.
                        final String unit = AppPreferences.getInstance().getUnitWeight(this.context);

                        // Stone units: the amount's decimal point separates stones from pounds
                        if (unit.compareToIgnoreCase("st.") == 0)
                        {
                            // The amount is turned into text, and each "." in it becomes " st ".
                            // An amount printed as 11.5 therefore reads "11 st 5 lbs".
                            label1 = (item.getCurrentAmount(1) + "").replace(".", " st ") + " lbs";
                        }
                        else
                        {
                            // Any other unit shows the amount fetched with argument 0, a space and
                            // the unit string exactly as stored.
                            label1 = (item.getCurrentAmount(0)) + " " + unit;
                        }

                        break;

                    case FITTEST:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_workout));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_activity));
                        label2 = this.context.getString(R.string.card_fittest_duration);
                        // The duration replaces the count pair entirely and is followed by the
                        // minutes string.
                        label1 = item.getDuration() +
                                 " " + this.context.getString(R.string.card_fittest_minutes);

                        break;

                    case MEAL:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_meal));

                        // Meal types 0 through 5 each select their own nutrition color resource.
                        // Any other value, for example -1 or 6, falls back to dashboard_meal.
                        if (item.getMealType() == 0)
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context,
                                    R.color.fragment_nutrition_meal_breakfast));
                        }
                        else if (item.getMealType() == 1)
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context,
                                    R.color.fragment_nutrition_meal_snack_after_breakfast));
                        }
                        else if (item.getMealType() == 2)
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context,
                                    R.color.fragment_nutrition_meal_lunch));
                        }
                        else if (item.getMealType() == 3)
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context,
                                    R.color.fragment_nutrition_meal_snack_after_lunch));
                        }
                        else if (item.getMealType() == 4)
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context,
                                    R.color.fragment_nutrition_meal_diner));
                        }
                        else if (item.getMealType() == 5)
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context,
                                    R.color.fragment_nutrition_meal_snack_after_diner));
                        }
                        else
                        {
                            placeViewHolder.typeColorLayout.setBackgroundColor(
                                ContextCompat.getColor(this.context, R.color.dashboard_meal));
                        }

                        label2 = this.context.getString(R.string.card_sheduled_hour);
                        // The scheduled time text replaces the count pair; meal cards show no
                        // counts.
                        label1 = item.getActionTimeDescription();

                        break;

                    case BLOG:
                        // GONE, unlike INVISIBLE, also frees the space of the icon and first title
                        // for blog cards. The icon background is still set so the view has a
                        // drawable if it becomes visible again.
                        placeViewHolder.cardImage.setVisibility(View.GONE);
                        placeViewHolder.cardTitle1.setVisibility(View.GONE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_event));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context, R.color.dashboard_blog));
                        label2 = this.context.getString(R.string.card_content);

                        // With no provider the blog card keeps the count pair as label1.
                        if (item.getProvider() != null)
                        {
                            label1 = item.getProvider();
                        }

                        break;

                    case BADGE_ALERT:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_event));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context,
                                R.color.fragment_timeline_list_view_item_detail_subtitle));

                        break;

                    default:
                        placeViewHolder.cardImage.setVisibility(View.VISIBLE);
                        placeViewHolder.cardTitle1.setVisibility(View.VISIBLE);
                        placeViewHolder.cardImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.card_event));
                        placeViewHolder.typeColorLayout.setBackgroundColor(
                            ContextCompat.getColor(this.context,
                                R.color.fragment_timeline_list_view_item_detail_subtitle));
                        break;
                }

                // Both labels are written only inside the non-null plan type branch, after the
                // switch has chosen them.
                placeViewHolder.cardDescriptionSituationCurrentTextView.setText(label1);
                placeViewHolder.cardDescriptionSituationTextView.setText(label2);
            }

            cardStatus = item.getStatus();

            // A null status leaves the tag's visibility, text and styling as the previous bind set
            // them.
            if (cardStatus != null)
            {
                // Stays empty for every status that hides the tag, so the hidden text view is
                // cleared too.
                String statusText = "";

                switch (cardStatus)
                {
                    case READ:
                        // INVISIBLE hides the tag but keeps its space, so rows with and without a
                        // tag keep the same layout. Only seven statuses show the tag: FALLS_SHORT,
                        // OVERACHIEVED, COMPLETED, EXCEEDED, INSUFFICIENT, FAIL and
                        // RESTDAY_COMPLETED.
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case IDLE:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case UNREAD:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case PROGRESS:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case PROGRESS1:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case NOTSTARTED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case STARTED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case FALLS_SHORT:
                        // FALLS_SHORT shares its text, warning icon and red tag with FAIL and with
                        // non-meal INSUFFICIENT.
                        statusText = this.context.getString(R.string.card_status_insufficient);
                        // The four arguments are left, top, right and bottom drawable resources; 0
                        // means none, so only a left icon is drawn.
                        placeViewHolder.cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.cards_warning, 0, 0, 0);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_red));
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);

                        break;
                    case OVERACHIEVED:
                        // OVERACHIEVED, COMPLETED and RESTDAY_COMPLETED use the green tag with a
                        // check icon; the texts differ.
                        statusText = this.context.getString(R.string.card_status_noteworthy);
                        placeViewHolder.cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.cards_check, 0, 0, 0);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_green));
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);

                        break;
                    case SUGGESTED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case COMPLETED:
                        statusText = this.context.getString(R.string.card_status_completed);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_green));
                        placeViewHolder.cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0,
                                                                                             0);
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;

                    case ABONDONED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case EXCEEDED:
                        statusText = this.context.getString(R.string.card_status_over_limit);
                        placeViewHolder.cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.cards_warning, 0, 0, 0);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_red));
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);

                        break;

                    case UPCOMING:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case INSUFFICIENT:
                        // cardType is the plan type read earlier. A MEAL card gets the
                        // meal-specific text, while any other type, or a null one, gets the
                        // generic insufficient text.
                        statusText = cardType == CardType.MEAL ?
                                     this.context.getString(
                                         R.string.card_status_insufficient_meal) :
                                     this.context.getString(R.string.card_status_insufficient);
                        placeViewHolder.cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.cards_warning, 0, 0, 0);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_red));
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);

                        break;

                    case FAIL:
                        statusText = this.context.getString(R.string.card_status_insufficient);
                        placeViewHolder.cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.cards_warning, 0, 0, 0);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_red));
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);

                        break;

                    case RESTDAY_COMPLETED_PERSONAL:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case RESTDAY_LOGGED_ACTIVITY:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case EVENT_SUGGESTED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case EVENT_FOLLOWUP:

                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case EVENT_LOGGED:

                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case LOGREMINDER:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;

                    case RESTDAY_COMPLETED:
                        statusText = this.context.getString(R.string.card_status_completed);
                        placeViewHolder.cardViewStatusText
                            .setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.card_tag_green));
                        placeViewHolder.cardViewStatusText
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0,
                                0);
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;

                    case RESTDAY_PLAN:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case CLASS_SUGGESTED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case CLASS_FOLLOWUP:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case CLASS_LOGGED:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case CONTENT_REMINDER:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    case END:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;

                    default:
                        placeViewHolder.cardViewStatusLayout.setVisibility(View.INVISIBLE);

                        break;
                }

                // Set once after the switch, so the text always matches the branch taken,
                // including the empty text for hidden tags.
                placeViewHolder.cardViewStatusText.setText(statusText);
            }
        }
        else if (itemViewType == 1)
        {
            // Separator rows show the item's full title and body, not the compact texts that cards
            // use.
            final DailyPlanSeparatorHolder placeViewHolder =
                (DailyPlanSeparatorHolder) holder1;
            final DailyPlanItem item = this.items.get(position);

            // Title
            if (item.getTitle() != null)
            {
                placeViewHolder.separatorTitle.setText(item.getTitle());
            }
            else
            {
                placeViewHolder.separatorTitle.setText("");
            }

            // Subtitle
            if (item.getBody() != null)
            {
                placeViewHolder.separatorSubtitle.setText(item.getBody());
            }
            else
            {
                placeViewHolder.separatorSubtitle.setText("");
            }

            // A null status leaves the separator image from a previous bind in place.
            final CardStatus cardStatus = item.getStatus();

            if (cardStatus != null)
            {
                // PROGRESS, UPCOMING and any unlisted status share the upcoming image. COMPLETED,
                // LOGREMINDER and END each get their own image.
                switch (cardStatus)
                {
                    case PROGRESS:
                        placeViewHolder.separatorImage.setBackground(
                            ContextCompat.getDrawable(this.context,
                                R.drawable.separator_card_upcoming));

                        break;

                    case COMPLETED:
                        placeViewHolder.separatorImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.separator_card_done));

                        break;

                    case UPCOMING:
                        placeViewHolder.separatorImage.setBackground(
                            ContextCompat.getDrawable(this.context,
                                R.drawable.separator_card_upcoming));

                        break;

                    case LOGREMINDER:
                        placeViewHolder.separatorImage.setBackground(
                            ContextCompat.getDrawable(this.context,
                                R.drawable.separator_card_reminder));

                        break;

                    case END:
                        placeViewHolder.separatorImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.separator_card_end));

                        break;

                    default:
                        placeViewHolder.separatorImage.setBackground(
                            ContextCompat.getDrawable(this.context,
                                R.drawable.separator_card_upcoming));

                        break;
                }
            }
        }
        else if (itemViewType == 2)
        {
            // Campaign cards get the list for their tap, as the others do, and only their three texts;
            // no image load is started for them.
            final DailyPlanCardHolder placeViewHolder = (DailyPlanCardHolder) holder1;
            placeViewHolder.setCards(this.items);

            // The compact texts fall back to empty strings here too, so recycled campaign rows
            // don't keep earlier texts.
            final DailyPlanItem item = this.items.get(position);

            if (item.getCompactBody() != null)
            {
                placeViewHolder.cardDescriptionTextView.setText(item.getCompactBody());
            }
            else
            {
                placeViewHolder.cardDescriptionTextView.setText("");
            }

            if (item.getCompactTitle1() != null)
            {
                placeViewHolder.cardTitle1.setText(item.getCompactTitle1());
            }
            else
            {
                placeViewHolder.cardTitle1.setText("");
            }

            if (item.getCompactTitle2() != null)
            {
                placeViewHolder.cardTitle2.setText(item.getCompactTitle2());
            }
            else
            {
                placeViewHolder.cardTitle2.setText("");
            }
        }
    }

    /**
     * Fades an image in only the first time its URI finishes loading anywhere in the process.
     * Later loads of the same URI, for example from cache when a row is rebound, appear without
     * animation.
     */
    private static final class FadeInOnceListener extends SimpleImageLoadingListener {

        /**
         * The synchronized wrapper locks each single call. The list grows by one entry for each
         * distinct URI that completes.
         */
        static final List<String> loadedUris = Collections.synchronizedList(
            new LinkedList<String>());

        @Override
        public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
        {
            // Failed or empty loads are ignored, so they are not recorded and a later successful
            // load of that URI still fades in.
            if (loadedImage != null)
            {
                // The cast relies on the view passed to displayImage being an ImageView.
                final ImageView imageView = (ImageView) view;
                final boolean firstDisplay = !loadedUris.contains(imageUri);

                if (firstDisplay)
                {
                    // Runs a 500 millisecond fade on the view that now shows the image.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    // Recorded after the first fade, so the contains check above is false for this
                    // URI from now on.
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
