/*
 * Contract for list items that report whether they act as a section.
 */
package module.nutrition.program.model;

public interface INutritionProgramDayMealItem {
	boolean isSection();
}
