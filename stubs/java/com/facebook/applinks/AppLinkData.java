package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/* Stand-in for the Facebook Android SDK's AppLinkData: deferred app links come from Facebook's servers, so none is
 * found. */
public class AppLinkData {
    private String ref;
    private Uri targetUri;
    private Bundle argumentBundle;
    private Bundle refererData;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public String getRef() {
        return ref;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    public Bundle getRefererData() {
        return refererData;
    }
}
