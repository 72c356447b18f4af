/*
 * Holds one serving option of a food as Gson reads it: id, metric amount and unit, unit count,
 * description, calories, macronutrients, optional nutrients and a default flag. The macronutrient
 * and optional-nutrient getters pass stored values through roundToHundredths, which cuts to two
 * decimals toward negative infinity. Calories and amounts are returned unrounded. Core values are
 * primitives that read 0 when absent, while the optional nutrients are boxed and stay null when
 * absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ServingSize implements Serializable {

    public final String getServingId() {
        return servingId;
    }

    public final double getMetricServingAmount() {
        return metricServingAmount;
    }

    public final String getMetricServingUnit() {
        return metricServingUnit;
    }

    public final double getNumberOfUnits() {
        return numberOfUnits;
    }

    public final String getMeasurementDescription() {
        return measurementDescription;
    }

    /**
     * Returned as stored, with no rounding, unlike the nutrient getters below.
     */
    public final double getCalories() {
        return calories;
    }

    /**
     * Rounds down to two decimals, so a stored 12.349 returns 12.34, not 12.35.
     */
    public final double getCarbohydrate() {
        return roundToHundredths(carbohydrate);
    }

    public final double getProtein() {
        return roundToHundredths(protein);
    }

    public final double getFat() {
        return roundToHundredths(fat);
    }

    /**
     * Returns null when the JSON had no SaturatedFat value, so callers must check before unboxing.
     * The same holds for every Double getter below.
     */
    public final Double getSaturatedFat() {
        return roundToHundredths(saturatedFat);
    }

    public final Double getPolyunsaturatedFat() {
        return roundToHundredths(polyunsaturatedFat);
    }

    public final Double getMonounsaturatedFat() {
        return roundToHundredths(monounsaturatedFat);
    }

    public final Double getTransFat() {
        return roundToHundredths(transFat);
    }

    public final Double getCholesterol() {
        return roundToHundredths(cholesterol);
    }

    public final Double getSodium() {
        return roundToHundredths(sodium);
    }

    public final Double getPotassium() {
        return roundToHundredths(potassium);
    }

    public final Double getFiber() {
        return roundToHundredths(fiber);
    }

    public final Double getSugar() {
        return roundToHundredths(sugar);
    }

    public final Double getVitaminA() {
        return roundToHundredths(vitaminA);
    }

    public final Double getVitaminC() {
        return roundToHundredths(vitaminC);
    }

    public final Double getCalcium() {
        return roundToHundredths(calcium);
    }

    public final Double getIron() {
        return roundToHundredths(iron);
    }

    public final boolean isDefault() {
        return isDefault;
    }

    @SerializedName("ServingId")
    private String servingId;

    @SerializedName("MetricServingAmount")
    private double metricServingAmount;

    @SerializedName("MetricServingUnit")
    private String metricServingUnit;

    @SerializedName("NumberOfUnits")
    private double numberOfUnits;

    @SerializedName("MeasurementDescription")
    private String measurementDescription;

    @SerializedName("Calories")
    private double calories;

    @SerializedName("Carbohydrate")
    private double carbohydrate;

    @SerializedName("Protein")
    private double protein;

    @SerializedName("Fat")
    private double fat;

    /**
     * Boxed so that an absent nutrient can be told apart from a real zero.
     */
    @SerializedName("SaturatedFat")
    private Double saturatedFat;

    @SerializedName("PolyunsaturatedFat")
    private Double polyunsaturatedFat;

    @SerializedName("MonounsaturatedFat")
    private Double monounsaturatedFat;

    @SerializedName("TransFat")
    private Double transFat;

    @SerializedName("Cholesterol")
    private Double cholesterol;

    @SerializedName("Sodium")
    private Double sodium;

    @SerializedName("Potassium")
    private Double potassium;

    @SerializedName("Fiber")
    private Double fiber;

    @SerializedName("Sugar")
    private Double sugar;

    @SerializedName("VitaminA")
    private Double vitaminA;

    @SerializedName("VitaminC")
    private Double vitaminC;

    @SerializedName("Calcium")
    private Double calcium;

    @SerializedName("Iron")
    private Double iron;

    @SerializedName("IsDefault")
    private boolean isDefault;

    /**
     * Null-passing overload used for the boxed nutrients. A non-null value goes through the
     * primitive overload and is autoboxed back.
     */
    private static Double roundToHundredths(Double d) {
        if (d != null) {
            return roundToHundredths(d.doubleValue());
        } else {
            return null;
        }
    }

    /**
     * NaN and the infinities are returned unchanged, because BigDecimal.valueOf cannot represent
     * them and would throw NumberFormatException.
     */
    private static double roundToHundredths(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return d;
        }
        // valueOf uses the double's shortest decimal string, so 0.1 stays exactly 0.1 before
        // scaling. FLOOR rounds toward negative infinity, so -1.234 becomes -1.24, not -1.23.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.FLOOR).doubleValue();
    }
}
