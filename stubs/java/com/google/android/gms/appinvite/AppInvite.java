package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

/* Stand-in for Google Play services' AppInvite entry points. */
public final class AppInvite {
    public static final Api<?> API = new Api<>();
    public static final AppInviteApi AppInviteApi = new AppInviteApi();
}
