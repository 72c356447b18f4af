/*
 * Callback that receives a meal header's meal type when that header's update control is tapped.
 */
package module.nutrition.program;

public interface IFragmentNutritionProgram {
    public void onClick(int type);
}
