/* Stand-in for the Optimizely SDK's EditInfoFactory (not served here). */
package com.optimizely.data;

import android.content.Context;

public final class EditInfoFactory {

    public static EditInfo create(Context context) {
        return new EditInfo();
    }
}
