package com.facebook;

/* Stand-in for the Facebook Android SDK's FacebookException. */
public class FacebookException extends RuntimeException {
}
