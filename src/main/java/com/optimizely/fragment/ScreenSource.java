package com.optimizely.fragment;

/**
 * Marker interface for fragments that report their screen name when resumed.
 */
public interface ScreenSource {
}
