package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/* Stand-in for Google Play services' AppInviteApi: an invitation is found only in the activity's own intent (the
 * referral bundle that an invite link carries). */
public class AppInviteApi {

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity,
            boolean autoLaunchDeepLink) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getBundleExtra(AppInviteReferral.REFERRAL_BUNDLE) != null) {
            return new PendingResult<>(new AppInviteInvitationResult(Status.RESULT_SUCCESS, intent));
        }
        return new PendingResult<>(new AppInviteInvitationResult(new Status(13, "No invitation"), null));
    }
}
