package com.facebook;

/* Stand-in for the Facebook Android SDK's FacebookAuthorizationException. */
public class FacebookAuthorizationException extends FacebookException {
}
