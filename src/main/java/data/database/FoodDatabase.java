/*
 * BaseDatabase subclass for food data, adding nothing beyond the constructor.
 */
package data.database;

import android.content.Context;

public class FoodDatabase extends BaseDatabase {

    public FoodDatabase(Context context) {
        super(context);
    }
}
