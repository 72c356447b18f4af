/* Stand-in for the Optimizely SDK's OptimizelyVariation (not served here): a variation as the data
   file describes it. */
package com.optimizely.JSON;

public class OptimizelyVariation {
    private String variationId;
    private String description;

    public String getVariationId() {
        return variationId;
    }

    public String getDescription() {
        return description;
    }
}
