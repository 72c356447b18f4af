/*
 * Shows one daily-plan calorie card in detail: a cover image, a current-over-goal calorie count
 * with an animated progress circle, a status tag, data-source icons, share buttons and a link to
 * the calorie report. newInstance stores the card in the fragment arguments, onCreate reads it
 * back, and onCreateView builds the whole view from it while the fragment is attached to its host.
 * The status switch must run before addSourceIcons, because both decide how the status row is
 * shown and they share the hasStatus flag. The click handlers act through the activity field,
 * which onCreateView and onResume both take from the host, which must be an ActivityMain.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import java.util.Locale;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.view.CardCircleItem_;

/**
 * Detail page for a single calorie-intake card; its view is built entirely inside onCreateView
 * from the card passed to newInstance.
 */
public class CalorieIntakeCardFragment extends Fragment {

    // Fades an image in only the first time its URI is loaded.
    private static final class FadeInOnceListener extends SimpleImageLoadingListener {
        /**
         * Static, so one list is shared by every listener and every instance of this fragment for
         * the life of the process; a URI added here is never animated again, even in a new
         * fragment.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<>());

        private FadeInOnceListener() {
        }

        /**
         * Runs when the image loader finishes a request. A null bitmap does nothing. Otherwise the
         * view gets a 500 ms fade only when its URI is not yet in loadedUris. For example, the
         * first load of a card image fades in, and showing the same URI again later appears at
         * once.
         */
        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (!loadedUris.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

    /**
     * Set in onCreateView and again in each onResume. The click handlers read it, and the report
     * handler does nothing while it is null.
     */
    private Context context;

    /**
     * The host cast to ActivityMain. Sharing, event tracking and fragment navigation all go
     * through it, so any host that is not an ActivityMain fails at the cast.
     */
    private ActivityMain activity;

    private IWebServiceQueries webServiceQueries;

    /**
     * Filled only in onCreate from the "calorieIntakeCard" argument; onCreateView and
     * addSourceIcons read it without a null check, so the fragment is meant to be made through
     * newInstance.
     */
    private DailyPlanItem card;

    /**
     * Header value in the form "Bearer " followed by the stored bearer id; it is built once per
     * view creation.
     */
    private String authorization;

    /**
     * One FadeInOnceListener per view creation; the set of already-faded URIs is still shared
     * through its static list.
     */
    private ImageLoadingListener imageLoadingListener;

    private DisplayImageOptions displayOptions;

    private ImageView cardImage;

    private View overlay;

    /**
     * Progress ring fed with the card's current and goal counts.
     */
    private CardCircleItem_ calorieCircle;

    private TextView currentGoalText;

    private TextView currentGoalUnitText;

    /**
     * Row holding the status tag. The status switch shows it (0, VISIBLE) or hides it while
     * keeping its space (4, INVISIBLE). addSourceIcons may then remove it fully (8, GONE) when no
     * status tag was chosen.
     */
    private LinearLayout statusLayout;

    /**
     * Container that addSourceIcons fills with one icon per recognised source id.
     */
    private LinearLayout sourceLayout;

    private TextView statusText;

    private TextView descriptionTitle;

    private TextView descriptionSubtitle;

    private LinearLayout action1Layout;

    private TextView action1Text;

    private LinearLayout action2Layout;

    private LinearLayout facebookButton;

    private LinearLayout twitterButton;

    private LinearLayout instagramButton;

    private LinearLayout actionMoreLayout;

    private TextView actionMoreText;

    /**
     * Becomes true only for the six statuses that show a tag. addSourceIcons reads it to decide
     * whether it may collapse the status row, so it must be set before that method runs.
     */
    private boolean hasStatus = false;

    /**
     * Factory that puts the card into the arguments Bundle under "calorieIntakeCard" so onCreate
     * can restore it. DailyPlanItem therefore has to be Serializable.
     */
    public static CalorieIntakeCardFragment newInstance(DailyPlanItem calorieIntakeCard) {
        CalorieIntakeCardFragment fragment = new CalorieIntakeCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("calorieIntakeCard", calorieIntakeCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the argument only when it is present; without it card stays null.
        if (getArguments() != null && getArguments().getSerializable("calorieIntakeCard") != null) {
            this.card = (DailyPlanItem) getArguments().getSerializable("calorieIntakeCard");
        }
    }

    /**
     * Takes the context and activity from the host again whenever the fragment resumes, so the
     * click handlers use the current host.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            this.context = getActivity();
            this.activity = (ActivityMain) getActivity();
        }
    }

    /**
     * Inflates the layout and looks up every child view, then fills them from card only when
     * getActivity() is non-null. If it is null, the bare layout is returned with no data, fonts or
     * click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.daily_plan_calorie_card_item_detail_layout, container, false);
        this.cardImage = (ImageView) mView.findViewById(R.id.cardImage);
        this.overlay = mView.findViewById(R.id.overlay);
        this.calorieCircle = (CardCircleItem_) mView.findViewById(R.id.cardCalorieCircle);
        this.currentGoalText = (TextView) mView.findViewById(R.id.calorieCardCurrentGoal);
        this.currentGoalUnitText = (TextView) mView.findViewById(R.id.calorieCardCurrentGoalUnit);
        this.statusLayout = (LinearLayout) mView.findViewById(R.id.cardViewStatusLayout);
        this.sourceLayout = (LinearLayout) mView.findViewById(R.id.cardViewSourceLayout);
        this.statusText = (TextView) mView.findViewById(R.id.cardViewStatusText);
        this.descriptionTitle = (TextView) mView.findViewById(R.id.cardDescriptionTitle);
        this.descriptionSubtitle = (TextView) mView.findViewById(R.id.cardDescriptionSubtitle);
        this.action1Layout = (LinearLayout) mView.findViewById(R.id.action1Layout);
        this.action1Text = (TextView) mView.findViewById(R.id.action1Text);
        this.action2Layout = (LinearLayout) mView.findViewById(R.id.action2Layout);
        this.facebookButton = (LinearLayout) mView.findViewById(R.id.facebookButton);
        this.twitterButton = (LinearLayout) mView.findViewById(R.id.twitterButton);
        this.instagramButton = (LinearLayout) mView.findViewById(R.id.instagramButton);
        this.actionMoreLayout = (LinearLayout) mView.findViewById(R.id.actionMoreLayout);
        this.actionMoreText = (TextView) mView.findViewById(R.id.actionMoreText);
        // Everything below needs a Context: string and drawable lookups, fonts, the web service
        // client and new ImageViews.
        if (getActivity() != null) {
            this.context = getActivity();
            this.activity = (ActivityMain) getActivity();
            this.webServiceQueries = WebServiceClient.createWebService(this.context);
            BearerStore.getInstance();
            // BearerStore.getInstance() is called first and its result ignored; only the static
            // getBearerId() value is used, with "Bearer " in front.
            this.authorization = "Bearer " + BearerStore.getBearerId();
            FontUtils.applyPrimaryFont(this.context, this.currentGoalText);
            FontUtils.applySecondaryFont(this.context, this.currentGoalUnitText);
            FontUtils.applyPrimaryFont(this.context, this.statusText);
            FontUtils.applySecondaryFont(this.context, this.descriptionTitle);
            FontUtils.applyPrimaryFont(this.context, this.descriptionSubtitle);
            FontUtils.applyPrimaryFont(this.context, this.action1Text);
            FontUtils.applyPrimaryFont(this.context, this.actionMoreText);
            // Maps the card status to a tag. INSUFFICIENT, EXCEEDED, OVERACHIEVED, FALLS_SHORT,
            // COMPLETED and FAIL show the row with a text, an icon and a red or green background.
            // Every other value, including default, hides the row but keeps its space.
            CardStatus cardStatus = this.card.getStatus();
            // With a null status the switch and setText are skipped, so the status row keeps its
            // visibility and text from the layout.
            if (!(cardStatus == null || this.context == null)) {
                // Stays empty for the statuses that hide the row, so setText below clears the tag
                // text for them.
                String statusString = "";
                switch (cardStatus) {
                    // A low meal intake gets its own text (card_status_insufficient_meal) with the
                    // red warning tag.
                    case INSUFFICIENT:
                        this.hasStatus = true;
                        statusString = this.context.getString(R.string.card_status_insufficient_meal);
                        this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        this.statusText.setBackground(ContextCompat.getDrawable(this.context, R.drawable.card_tag_red));
                        this.statusLayout.setVisibility(0);
                        break;
                    case EXCEEDED:
                        this.hasStatus = true;
                        statusString = this.context.getString(R.string.card_status_over_limit);
                        this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        this.statusText.setBackground(ContextCompat.getDrawable(this.context, R.drawable.card_tag_red));
                        this.statusLayout.setVisibility(0);
                        break;
                    // A goal that was overachieved counts as a good result: green tag with a check
                    // icon.
                    case OVERACHIEVED:
                        this.hasStatus = true;
                        statusString = this.context.getString(R.string.card_status_noteworthy);
                        this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        this.statusText.setBackground(ContextCompat.getDrawable(this.context, R.drawable.card_tag_green));
                        this.statusLayout.setVisibility(0);
                        break;
                    // FALLS_SHORT and FAIL share the same text and red warning tag.
                    case FALLS_SHORT:
                        this.hasStatus = true;
                        statusString = this.context.getString(R.string.card_status_insufficient);
                        this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        this.statusText.setBackground(ContextCompat.getDrawable(this.context, R.drawable.card_tag_red));
                        this.statusLayout.setVisibility(0);
                        break;
                    // The background is set before the icon here and after it in the other cases;
                    // both setters are independent, so the result is the same.
                    case COMPLETED:
                        this.hasStatus = true;
                        statusString = this.context.getString(R.string.card_status_completed);
                        this.statusText.setBackground(ContextCompat.getDrawable(this.context, R.drawable.card_tag_green));
                        this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        this.statusLayout.setVisibility(0);
                        break;
                    case FAIL:
                        this.hasStatus = true;
                        statusString = this.context.getString(R.string.card_status_insufficient);
                        this.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        this.statusText.setBackground(ContextCompat.getDrawable(this.context, R.drawable.card_tag_red));
                        this.statusLayout.setVisibility(0);
                        break;
                    // This case and every case after it, including default, make the row INVISIBLE
                    // (4): the tag is hidden but its space stays in the layout.
                    case NOTSTARTED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case STARTED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case IDLE:
                        this.statusLayout.setVisibility(4);
                        break;
                    case PROGRESS:
                        this.statusLayout.setVisibility(4);
                        break;
                    case SUGGESTED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case ABONDONED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case UPCOMING:
                        this.statusLayout.setVisibility(4);
                        break;
                    case RESTDAY_PLAN:
                        this.statusLayout.setVisibility(4);
                        break;
                    case RESTDAY_COMPLETED_PERSONAL:
                        this.statusLayout.setVisibility(4);
                        break;
                    case RESTDAY_LOGGED_ACTIVITY:
                        this.statusLayout.setVisibility(4);
                        break;
                    case RESTDAY_COMPLETED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case EVENT_SUGGESTED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case EVENT_FOLLOWUP:
                        this.statusLayout.setVisibility(4);
                        break;
                    case EVENT_LOGGED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case CLASS_SUGGESTED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case CLASS_FOLLOWUP:
                        this.statusLayout.setVisibility(4);
                        break;
                    case CLASS_LOGGED:
                        this.statusLayout.setVisibility(4);
                        break;
                    case LOGREMINDER:
                        this.statusLayout.setVisibility(4);
                        break;
                    case PROGRESS1:
                        this.statusLayout.setVisibility(4);
                        break;
                    case END:
                        this.statusLayout.setVisibility(4);
                        break;
                    case READ:
                        this.statusLayout.setVisibility(4);
                        break;
                    case UNREAD:
                        this.statusLayout.setVisibility(4);
                        break;
                    case CONTENT_REMINDER:
                        this.statusLayout.setVisibility(4);
                        break;
                    default:
                        this.statusLayout.setVisibility(4);
                        break;
                }
                // Runs after every status case, so the text always matches the status chosen
                // above.
                this.statusText.setText(statusString);
            }
            // Must come after the status switch because it reads hasStatus.
            addSourceIcons();
            this.imageLoadingListener = new FadeInOnceListener();
            // While loading, the view shows card_image_default. An empty URI or a failed load
            // shows card_default. Results are cached in memory and on disk, and the view is
            // cleared before each load so a reused view does not show an old image.
            this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.card_image_default).showImageForEmptyUri(R.drawable.card_default).showImageOnFail(R.drawable.card_default).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
            // Semi-transparent black overlay over the card image
            this.overlay.setBackgroundColor(2130706432);
            // Loads the image asynchronously with the options above; FadeInOnceListener runs when
            // it completes.
            ImageLoader.getInstance().displayImage(this.card.getImage(), this.cardImage, this.displayOptions, this.imageLoadingListener);
            this.descriptionTitle.setText(this.card.getTitle());
            this.descriptionSubtitle.setText(this.card.getBody());
            // Shown as "current / goal", e.g. a current count of 1200 and a goal of 2000 give
            // "1200 / 2000".
            this.currentGoalText.setText(this.card.getCurrentCount() + " / " + this.card.getGoalCount());
            // The unit label is upper-cased with the device's default locale.
            this.currentGoalUnitText.setText(getString(R.string.card_calorie).toUpperCase(Locale.getDefault()));
            // The circle gets the same two counts as the text, so the ring and the numbers agree.
            this.calorieCircle.animateProgress(this.card.getCurrentCount(), this.card.getGoalCount());
        
            // Each share button posts a timeline entry with its own CardAction value, the card id
            // and no text. Nothing happens while activity is null.
            this.facebookButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (CalorieIntakeCardFragment.this.activity != null) {
                        CalorieIntakeCardFragment.this.activity.postTimelineCardWithText(CardAction.CalorieIntakeCardFacebookShare.getValue(), CalorieIntakeCardFragment.this.card.getId(), null);
                    }
                }
                
           });

        
            this.twitterButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (CalorieIntakeCardFragment.this.activity != null) {
                        CalorieIntakeCardFragment.this.activity.postTimelineCardWithText(CardAction.CalorieIntakeCardTwitterShare.getValue(), CalorieIntakeCardFragment.this.card.getId(), null);
                    }
                }
            });
        
        // Set inside the same getActivity() check as the other listeners, so none of these buttons
        // react when the view was built without a host.
        this.instagramButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (CalorieIntakeCardFragment.this.activity != null) {
                    CalorieIntakeCardFragment.this.activity.postTimelineCardWithText(CardAction.CalorieIntakeCardInstagramShare.getValue(), CalorieIntakeCardFragment.this.card.getId(), null);
                }
            }
        });

        // Opens the calorie report. It needs both context and activity, since the connectivity
        // check uses the context.
        this.actionMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!(CalorieIntakeCardFragment.this.context == null || CalorieIntakeCardFragment.this.activity == null)) {
                    // Analytics go out before the connectivity check, so they are recorded whether
                    // or not the report can open.
                    CalorieIntakeCardFragment.this.activity.trackEventName("DP_36");
                    CalorieIntakeCardFragment.this.activity.trackEvent("Daily Plan Interaction", "view", "dailyCalorieReportsTap");
                    CalorieIntakeCardFragment.this.activity.logIntercomEvent("dailyCalorieReportsTap");
                    // The report tap is also posted as a timeline action for this card, also
                    // regardless of connectivity.
                    CalorieIntakeCardFragment.this.activity.postTimelineCardWithText(CardAction.CalorieIntakeCardCalorieReport.getValue(), CalorieIntakeCardFragment.this.card.getId(), null);
                    // With a network connection, the report fragment is opened. Without one, only
                    // the no-connection snackbar is shown.
                    if (GeneralUtils.isInternetAvailable(CalorieIntakeCardFragment.this.context)) {
                        Bundle bundle = new Bundle();
                        // The report fragment reads "StartItemNumber" from this bundle; this
                        // handler always passes 2.
                        bundle.putInt("StartItemNumber", 2);
                        CalorieIntakeCardFragment.this.activity.showFragmentWithTitleRes(new FragmentReportMain_(), bundle, R.string.fragment_report_main_action_bar_label);
                        // Returning here keeps the no-connection snackbar below from showing after
                        // the report has opened.
                        return;
                    }
                    CalorieIntakeCardFragment.this.activity.showSnackbar(CalorieIntakeCardFragment.this.getString(R.string.alert_no_internet_connection_title), null);
                }
            }
        });
    }
    return mView;
}

/**
 * Adds one icon to sourceLayout for each recognised id in the card's source list, in list order. A
 * null or empty list makes sourceLayout INVISIBLE and adds nothing.
 */
private void addSourceIcons() {
    ArrayList<Integer> sourceList = this.card.getSourceList();
    if (sourceList == null || sourceList.size() <= 0) {
        this.sourceLayout.setVisibility(4);
        return;
    }
    // An id with no matching case still creates an ImageView, but it is never added. sourceLayout
    // is made VISIBLE anyway. For example, [2, 7] adds one icon, and a list holding only 7 shows
    // an empty visible row.
    for (int i = 0; i < sourceList.size(); i++) {
        // A new view is built for every entry, so duplicate ids in the list give duplicate icons.
        ImageView imgSource = new ImageView(this.context);
        switch (sourceList.get(i).intValue()) {
            case 2:
                // Each recognised source removes the status row entirely (GONE) when no status tag
                // was chosen, so the source icons take its place. When a tag is shown, the row
                // stays.
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_applehealth);
                // The view has to be added before getLayoutParams: addView gives it
                // LinearLayout.LayoutParams, which makes the cast below valid. Before that the
                // view has no layout params.
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams1 = (LayoutParams) imgSource.getLayoutParams();
                // Width and height are in raw pixels (84 by 84), not dp, so the icon's physical
                // size depends on screen density.
                imgParams1.width = 84;
                imgParams1.height = 84;
                imgSource.setLayoutParams(imgParams1);
                break;
            // Every case below repeats the same steps with a different drawable: collapse the
            // status row if there is no tag, set the background, add the view, then size it to 84
            // pixels.
            case 3:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_googlefit);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams2 = (LayoutParams) imgSource.getLayoutParams();
                imgParams2.width = 84;
                imgParams2.height = 84;
                imgSource.setLayoutParams(imgParams2);
                break;
            case 4:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams3 = (LayoutParams) imgSource.getLayoutParams();
                imgParams3.width = 84;
                imgParams3.height = 84;
                imgSource.setLayoutParams(imgParams3);
                break;
            case 5:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_azumio);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams4 = (LayoutParams) imgSource.getLayoutParams();
                imgParams4.width = 84;
                imgParams4.height = 84;
                imgSource.setLayoutParams(imgParams4);
                break;
            case 6:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_dailymile);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams5 = (LayoutParams) imgSource.getLayoutParams();
                imgParams5.width = 84;
                imgParams5.height = 84;
                imgSource.setLayoutParams(imgParams5);
                break;
            case 8:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_fsecret);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams6 = (LayoutParams) imgSource.getLayoutParams();
                imgParams6.width = 84;
                imgParams6.height = 84;
                imgSource.setLayoutParams(imgParams6);
                break;
            case 9:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_fitbit);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams7 = (LayoutParams) imgSource.getLayoutParams();
                imgParams7.width = 84;
                imgParams7.height = 84;
                imgSource.setLayoutParams(imgParams7);
                break;
            case 10:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_fitbug);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams8 = (LayoutParams) imgSource.getLayoutParams();
                imgParams8.width = 84;
                imgParams8.height = 84;
                imgSource.setLayoutParams(imgParams8);
                break;
            case 11:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_garmin);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams9 = (LayoutParams) imgSource.getLayoutParams();
                imgParams9.width = 84;
                imgParams9.height = 84;
                imgSource.setLayoutParams(imgParams9);
                break;
            case 12:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_ihealth);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams10 = (LayoutParams) imgSource.getLayoutParams();
                imgParams10.width = 84;
                imgParams10.height = 84;
                imgSource.setLayoutParams(imgParams10);
                break;
            case 13:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_jawbone);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams11 = (LayoutParams) imgSource.getLayoutParams();
                imgParams11.width = 84;
                imgParams11.height = 84;
                imgSource.setLayoutParams(imgParams11);
                break;
            case 14:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams12 = (LayoutParams) imgSource.getLayoutParams();
                imgParams12.width = 84;
                imgParams12.height = 84;
                imgSource.setLayoutParams(imgParams12);
                break;
            case 15:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_misfit);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams13 = (LayoutParams) imgSource.getLayoutParams();
                imgParams13.width = 84;
                imgParams13.height = 84;
                imgSource.setLayoutParams(imgParams13);
                break;
            case 16:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_movable);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams14 = (LayoutParams) imgSource.getLayoutParams();
                imgParams14.width = 84;
                imgParams14.height = 84;
                imgSource.setLayoutParams(imgParams14);
                break;
            case 17:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_moves);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams15 = (LayoutParams) imgSource.getLayoutParams();
                imgParams15.width = 84;
                imgParams15.height = 84;
                imgSource.setLayoutParams(imgParams15);
                break;
            case 18:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams16 = (LayoutParams) imgSource.getLayoutParams();
                imgParams16.width = 84;
                imgParams16.height = 84;
                imgSource.setLayoutParams(imgParams16);
                break;
            case 19:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_runkeeper);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams17 = (LayoutParams) imgSource.getLayoutParams();
                imgParams17.width = 84;
                imgParams17.height = 84;
                imgSource.setLayoutParams(imgParams17);
                break;
            case 20:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_strava);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams18 = (LayoutParams) imgSource.getLayoutParams();
                imgParams18.width = 84;
                imgParams18.height = 84;
                imgSource.setLayoutParams(imgParams18);
                break;
            case 21:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_striiv);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams19 = (LayoutParams) imgSource.getLayoutParams();
                imgParams19.width = 84;
                imgParams19.height = 84;
                imgSource.setLayoutParams(imgParams19);
                break;
            case 22:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_vitadock);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams20 = (LayoutParams) imgSource.getLayoutParams();
                imgParams20.width = 84;
                imgParams20.height = 84;
                imgSource.setLayoutParams(imgParams20);
                break;
            case 23:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_withings);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams21 = (LayoutParams) imgSource.getLayoutParams();
                imgParams21.width = 84;
                imgParams21.height = 84;
                imgSource.setLayoutParams(imgParams21);
                break;
            case 24:
                if (!this.hasStatus) {
                    this.statusLayout.setVisibility(8);
                }
                imgSource.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                this.sourceLayout.addView(imgSource);
                LayoutParams imgParams22 = (LayoutParams) imgSource.getLayoutParams();
                imgParams22.width = 84;
                imgParams22.height = 84;
                imgSource.setLayoutParams(imgParams22);
                break;
        }
        // Runs on every loop pass, so a non-empty list always ends with sourceLayout VISIBLE, even
        // when no id matched.
        this.sourceLayout.setVisibility(0);
    }
}}
