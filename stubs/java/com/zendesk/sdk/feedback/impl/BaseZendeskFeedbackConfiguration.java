package com.zendesk.sdk.feedback.impl;

/* Stand-in for the Zendesk support SDK's feedback settings (the support desk can't be reached here): the subject
 * that a feedback request would carry. */
public abstract class BaseZendeskFeedbackConfiguration {
    public abstract String getRequestSubject();
}
