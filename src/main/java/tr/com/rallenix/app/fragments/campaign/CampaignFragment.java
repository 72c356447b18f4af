/*
 * Hosts a campaign page in a WebView and reacts to special links the page navigates to. The URL
 * comes from the fragment arguments in onCreate. webView and urlParams are filled in later by the
 * CampaignFragment_ subclass once the view exists. CampaignWebViewClient then inspects each
 * navigation and may reload the campaign URL, hand off to another app, close the screen, open a
 * mail app or open an in-app deep link. goBack lets the hosting activity send the back key into
 * the WebView history first.
 */
package tr.com.rallenix.app.fragments.campaign;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.activities.SplashActivity;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;

public class CampaignFragment extends Fragment {

    WebView webView;
    String url;
    /**
     * Extra HTTP request headers sent with every loadUrl of the campaign URL; the subclass fills
     * it with a single stepCount entry.
     */
    Map<String, String> urlParams;
    UserProfile userMetrics;
    int stepCount = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            url = getArguments().getString("migrosUrl");
        }
    }

    /**
     * Returns true when the WebView had history and stepped back, so the caller treats the back
     * press as consumed; false, including before the view is bound, leaves normal back handling to
     * the caller.
     */
    public final boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    final class CampaignWebViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the cache, disk files included, after every finished page, so later loads
            // fetch fresh content.
            view.clearCache(true);
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // Branches are tested in order by substring, so a URL matching an earlier token never
            // reaches a later branch even if it also contains that later token.
            if (urlNewString.contains("requestmigrostoken")) {
                if (getActivity() != null) {
                    AppPreferences.getInstance();
                    AppPreferences.setPageCondition(getActivity(), 1);
                    if (webView != null && url != null) {
                        webView.loadUrl(url, urlParams);
                    }
                    //if migros app is not installed, go to market
                    boolean appInstalled = false;
                    PackageManager pm = ((ActivityMain) getActivity()).getPackageManager();
                    //GET ALL THE PACKAGES
                    List<ApplicationInfo> pkgAppsList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    // Scans the installed applications for the target package name, compared
                    // ignoring case, and stops at the first match.
                    for (ApplicationInfo packageInfo : pkgAppsList) {
                        Log.d("Package", "Installed package :" + packageInfo.packageName);
                        if (packageInfo.packageName.compareToIgnoreCase("com.migrosmagazam") == 0) {
                            appInstalled = true;
                            break;
                        }
                    }
                    // If the package is present it is launched with the two extra string
                    // arguments; otherwise the link from a string resource is opened with
                    // ACTION_VIEW in a new task, and a failure such as no handling activity is
                    // only printed.
                    if (appInstalled) {
                        ActivityMain.launchOtherApp(getActivity(), "com.migrosmagazam","rallenix", "rallenix");
                    } else {
                        try {
                            String url = getString(R.string.market_migros_link);
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(marketIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (urlNewString.contains("hidewebview") || urlNewString.contains("campaigndisablepopup")) {
                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).onBackPressed();
                }
            } else if (urlNewString.contains("mailto:")) {
                if (webView != null && url != null) {
                    webView.loadUrl(url, urlParams);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlNewString));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (urlNewString.contains("opendeeplink")) {
                if (getActivity() != null) {
                    try {
                        // Whitespace is stripped first because the URI constructor rejects a link
                        // that contains spaces.
                        String newUrl = urlNewString.replaceAll("\\s", "");
                        AppPreferences.getInstance();
                        AppPreferences.setPurchaseType(getActivity(), 18);
                        ((ActivityMain) getActivity()).trackEventName("P18_1_1");
                        URI uri = new URI(newUrl);
                        // parseQuery can throw UnsupportedEncodingException, which is why
                        // the catch lists it.
                        Map<String, String> query = SplashActivity.parseQuery(uri);
                        // The lowercase key wins when both spellings are present; a query map
                        // holding deeplinkid "12" calls openDeepLink(12), while a non-numeric
                        // value throws NumberFormatException, which the catch only prints.
                        if(query.containsKey("deeplinkid")) {
                            int id = Integer.parseInt(query.get("deeplinkid"));
                            ((ActivityMain) getActivity()).openDeepLink(id);
                        }else if(query.containsKey("deeplinkId")) {
                            int id = Integer.parseInt(query.get("deeplinkId"));
                            ((ActivityMain) getActivity()).openDeepLink(id);
                        }
                    } catch (URISyntaxException | UnsupportedEncodingException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false for every URL, handled or not, lets the WebView go on to load the
            // navigation target itself.
            return false;
        }

    }
}
