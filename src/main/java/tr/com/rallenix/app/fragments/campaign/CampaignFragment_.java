/*
 * Binds the campaign layout and sets up the WebView through the AndroidAnnotations view-change
 * notifier. onCreate registers this fragment with its own notifier, onCreateView keeps the root
 * view, and onViewCreated fires the notifier. onViewChanged then looks up the WebView, builds the
 * step-count header, enables JavaScript, installs CampaignWebViewClient and loads the URL the
 * parent read from the arguments. Registration must happen in onCreate, before onViewCreated fires
 * the notifier.
 */
package tr.com.rallenix.app.fragments.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;

public final class CampaignFragment_ extends CampaignFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The notifier is swapped in only around super.onCreate, so the registration lands in
        // annotationHelper; the previous notifier is then restored.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null after onDestroyView has cleared rootView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // campaign_layout is inflated only when the parent supplies no view, and it is not
        // attached because the fragment manager adds it.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.campaign_layout, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.webView = (WebView) hasViews.internalFindViewById(R.id.campaignWeb);
        if (getActivity() != null) {
            userMetrics = UserProfile.loadSavedUser(getActivity());
            if (userMetrics != null && userMetrics.getDailyStepLog() != null) {
                // With no saved user or no step log the header value stays "0"; a log of 4500
                // sends "4500".
                stepCount = userMetrics.getDailyStepLog();
            }
            urlParams = new HashMap<>();
            urlParams.put("stepCount", "" + stepCount);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new CampaignWebViewClient());
            if (url != null) {
                webView.loadUrl(url, urlParams);
            }
            // Consuming every long press suppresses the WebView's default long-press handling.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public final boolean onLongClick(View v) {
                    return true;
                }
            });
            ((ActivityMain) getActivity()).hideNotification();
        }
    }
}
