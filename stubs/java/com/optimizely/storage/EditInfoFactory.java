/* Stand-in for the Optimizely SDK's storage.EditInfoFactory (not served here). */
package com.optimizely.storage;

import android.content.Context;

public final class EditInfoFactory {

    public static EditInfo create(Context context) {
        return new EditInfo(context);
    }
}
