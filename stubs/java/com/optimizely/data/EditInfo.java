/* Stand-in for the Optimizely SDK's EditInfo (not served here): the edit-info screen only checks
   that there is one. */
package com.optimizely.data;

public final class EditInfo {
}
