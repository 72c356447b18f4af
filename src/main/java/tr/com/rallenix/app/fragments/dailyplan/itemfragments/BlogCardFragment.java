/*
 * Shows one daily-plan blog card. The fragment receives a serialized DailyPlanItem through its
 * arguments, and onCreateView inflates the card layout and fills it from that item. The card's
 * status decides whether a coloured status tag with an icon and message is shown. The item's
 * source ids become a row of small icons, and its image is loaded through Universal Image Loader
 * with a listener that fades each image in only the first time its URI is seen. Tapping the
 * read-more area records analytics, posts a timeline action for the card, then either opens a deep
 * link parsed from the article URL or opens that URL in InAppBrowserActivity.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.commons.lang3.text.WordUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.InAppBrowserActivity;
import tr.com.rallenix.app.activities.SplashActivity;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * Class to represent a Blog card fragment.
 */
public class BlogCardFragment extends Fragment {
    // UI widgets
    private LinearLayout statusLayout;
    /**
     * Row that addSourceIcons fills with one fixed-size icon for each recognised source id, and
     * hides when the item has no sources.
     */
    private LinearLayout sourceLayout;
    /**
     * Holds the tag message: an empty string for statuses that hide the tag, and a status-specific
     * string for the tagged ones.
     */
    private TextView statusText;
    private ImageView cardImage;
    /**
     * onCreateView gives this view a semi-transparent black background (ARGB 0x7f000000, roughly
     * half opacity).
     */
    private View overlay;
    private TextView contentName;
    private TextView descriptionSubtitle;

    /**
     * Clickable read-more area; its listener holds all tracking, timeline-post and navigation
     * logic for the card.
     */
    private LinearLayout action2Layout;
    /**
     * Label of the read-more area; it is replaced by the item's button text only when that text is
     * non-null, otherwise the layout's own text stays.
     */
    private TextView action2Text;

    /**
     * A new instance is created for each view in onCreateView, but every instance shares the
     * static URI list in FadeInImageListener.
     */
    private ImageLoadingListener loadingListener;
    /**
     * Built once per view in onCreateView and passed with every displayImage call for the card
     * image.
     */
    private DisplayImageOptions displayOptions;

    // Context
    private Context context;

    /**
     * Built from the host context in onCreateView, only while the fragment is attached.
     */
    private IWebServiceQueries webService;
    /**
     * The card being shown, read back from the arguments in onCreate; it stays null when the
     * fragment was created without newInstance.
     */
    private DailyPlanItem blogCard;
    /**
     * Set to true in onCreateView only for the COMPLETED, OVERACHIEVED and EXCEEDED statuses;
     * every other status, including the other tagged ones, leaves it false.
     */
    private boolean completed = false;

    /**
     * Authorization header value captured once when the view is created: for a stored bearer id X
     * it holds "Bearer X".
     */
    private String authHeader;

    /**
     * Host activity, cast in onCreateView; the click listener uses it for tracking, timeline
     * posts, deep links and starting the browser.
     */
    private ActivityMain activity;

    /**
     * Stores the item as a Serializable under the "blogCard" key, which onCreate reads back. Going
     * through arguments means the framework keeps the item when it recreates the fragment, so use
     * this factory rather than the constructor.
     */
    public static BlogCardFragment newInstance(DailyPlanItem dailyPlanItem) {
        BlogCardFragment fragment = new BlogCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("blogCard", dailyPlanItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against a fragment created without arguments or without the key; in that case
        // blogCard stays null and onCreateView cannot read its status.
        if(getArguments() != null && getArguments().getSerializable("blogCard") != null){
            blogCard = (DailyPlanItem) getArguments().getSerializable("blogCard");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the cached context on each resume; when getActivity returns null the previous
        // value is kept rather than cleared.
        if (getActivity() != null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because onCreateView must return an unattached view
        // for the fragment manager to add itself.
        View view =  inflater.inflate(R.layout.daily_plan_blog_card_item_detail_layout, container, false);

        cardImage = (ImageView) view.findViewById(R.id.cardImage);
        overlay = view.findViewById(R.id.overlay);
        contentName = (TextView) view.findViewById(R.id.blogCardContentName);
        statusLayout = (LinearLayout) view.findViewById(R.id.cardViewStatusLayout);
        sourceLayout = (LinearLayout) view.findViewById(R.id.cardViewSourceLayout);
        statusText = (TextView) view.findViewById(R.id.cardViewStatusText);
        descriptionSubtitle = (TextView) view.findViewById(R.id.cardDescriptionSubtitle);
        action2Layout = (LinearLayout) view.findViewById(R.id.action2Layout);
        action2Text = (TextView) view.findViewById(R.id.action2Text);

        // All filling happens only while attached; when getActivity is null the bare inflated
        // layout is returned with no text, image or click listener.
        if (getActivity() != null) {
            context = getActivity();
            // The host must be an ActivityMain, otherwise this cast throws ClassCastException.
            activity = (ActivityMain) getActivity();

            webService = WebServiceClient.createWebService(context);
            authHeader = "Bearer " + BearerStore.getInstance().getBearerId();

            // Set font for the widgets
            FontUtils.applyTitleFont(context, contentName);
            FontUtils.applyTextFont(context, statusText);
            FontUtils.applyTextFont(context, descriptionSubtitle);
            FontUtils.applyTitleFont(context, action2Text);
            
            // blogCard must be non-null here. The switch below decides the tag's visibility and,
            // for the tagged statuses, its message, icon and background.
            CardStatus cardStatus = blogCard.getStatus();
            // A null status skips the switch and the text update, leaving the tag exactly as
            // inflated from the layout.
            if (cardStatus != null && context != null) {
                // Stays empty for every status that hides the tag, so the text written after the
                // switch is blank for them.
                String statusMessage = "";
                switch (cardStatus) {
                    case IDLE:
                        // INVISIBLE keeps the tag's space in the layout, unlike GONE, so the card
                        // keeps the same shape whether or not a tag is shown.
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case PROGRESS:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    // Green tag with a check icon; together with OVERACHIEVED and EXCEEDED this is
                    // one of the statuses that mark the card completed.
                    case COMPLETED:
                        statusMessage = context.getString(R.string.card_status_completed);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        // Puts the check icon to the left of the tag text; the zeros mean no top,
                        // right or bottom drawable.
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0,0,0);
                        statusLayout.setVisibility(View.VISIBLE);
                        completed = true;
                        break;
                    case OVERACHIEVED:
                        statusMessage = context.getString(R.string.card_status_noteworthy);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0,0,0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        statusLayout.setVisibility(View.VISIBLE);
                        completed = true;
                        break;
                    case END:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    // Red tag with a warning icon, yet it still sets completed, unlike
                    // INSUFFICIENT, FAIL and FALLS_SHORT.
                    case EXCEEDED:
                        statusMessage = context.getString(R.string.card_status_over_limit);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0,0,0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        completed = true;
                        break;
                    // INSUFFICIENT, FAIL and FALLS_SHORT all show the same red warning tag with
                    // the insufficient message and leave completed false.
                    case INSUFFICIENT:
                        statusMessage = context.getString(R.string.card_status_insufficient);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0,0,0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case FAIL:
                        statusMessage = context.getString(R.string.card_status_insufficient);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0,0,0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case ABONDONED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case UPCOMING:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case SUGGESTED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case LOGREMINDER:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_PLAN:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_COMPLETED_PERSONAL:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_LOGGED_ACTIVITY:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_COMPLETED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EVENT_SUGGESTED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EVENT_FOLLOWUP:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EVENT_LOGGED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CLASS_SUGGESTED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CLASS_FOLLOWUP:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CLASS_LOGGED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case PROGRESS1:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case NOTSTARTED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case STARTED:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case FALLS_SHORT:
                        statusMessage = context.getString(R.string.card_status_insufficient);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0,0,0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case READ:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case UNREAD:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CONTENT_REMINDER:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    // Any CardStatus value not listed above also hides the tag.
                    default:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                }

                // Written once after the switch: status COMPLETED puts the completed message here,
                // while status READ writes an empty string onto the hidden tag.
                statusText.setText(statusMessage);
            }
		
			// Must run after context is assigned, because addSourceIcons builds its ImageViews
			// from it.
			addSourceIcons();

            // Read more
            if(blogCard != null && blogCard.getButtonText() != null){
                action2Text.setText(blogCard.getButtonText());
            }

            // The listener object belongs to this view, but the URIs it remembers live in a static
            // list shared by all of them, so an image faded in on one card shows without fading on
            // another card with the same URI.
            loadingListener = new FadeInImageListener();
            // card_image_default shows while loading, and card_default replaces an empty URI or a
            // failed load. Memory and disk caching let repeat displays skip the network, and
            // resetViewBeforeLoading clears any previous bitmap from the ImageView first.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.card_image_default).
                    showImageForEmptyUri(R.drawable.card_default).
                    showImageOnFail(R.drawable.card_default).
                    cacheInMemory(true).
                    cacheOnDisk(true).resetViewBeforeLoading(true).build();

            // Card image
            overlay.setBackgroundColor(0x7f000000);
            // Loads asynchronously; the listener's onLoadingComplete runs once the bitmap is ready
            // and decides whether to animate it.
            ImageLoader.getInstance().displayImage(blogCard.getImage(), cardImage, displayOptions, loadingListener);

            // Card content name
            contentName.setText(blogCard.getTitle());
		
            // Description
            descriptionSubtitle.setText(blogCard.getBody());

            // Registered only in the attached branch, so a view built without an activity does not
            // react to taps.
            action2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics come first, so the tap is recorded even when the later navigation
                    // throws or does nothing.
                    activity.trackScreen("DP_39");
                    activity.trackEvent("Daily Plan Interaction", "view", "blogCardReadMoreTap");
                    activity.trackEventName("blogCardReadMoreTap");

                    // The suggestion id is forwarded when present; otherwise null goes in its
                    // place with the same action value and card id.
                    if(blogCard.getSuggestionId() != null){
                        activity.postTimelineCardWithText(
                                CardAction.BlogCardReadMore.getValue(),
                                blogCard.getId(),
                                blogCard.getSuggestionId());
                    }else{
                        activity.postTimelineCardWithText(
                                CardAction.BlogCardReadMore.getValue(),
                                blogCard.getId(), null);
                    }

                    // With no article URL the tap only records analytics and posts the timeline
                    // action.
                    if(activity!=null &&
                            blogCard.getArticleUrl() != null){
                        // URLs containing "opendeeplink" are handled inside the app as a deep
                        // link; any other URL opens in InAppBrowserActivity.
                        if(blogCard.getArticleUrl().contains("opendeeplink")){
                            // Removes all whitespace because java.net.URI rejects unescaped spaces
                            // with URISyntaxException.
                            String articleUrl = blogCard.getArticleUrl().replaceAll("\\s", "");
                            try{
                                // Takes the query part of the cleaned URL as a map of parameter
                                // names to values, used below to find the link id.
                                Map<String, String> params = SplashActivity.parseQuery(new URI(articleUrl));
                                // The purchase type is stored and the screen tracked before any id
                                // is looked up, so both happen even when no id key exists or the
                                // id fails to parse.
                                AppPreferences.getInstance().setPurchaseType(activity, 20);
                                activity.trackScreen("P20_1_1");
                                // Keys are tried in this order and only the first match is used;
                                // for a query deeplinkid=5&id=9 the link opens with 5.
                                if(params.containsKey("deeplinkid")){
                                    String id = params.get("deeplinkid");
                                    // Integer.parseInt throws NumberFormatException for a
                                    // non-numeric or null value, which the catch below absorbs, so
                                    // openDeepLink is not called.
                                    int purchaseId = Integer.parseInt(id);
                                    activity.openDeepLink(purchaseId);
                                }else if(params.containsKey("deeplinkId")){
                                    String id = params.get("deeplinkId");
                                    int purchaseId = Integer.parseInt(id);
                                    activity.openDeepLink(purchaseId);
                                }else if(params.containsKey("id")){
                                    String id = params.get("id");
                                    int purchaseId = Integer.parseInt(id);
                                    activity.openDeepLink(purchaseId);
                                }else if(params.containsKey("Id")){
                                    String id = params.get("Id");
                                    int purchaseId = Integer.parseInt(id);
                                    activity.openDeepLink(purchaseId);
                                }
                            } catch (Exception e) {
                                // Catches URISyntaxException from the URI constructor, number
                                // format failures and anything thrown by parseQuery or
                                // openDeepLink; the tap then ends after printing the stack trace.
                                e.printStackTrace();
                            }
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("webViewUrl", blogCard.getArticleUrl());

                            if (blogCard != null && blogCard.getCompactTitle1() != null && blogCard.getCompactTitle1().compareToIgnoreCase("") != 0){
                                WordUtils.capitalize(blogCard.getCompactTitle1().toLowerCase(Locale.getDefault()));
                            }

                            // The browser gets the raw article URL, whitespace included, through
                            // the EXTRA_URL extra.
                            Intent intent = new Intent(activity, InAppBrowserActivity.class);
                            intent.putExtra(InAppBrowserActivity.EXTRA_URL, blogCard.getArticleUrl());
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }

        // Returned in both cases; when not attached this is the unfilled layout.
        return view;
    }
	
	/**
	 * Appends one icon per recognised source id to sourceLayout, in list order, then shows the
	 * row. Ids without a case get an ImageView that is never added, so they leave no gap: for a
	 * list [3, 7, 9], icons for 3 and 9 are added and 7 is skipped. Duplicate ids give duplicate
	 * icons, and nothing is removed first. blogCard must be non-null.
	 */
	private void addSourceIcons() {
		ArrayList<Integer> sourceList = blogCard.getSourceList();	
		
		// A null or empty list hides the row with INVISIBLE, keeping its space; a non-empty list
		// shows the row even when no id matched a case and the row stays empty.
		if(sourceList != null && sourceList.size() > 0){
			for(int i=0; i<sourceList.size(); i++){
				// Created for every id, but only a matching case attaches it to the row.
				ImageView image = new ImageView(context);
				switch(sourceList.get(i)){
                    case 2:
                        image.setBackgroundResource(R.drawable.humanapi_applehealth);
                        // Added before reading layout params because getLayoutParams returns null
                        // until the view has a parent; LinearLayout.addView supplies default
                        // LinearLayout.LayoutParams, which makes the cast below valid.
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams applehealth = (LinearLayout.LayoutParams)image.getLayoutParams();
                        // Layout params sizes are raw pixels, so the icon is 84 by 84 pixels at
                        // any screen density; every case below uses the same size.
                        applehealth.width = 84;
                        applehealth.height = 84;
                        // setLayoutParams requests a new layout so the changed size takes effect.
                        image.setLayoutParams(applehealth);
                        break;
                    case 3:
                        // Same steps as the case above; across the cases only the drawable
                        // changes.
                        image.setBackgroundResource(R.drawable.humanapi_googlefit);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams googlefit = (LinearLayout.LayoutParams)image.getLayoutParams();
                        googlefit.width = 84;
                        googlefit.height = 84;
                        image.setLayoutParams(googlefit);
                        break;
                    case 4:
                        image.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams twentythree = (LinearLayout.LayoutParams)image.getLayoutParams();
                        twentythree.width = 84;
                        twentythree.height = 84;
                        image.setLayoutParams(twentythree);
                        break;
                    case 5:
                        image.setBackgroundResource(R.drawable.humanapi_azumio);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams azumio = (LinearLayout.LayoutParams)image.getLayoutParams();
                        azumio.width = 84;
                        azumio.height = 84;
                        image.setLayoutParams(azumio);
                        break;
                    case 6:
                        image.setBackgroundResource(R.drawable.humanapi_dailymile);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams dailymile = (LinearLayout.LayoutParams)image.getLayoutParams();
                        dailymile.width = 84;
                        dailymile.height = 84;
                        image.setLayoutParams(dailymile);
                        break;
                    case 8:
                        image.setBackgroundResource(R.drawable.humanapi_fsecret);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams fsecret = (LinearLayout.LayoutParams)image.getLayoutParams();
                        fsecret.width = 84;
                        fsecret.height = 84;
                        image.setLayoutParams(fsecret);
                        break;
                    case 9:
                        image.setBackgroundResource(R.drawable.humanapi_fitbit);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams fitbit = (LinearLayout.LayoutParams)image.getLayoutParams();
                        fitbit.width = 84;
                        fitbit.height = 84;
                        image.setLayoutParams(fitbit);
                        break;
                    case 10:
                        image.setBackgroundResource(R.drawable.humanapi_fitbug);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams fitbug = (LinearLayout.LayoutParams)image.getLayoutParams();
                        fitbug.width = 84;
                        fitbug.height = 84;
                        image.setLayoutParams(fitbug);
                        break;
                    case 11:
                        image.setBackgroundResource(R.drawable.humanapi_garmin);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams garmin = (LinearLayout.LayoutParams)image.getLayoutParams();
                        garmin.width = 84;
                        garmin.height = 84;
                        image.setLayoutParams(garmin);
                        break;
                    case 12:
                        image.setBackgroundResource(R.drawable.humanapi_ihealth);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams ihealth = (LinearLayout.LayoutParams)image.getLayoutParams();
                        ihealth.width = 84;
                        ihealth.height = 84;
                        image.setLayoutParams(ihealth);
                        break;
                    case 13:
                        image.setBackgroundResource(R.drawable.humanapi_jawbone);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams jawbone = (LinearLayout.LayoutParams)image.getLayoutParams();
                        jawbone.width = 84;
                        jawbone.height = 84;
                        image.setLayoutParams(jawbone);
                        break;
                    case 14:
                        image.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams mapmyfitness = (LinearLayout.LayoutParams)image.getLayoutParams();
                        mapmyfitness.width = 84;
                        mapmyfitness.height = 84;
                        image.setLayoutParams(mapmyfitness);
                        break;
                    case 15:
                        image.setBackgroundResource(R.drawable.humanapi_misfit);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams misfit = (LinearLayout.LayoutParams)image.getLayoutParams();
                        misfit.width = 84;
                        misfit.height = 84;
                        image.setLayoutParams(misfit);
                        break;
                    case 16:
                        image.setBackgroundResource(R.drawable.humanapi_movable);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams movable = (LinearLayout.LayoutParams)image.getLayoutParams();
                        movable.width = 84;
                        movable.height = 84;
                        image.setLayoutParams(movable);
                        break;
                    case 17:
                        image.setBackgroundResource(R.drawable.humanapi_moves);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams moves = (LinearLayout.LayoutParams)image.getLayoutParams();
                        moves.width = 84;
                        moves.height = 84;
                        image.setLayoutParams(moves);
                        break;
                    case 18:
                        image.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams myfitnesspal = (LinearLayout.LayoutParams)image.getLayoutParams();
                        myfitnesspal.width = 84;
                        myfitnesspal.height = 84;
                        image.setLayoutParams(myfitnesspal);
                        break;
                    case 19:
                        image.setBackgroundResource(R.drawable.humanapi_runkeeper);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams runkeeper = (LinearLayout.LayoutParams)image.getLayoutParams();
                        runkeeper.width = 84;
                        runkeeper.height = 84;
                        image.setLayoutParams(runkeeper);
                        break;
                    case 20:
                        image.setBackgroundResource(R.drawable.humanapi_strava);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams strava = (LinearLayout.LayoutParams)image.getLayoutParams();
                        strava.width = 84;
                        strava.height = 84;
                        image.setLayoutParams(strava);
                        break;
                    case 22:
                        image.setBackgroundResource(R.drawable.humanapi_vitadock);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams vitadock = (LinearLayout.LayoutParams)image.getLayoutParams();
                        vitadock.width = 84;
                        vitadock.height = 84;
                        image.setLayoutParams(vitadock);
                        break;
                    case 23:
                        image.setBackgroundResource(R.drawable.humanapi_withings);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams withings = (LinearLayout.LayoutParams)image.getLayoutParams();
                        withings.width = 84;
                        withings.height = 84;
                        image.setLayoutParams(withings);
                        break;
                    case 24:
                        image.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams microsoftHealth = (LinearLayout.LayoutParams)image.getLayoutParams();
                        microsoftHealth.width = 84;
                        microsoftHealth.height = 84;
                        image.setLayoutParams(microsoftHealth);
                        break;
                    case 84:
                        image.setBackgroundResource(R.drawable.humanapi_striiv);
                        sourceLayout.addView(image);
                        LinearLayout.LayoutParams striiv = (LinearLayout.LayoutParams)image.getLayoutParams();
                        striiv.width = 84;
                        striiv.height = 84;
                        image.setLayoutParams(striiv);
                        break;
				}
			}

			// Shown once after the loop rather than for each icon.
			sourceLayout.setVisibility(View.VISIBLE);
		}else{
			sourceLayout.setVisibility(View.INVISIBLE);
		}
	}

    // Fades in each image only the first time its URI is displayed
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and process-wide: every card's listener reads and writes the same list, and the
         * shown code never removes entries, so it grows by one per distinct URI displayed.
         * synchronizedList makes each single call atomic; contains scans the list linearly.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as it is and records nothing, so a later successful
            // load of that URI still fades in.
            if (loadedImage != null) {
                // The cast assumes the loader was given an ImageView, as cardImage is here.
                ImageView imageView = (ImageView) view;
                // The first display is when the URI is not in the list yet: the first load of a
                // URI fades in over 500 ms, while later loads of it, for example from the memory
                // cache, show at once.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    // Recorded after the animation starts so the next display of this URI skips
                    // the fade.
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
