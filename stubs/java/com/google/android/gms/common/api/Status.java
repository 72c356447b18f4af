package com.google.android.gms.common.api;

/* Stand-in for Google Play services' Status. */
public final class Status implements Result {
    /**
     * Here RESULT_SUCCESS has the message "SUCCESS"; Play services' has none, so getStatusMessage
     * gives null there.
     */
    public static final Status RESULT_SUCCESS = new Status(0, "SUCCESS");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
