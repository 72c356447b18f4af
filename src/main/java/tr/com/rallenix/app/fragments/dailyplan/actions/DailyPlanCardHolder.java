/*
 * Binds one daily plan card row and opens its detail screen on tap. setCards must run before any
 * tap. It stores the full list, separator rows included, and a cache without separators. onClick
 * reads the tapped item by adapter position and sends analytics plus a timeline post with a detail
 * action code chosen by plan type. It then turns the position into an index in the separator-free
 * cache and shows DailyPlanDetailCardItemFragment_ with both. The context must be an ActivityMain,
 * since every activity call casts it.
 */
package tr.com.rallenix.app.fragments.dailyplan.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.cache.DailyPlanCardCache;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DailyPlanDetailCardItemFragment_;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

/**
 * View holder for a card in the daily plan list
 */
public final class DailyPlanCardHolder extends DailyPlanViewHolder implements View.OnClickListener {
    // The selected card position
    protected int cardCount = 0;
    /**
     * After a tap this holds the adapter position minus the separators up to it, which is the
     * index into cardList that is passed to the detail screen.
     */
    protected int selectedPosition = 0;
    /**
     * Must be the same list the adapter binds, because adapter positions index into it directly; a
     * tap before setCards fails on the null list.
     */
    protected List<DailyPlanItem> cards;
    private Context context;
    protected LinearLayout typeColorLayout;
    protected LinearLayout typeDescriptionLayout;
    protected LinearLayout cardViewStatusLayout;
    protected ImageView cardBackgroundImage;
    protected View overlay;
    protected ImageView cardImage;
    protected TextView cardTitle1;
    protected TextView cardTitle2;
    protected TextView cardDescriptionTextView;
    protected TextView cardDescriptionSituationTextView;
    protected TextView cardDescriptionSituationCurrentTextView;
    protected TextView cardViewStatusText;
    private DailyPlanCardCache cardList;

    public DailyPlanCardHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        // Implement click action
        itemView.setOnClickListener(this);

        // Get card elements
        typeColorLayout = (LinearLayout) itemView.findViewById(R.id.typeColorLayout);
        typeDescriptionLayout = (LinearLayout) itemView.findViewById(R.id.typeDescriptionLayout);
        cardViewStatusLayout= (LinearLayout) itemView.findViewById(R.id.cardViewStatusLayout);
        cardBackgroundImage = (ImageView) itemView.findViewById(R.id.cardBackgroundImage);
        overlay = itemView.findViewById(R.id.overlay);
        cardImage = (ImageView) itemView.findViewById(R.id.cardImage);
        cardTitle1 = (TextView) itemView.findViewById(R.id.cardTitle1);
        cardTitle2 = (TextView) itemView.findViewById(R.id.cardTitle2);
        cardDescriptionTextView = (TextView) itemView.findViewById(R.id.cardDescriptionTextView);
        cardDescriptionSituationTextView = (TextView) itemView.findViewById(R.id.cardDescriptionSituationTextView);
        cardDescriptionSituationCurrentTextView = (TextView) itemView.findViewById(R.id.cardDescriptionSituationCurrentTextView);
        cardViewStatusText = (TextView) itemView.findViewById(R.id.cardViewStatusText);

        FontUtils.setTitleFont(context, cardTitle1);
        FontUtils.setSubtitleFont(context, cardTitle2);
        FontUtils.setDescriptionFont(context, cardDescriptionTextView);
        FontUtils.setTitleFont(context, cardDescriptionSituationTextView);
        FontUtils.setSubtitleFont(context, cardDescriptionSituationCurrentTextView);
        FontUtils.setTitleFont(context, cardViewStatusText);
    }

    /**
     * As the list cards' holder: the full list for lookups by adapter position, and cardList
     * without separators for the detail screen, both read by onClick.
     */
    public final void setCards(List<DailyPlanItem> cards) {
        this.cards = cards;
        cardCount = cards.size();
        cardList = DailyPlanCardCache.withoutSeparators(cards);
    }

    /**
     * Called when user taps a card (in the list)
     */
    public final void onClick(View view) {

        // With no connection nothing is tracked, posted or opened; only a snackbar is shown.
        if (GeneralUtils.isInternetAvailable(context)) {
            // Get the selected card position
            selectedPosition = getAdapterPosition();
            // getAdapterPosition is negative when the holder is not bound to a row, for example
            // during removal, so the tap is ignored.
            if (selectedPosition < 0) {
                return;
            }

            ((ActivityMain) context).trackEventName("DP_1");
            ((ActivityMain) context).trackEvent("Daily Plan Interaction", "view", "cardTap " + cards.get(selectedPosition).getType());

            // View Details action code
            int actionCode = CardAction.ViewCardDetailAction.getValue();

            // Select the appropriate code
            switch (cards.get(selectedPosition).getPlanType()) {
                case WORKOUT:
                    actionCode = CardAction.WorkoutCardViewDetailAction.getValue();
                    break;
                case WATER:
                    actionCode = CardAction.WaterCardViewDetailAction.getValue();
                    break;
                case STEP:
                    actionCode = CardAction.StepCardViewDetailAction.getValue();
                    break;
                case FITTEST:
                    actionCode = CardAction.FitTestCardViewDetailAction.getValue();
                    break;
                case WEIGHT:
                    actionCode = CardAction.WeightCardViewDetailAction.getValue();
                    break;
                case MEAL:
                    actionCode = CardAction.MealCardViewDetailAction.getValue();
                    break;
                case CALORIEINTAKE:
                    actionCode = CardAction.CalorieIntakeCardViewDetailAction.getValue();
                    break;
                case BLOG:
                    actionCode = CardAction.BlogCardViewDetailAction.getValue();
                default:
                    break;
            }

            if (cards.get(selectedPosition).getSuggestionId() != null) {
                // View Details action code with Suggestion ID
                ((ActivityMain) context).postTimelineCardWithText(actionCode, cards.get(selectedPosition).getId(),
                        cards.get(selectedPosition).getSuggestionId());
            } else {
                ((ActivityMain) context).postTimelineCardWithText(actionCode, cards.get(selectedPosition).getId(), null);
            }
            /* reduce the position for each separator */
            int adapterPosition = selectedPosition;
            // The bound uses the saved copy because selectedPosition shrinks inside the loop.
            // Example: for [SEPARATOR, WATER, SEPARATOR, MEAL], a tap on index 3 counts two
            // separators and gives 1, MEAL's place among the non-separator cards.
            for (int i = 0; i < adapterPosition + 1; i++) {
                if (cards.get(i).getPlanType() == CardType.SEPARATOR) {
                    selectedPosition--;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("cardPosition", selectedPosition);
            // The cache travels as a Serializable extra, and the detail screen reads the adjusted
            // cardPosition against it, not against the full list.
            bundle.putSerializable("cardList", cardList);

            String title = context.getString(R.string.dashboard_dailyplan1);
            ((ActivityMain) context).showFragmentWithTitle(new DailyPlanDetailCardItemFragment_(),
                    bundle, title);

        } else {
            ((ActivityMain) context).showSnackbar(context.getString(R.string.alert_no_internet_connection_title), null);
        }
    }
}
