package module.purchase.util;

/**
 * Pairs a billing response code with readable text. Code 0 alone means success.
 */
public class IabResult {
	
    int mResponse;
    String mMessage;

    /**
     * A null, empty or blank message falls back to the code's description alone. Any other message
     * gets the description appended.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
