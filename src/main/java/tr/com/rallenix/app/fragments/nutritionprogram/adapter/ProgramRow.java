package tr.com.rallenix.app.fragments.nutritionprogram.adapter;

/**
 * Either a meal header, or an item inside a meal
 */
public interface ProgramRow {
    /**
     * True for MealHeader rows; the adapter uses it to pick view type 0 or 1.
     */
    boolean isHeader();
}
