package com.google.android.gms.appinvite;

import android.content.Intent;
import android.os.Bundle;

/* Stand-in for Google Play services' AppInviteReferral: reads the deep link from an invite's referral bundle. */
public class AppInviteReferral {
    static final String REFERRAL_BUNDLE = "com.google.android.gms.appinvite.REFERRAL_BUNDLE";
    private static final String DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";

    public static String getDeepLink(Intent referralIntent) {
        Bundle referral = referralIntent.getBundleExtra(REFERRAL_BUNDLE);
        return referral == null ? null : referral.getString(DEEP_LINK);
    }
}
