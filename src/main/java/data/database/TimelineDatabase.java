/*
 * BaseDatabase subclass for timeline data, adding nothing beyond the constructor.
 */
package data.database;

import android.content.Context;

public class TimelineDatabase extends BaseDatabase {

    public TimelineDatabase(Context context) {
        super(context);
    }
}
