package com.facebook.share;

/* Stand-in for the Facebook Android SDK's Sharer. */
public interface Sharer {

    class Result {
    }
}
