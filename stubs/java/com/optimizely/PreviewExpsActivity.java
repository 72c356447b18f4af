/* Stand-in for the Optimizely SDK's PreviewExpsActivity (not served here): its experiment list needs
   the SDK's data file, which can't be had, so it is an empty screen. */
package com.optimizely;

public class PreviewExpsActivity extends OptlyActivity {
}
