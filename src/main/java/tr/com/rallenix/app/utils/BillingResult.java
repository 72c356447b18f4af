/*
 * Holds a billing response code together with a readable message built from it, where code 0 means
 * success and any other code means failure.
 */
package tr.com.rallenix.app.utils;

public class BillingResult {

    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // A null, empty or whitespace-only message falls back to the description of the code
        // alone.
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        }
        else {
            // Otherwise the caller's text is kept and the description is appended, e.g. message
            // "x" gives "x (response: " + the code's description + ")".
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success; isFailure is simply its negation, so every nonzero code
        // is a failure.
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + getMessage();
    }
}
