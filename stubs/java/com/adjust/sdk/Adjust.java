package com.adjust.sdk;

/* Stand-in for the Adjust SDK (no attribution service here): nothing is tracked. */
public class Adjust {

    public static void onCreate(AdjustConfig adjustConfig) {
    }
}
