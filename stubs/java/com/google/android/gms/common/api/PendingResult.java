package com.google.android.gms.common.api;

/* Stand-in for Google Play services' PendingResult: the stand-in APIs answer locally, so the result is there at
 * once. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
