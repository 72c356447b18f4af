package tr.com.sysabex.turkcellid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public final class LoginDialogFragment extends DialogFragment {

    /**
     * bytes passed to secure storage on initialization
     */
    private static final byte[] secureKey =
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


    /**
     * Built once at the end of onAttach, after every parameter is appended. It is null when no
     * builder was given, and then onCreateView loads nothing.
     */
    private String loginUrl;

    private WebView webView;

    /**
     * May be null, and each callback checks for that first.
     */
    private SysabexIdManager.SysabexIdListener listener;

    /**
     * Held by reference. onAttach appends parameters directly to this builder, and getUrlBuilder
     * returns this same object.
     */
    private Uri.Builder urlBuilder;

    /**
     * Null when EncryptedPrefs could not be created, and every use checks for null first.
     */
    private EncryptedPrefs secureStorage;

    private boolean fullScreen;

    private boolean useStoredCredentials;

    private View loadingView;


    /**
     * Leaves the listener, builder and both flags unset, so loginUrl stays null and no page is
     * loaded. Android fragments still need a public no-argument constructor.
     */
    public LoginDialogFragment() {

    }

    public LoginDialogFragment(Uri.Builder urlBuilder, SysabexIdManager.SysabexIdListener listener,
                               boolean useStoredCredentials, boolean fullScreen) {
        this.listener = listener;
        this.useStoredCredentials = useStoredCredentials;
        this.urlBuilder = urlBuilder;
        this.fullScreen = fullScreen;
    }

    /**
     * Logging out forgets the stored login credentials.
     */
    static void clearCredentials(FragmentActivity activity) {
        // Opens its own store with the same secureKey that instances use, so it targets the entry
        // that LoginWebViewClient writes. It does nothing if the store cannot be opened.
        EncryptedPrefs secureStorage = openSecureStorage(activity);
        if (secureStorage != null) {
            secureStorage.remove("credentials");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Opened here, before any view exists, so the credential step below and LoginWebViewClient
        // later share this one instance.
        secureStorage = openSecureStorage(getActivity());

        boolean usingStoredCredentials = useStoredCredentials();

        // retrieve stored login credentials from secure storage
        if (usingStoredCredentials) {
            Uri.Builder urlBuilder = getUrlBuilder();

            if (secureStorage != null && urlBuilder != null) {
                Map<String, String> stored = null;
                try {
                    stored = secureStorage.getMap("credentials");
                } catch (Exception e) {
                    SdkLog.logException("couldn't retrive from secure storage", e);
                }
                if (stored != null) {
                    String clientSecret = stored.get("clientSecret");
                    String rememberMeToken = stored.get("rememberMeToken");

                    // Both values must be non-empty; if either is missing, the URL gets neither
                    // parameter.
                    if (!AppUtils.isEmpty(clientSecret) && !AppUtils.isEmpty(rememberMeToken)) {
                        urlBuilder.appendQueryParameter("rememberMeToken", rememberMeToken);
                        urlBuilder.appendQueryParameter("clientSecret", clientSecret);
                    }
                }
            }
        }

        // drl is "no" only when the active connection is a mobile network
        Uri.Builder urlBuilder = getUrlBuilder();
        Context context = getActivity();
        if (urlBuilder != null) {
            boolean offMobileNetwork;
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // All five mobile connection types give drl=no. Wi-Fi, Ethernet or any
                        // other connected type gives yes.
                        switch (networkInfo.getType()) {
                            case ConnectivityManager.TYPE_MOBILE:
                            case ConnectivityManager.TYPE_MOBILE_MMS:
                            case ConnectivityManager.TYPE_MOBILE_SUPL:
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                offMobileNetwork = false;
                                break;
                            default:
                                offMobileNetwork = true;
                                break;
                        }
                    } else {
                        // No active or connected network counts as off-mobile, and so does a
                        // missing service or any exception below.
                        offMobileNetwork = true;
                    }
                } else {
                    offMobileNetwork = true;
                }
            } catch (Exception e) {
                SdkLog.logException("Couldn't retrieve network info", e);
                offMobileNetwork = true;
            }
            urlBuilder.appendQueryParameter("drl", offMobileNetwork ? "yes" : "no");
        }

        // Runs after both steps so the URL carries everything appended above. For example, base
        // with stored credentials on mobile becomes base?rememberMeToken=t&clientSecret=s&drl=no.
        this.loginUrl = this.urlBuilder != null ? this.urlBuilder.build().toString() : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Runs on every detach, including after a successful login, so the listener receives
        // onSysabexIdAuthorized and then onSysabexIdDialogDismissed.
        if (listener != null) {
            listener.onSysabexIdDialogDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen uses the plain light Holo theme, otherwise its dialog variant;
        // STYLE_NO_TITLE removes the title bar in both cases.
        final int theme = isFullScreen()
                ? android.R.style.Theme_Holo_Light
                : android.R.style.Theme_Holo_Light_Dialog;
        setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Margin for the close button; at density 2.0 this is 8 px.
        final int iconPadding = AppUtils.dpToPx(getActivity(), 4);

        // layout to host webview
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        // Minimum size of 300 by 400 dp, which is 600 by 800 px at density 2.0.
        final int minHeight = AppUtils.dpToPx(getActivity(), 400);
        final int minWidth = AppUtils.dpToPx(getActivity(), 300);
        layout.setMinimumWidth(minWidth);
        layout.setMinimumHeight(minHeight);
        layout.setBackgroundResource(android.R.color.black);

        WebView wv = new WebView(getActivity());
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setWebViewClient(new LoginWebViewClient());
        wv.setWebChromeClient(new AlertChromeClient());
        // JavaScript runs for the page. Form data and passwords are not saved, and the cache is
        // cleared and then bypassed, so every load fetches fresh content.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSaveFormData(false);
        wv.getSettings().setSavePassword(false);
        wv.clearCache(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView = wv;
        layout.addView(webView, new FrameLayout.LayoutParams(-1, -1));

        // Black overlay with a centred spinner. It is added after the WebView so it draws on top,
        // and onPageStarted and onPageFinished toggle it.
        FrameLayout loading = new FrameLayout(getActivity());
        loading.setBackgroundResource(android.R.color.black);

        ProgressBar progress = new ProgressBar(getActivity());
        progress.setIndeterminate(true);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        loading.addView(progress, lp2);
        this.loadingView = loading;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        layout.addView(loadingView, lp);

        // Added last so it sits above both the page and the overlay. Its dismiss() leads to
        // onDetach and the listener's dismissal callback.
        ImageButton closeImageButton = new ImageButton(getActivity());
        Drawable disClose =
                IconLoader.loadIcon(getActivity(), IconLoader.Icon.close_icon_with_background);
        closeImageButton.setImageDrawable(disClose);
        closeImageButton.setBackgroundColor(Color.TRANSPARENT);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        FrameLayout.LayoutParams cLP = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        cLP.gravity = Gravity.RIGHT | Gravity.TOP;
        cLP.rightMargin = iconPadding;
        cLP.topMargin = iconPadding;
        layout.addView(closeImageButton, cLP);

        // loginUrl was set in onAttach, which runs before this method.
        if (loginUrl != null) {
            wv.loadUrl(loginUrl);
        }
        return layout;
    }

    private boolean isFullScreen() {
        return fullScreen;
    }

    private boolean useStoredCredentials() {
        return useStoredCredentials;
    }

    private Uri.Builder getUrlBuilder() {
        return urlBuilder;
    }

    /**
     * The dialog is not cancelable, so only OK closes it. The optional listener runs after that,
     * which lets the caller chain further actions.
     */
    private void showInfoDialog(Context context, String message,
                                DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Uyarı")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create();
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.show();
    }

    /**
     * Returns null only on GeneralSecurityException; any other exception from the constructor
     * propagates to the caller.
     */
    private static EncryptedPrefs openSecureStorage(FragmentActivity activity) {
        EncryptedPrefs sp;

        try {
            sp = new EncryptedPrefs(activity, secureKey);
        } catch (GeneralSecurityException e) {
            SdkLog.logError("Couldn't initialize secure storage");
            sp = null;
        }
        return sp;
    }

    /**
     * Decides which navigations are intercepted and shows or hides the loading overlay as pages
     * load.
     */
    private final class LoginWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            SdkLog.logDebug(url);
            boolean handled = false;
            // Returning true keeps the WebView from loading these pseudo-URLs; any other URL
            // returns false and loads normally.
            if (url.startsWith("http://tsdk_login")) {
                Uri uri = Uri.parse(url);
                String authToken = uri.getQueryParameter("authToken");
                // Needs both rememberMe=yes and a non-empty clientSecret. For example,
                // rememberMe=yes&clientSecret= gives false, so the stored entry is removed below.
                boolean rememberMe = "yes".equals(uri.getQueryParameter("rememberMe")) &&
                        !AppUtils.isEmpty(uri.getQueryParameter("clientSecret"));
                String clientSecret = uri.getQueryParameter("clientSecret");

                // With an empty authToken the listener is not told of any authorization, and
                // stored credentials are left untouched.
                if (AppUtils.isEmpty(authToken)) {
                    // login failed
                    dismiss();
                } else {
                    if (rememberMe) {
                        if (secureStorage != null) {
                            Map<String, String> map = new HashMap<String, String>();

                            map.put("rememberMe", "true");
                            map.put("clientSecret", clientSecret);
                            // The auth token is saved as rememberMeToken, which onAttach reads
                            // back on the next login to prefill the URL.
                            map.put("rememberMeToken", authToken);
                            try {
                                secureStorage.putMap("credentials", map);
                            } catch (Exception e) {
                                SdkLog.logException("Couldn't store to secure storage", e);
                            }
                        }
                    } else {
                        if (secureStorage != null) {
                            secureStorage.remove("credentials");
                        }
                    }
                    // The listener is notified before dismiss(), so authorization arrives ahead of
                    // the dismissal callback.
                    if (listener != null) {
                        listener.onSysabexIdAuthorized(authToken);
                    }
                    dismiss();
                }
                handled = true;
            } else if (url.startsWith("http://tsdk_sifre_sms")) {
                // open the SMS app to request the password by SMS
                Uri uri = Uri.parse("smsto:" + "2222");
                // ACTION_SENDTO with an smsto: URI opens a messaging app with the number and the
                // sms_body text filled in; the user still has to send it.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.putExtra("sms_body", "sifre");
                getActivity().startActivity(smsIntent);

                handled = true;
            } else if (url.startsWith("http://tsdk_close")) {
                // Closes the dialog without any result.
                dismiss();
                handled = true;
            }
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // hide the page and show an error message
            webView.setVisibility(View.INVISIBLE);
            DialogInterface.OnDismissListener onDismissListener =
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismiss();
                        }
                    };
            // The error code is appended to the message. Pressing OK dismisses the info dialog,
            // and its listener then dismisses this fragment too.
            showInfoDialog(getActivity(),
                    "İşlem gerçekleştirilemedi.\n" +
                            "Bağlantı ayarlarını kontrol edip, tekrar deneyin.\n\n" +
                            "Hata kodu: " + errorCode,
                    onDismissListener);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The fade runs only when the overlay is hidden, so redirects during a load don't
            // restart it.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in
                ));
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page hides the overlay, including pages reached by redirect.
            if (loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows page alert() messages in showInfoDialog instead of the WebView's default alert.
     */
    private final class AlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            showInfoDialog(view.getContext(), message, null);
            // Confirmed at once, so the script continues without waiting for OK. Returning true
            // suppresses the default alert.
            result.confirm();
            return true;
        }
    }

}
