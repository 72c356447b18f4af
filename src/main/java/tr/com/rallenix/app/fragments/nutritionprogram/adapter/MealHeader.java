/*
 * Holds one meal's name, integer meal type and a third string as a list row whose isHeader always
 * returns true, so the adapter gives it the header layout instead of a food row.
 */
package tr.com.rallenix.app.fragments.nutritionprogram.adapter;

/**
 * Meal header row, implements ProgramRow, stores the meal's name, type and subtitle.
 */
public final class MealHeader implements ProgramRow {
    private String name;
    private Integer mealType;
    private String subtitle;

    public MealHeader(String name, Integer type, String subtitle) {
        this.name = name;
        this.mealType = type;
        this.subtitle = subtitle;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getMealType() {
        return this.mealType;
    }

    @Override
    public final boolean isHeader() {
        return true;
    }
}
