package tr.com.rallenix.app;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * Both outcomes are ignored, so the caller gets no result either way.
 */
final class ActivityMain$91 extends ZendeskCallback<Object> {
    final ActivityMain activity;

    ActivityMain$91(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // com.zendesk.service.ZendeskCallback
    public final void onSuccess(Object obj) {
    }

    @Override // com.zendesk.service.ZendeskCallback
    public final void onError(ErrorResponse errorResponse) {
    }
}
