package tr.com.rallenix.app;

import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;

/**
 * Every feedback request sent through this configuration gets the fixed subject "RalleNix".
 */
final class SupportFeedbackConfiguration extends BaseZendeskFeedbackConfiguration {
    final ActivityMain activity;

    SupportFeedbackConfiguration(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration, com.zendesk.sdk.feedback.ZendeskConfig
    public final String getRequestSubject() {
        return "RalleNix";
    }
}
