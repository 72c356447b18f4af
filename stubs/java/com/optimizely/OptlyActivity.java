/* Stand-in for the Optimizely SDK's OptlyActivity (not served here): the plain base of its screens. */
package com.optimizely;

import android.app.Activity;

public class OptlyActivity extends Activity {
}
