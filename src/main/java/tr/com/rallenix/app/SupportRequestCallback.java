/*
 * A Zendesk callback whose onSuccess and onError both do nothing, so neither success nor error of
 * the request has any effect on the activity.
 */
package tr.com.rallenix.app;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

final class SupportRequestCallback extends ZendeskCallback<Object> {
    final ActivityMain activity;

    SupportRequestCallback(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // com.zendesk.service.ZendeskCallback
    public final void onSuccess(Object obj) {
    }

    @Override // com.zendesk.service.ZendeskCallback
    public final void onError(ErrorResponse errorResponse) {
    }
}
