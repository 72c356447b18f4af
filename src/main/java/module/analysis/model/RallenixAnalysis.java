/*
 * Holds one analysis record as a Gson-mapped, Java-serializable bean, with yes/no flags, daily
 * counts, a list of sport codes and blood-test numbers. Each annotated field is read from and
 * written to the JSON key named in its @SerializedName, and nearly every accessor simply passes
 * the value through. Boxed Boolean, Integer and Double fields stay null when the JSON leaves a key
 * out or sends null, so callers must check them before unboxing. The one accessor with logic is
 * setLastStoredPage, which only lets its value move forward.
 */
package module.analysis.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RallenixAnalysis implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("HasRegularCheckups")
    private Boolean hasRegularCheckups;

    @SerializedName("IsSmoker")
    private Boolean isSmoker;

    @SerializedName("HasDiseasesInFirstDegreeRelatives")
    private Boolean hasDiseasesInFirstDegreeRelatives;

    /**
     * These Integer fields are stored exactly as given: no setter checks a range, so negative or
     * very large values pass through unchanged, and null stays null.
     */
    @SerializedName("DailyWaterAmount")
    private Integer dailyWaterAmount;

    @SerializedName("DailyMealCount")
    private Integer dailyMealCount;

    @SerializedName("DailySleepHour")
    private Integer dailySleepHour;

    @SerializedName("DailyTeaCofeeAmount")
    private Integer dailyTeaCofeeAmount;

    @SerializedName("DailyAlcoholAmount")
    private Integer dailyAlcoholAmount;

    /**
     * Kept as the very list object the setter or Gson supplied; neither accessor copies it, so
     * changes made through the list returned by getSportActivities show up in this record.
     */
    @SerializedName("SportActivities")
    private List<Integer> sportActivities;

    @SerializedName("Diseases")
    private Integer diseases;

    @SerializedName("JointMuscleDiseases")
    private Integer jointMuscleDiseases;

    @SerializedName("HasGymMembership")
    private Boolean hasGymMembership;

    @SerializedName("HasBloodTestResults")
    private Boolean hasBloodTestResults;

    /**
     * Primitive int, unlike its boxed neighbours: with no BloodTestMeasurementUnit key in the JSON
     * it stays at 0 rather than null, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("BloodTestMeasurementUnit")
    private int bloodTestMeasurementUnit;

    /**
     * The Double values are stored as received, without any conversion, and nothing in this class
     * ties them to bloodTestMeasurementUnit.
     */
    @SerializedName("TotalCholesterol")
    private Double totalCholesterol;

    @SerializedName("HdlCholesterol")
    private Double hdlCholesterol;

    @SerializedName("LdlCholesterol")
    private Double ldlCholesterol;

    @SerializedName("BloodSugar")
    private Double bloodSugar;

    @SerializedName("SmallBloodPressure")
    private Integer smallBloodPressure;

    /**
     * Read and written only through getIsAnalysisComplete and setIsAnalysisComplete; the JSON key
     * comes from the annotation, not from the field's spelling.
     */
    @SerializedName("IsAnalysisComplete")
    private Boolean IsAnalysisComplete;

    @SerializedName("BigBloodPressure")
    private Integer bigBloodPressure;

    private int lastStoredPage=0;



    public Integer getDailyWaterAmount(){
        return dailyWaterAmount;
    }

    public void setDailyWaterAmount(Integer dailyWaterAmount) {
        this.dailyWaterAmount=dailyWaterAmount;
    }

    public Integer getDailyMealCount(){
        return dailyMealCount;
    }

    public void setDailyMealCount(Integer dailyMealCount){
        this.dailyMealCount=dailyMealCount;
    }

    public Integer getDailySleepHour(){
        return dailySleepHour;
    }

    public void setDailySleepHour(Integer dailySleepHour){
        this.dailySleepHour=dailySleepHour;
    }

    public Integer getDailyTeaCofeeAmount(){
        return dailyTeaCofeeAmount;
    }

    public void setDailyTeaCofeeAmount(Integer dailyTeaCofeeAmount){
        this.dailyTeaCofeeAmount=dailyTeaCofeeAmount;
    }

    /**
     * Returns the same field as getIsSmoker further down; both read one value, so there is nothing
     * to keep in sync between them.
     */
    public Boolean isSmoker(){
        return isSmoker;
    }

    public void setIsSmoker(Boolean isSmoker){
        this.isSmoker=isSmoker;
    }

    public Integer getDailyAlcoholAmount(){
        return dailyAlcoholAmount;
    }

    public void setDailyAlcoholAmount(Integer dailyAlcoholAmount){
        this.dailyAlcoholAmount=dailyAlcoholAmount;
    }

    public Boolean getHasBloodTestResults() {
        return hasBloodTestResults;
    }

    public void setHasBloodTestResults(Boolean hasBloodTestResults) {
        this.hasBloodTestResults = hasBloodTestResults;
    }

    public int getbloodTestMeasurementUnit() {
        return bloodTestMeasurementUnit;
    }

    public void setbloodTestMeasurementUnit(int bloodTestMeasurementUnit) {
        this.bloodTestMeasurementUnit = bloodTestMeasurementUnit;
    }

    public Double getTotalCholesterol(){
        return totalCholesterol;
    }

    public void setTotalCholesterol(Double totalCholesterol){
        this.totalCholesterol=totalCholesterol;
    }

    public Double getLdlCholesterol(){
        return ldlCholesterol;
    }

    public void setLdlCholesterol(Double ldlCholesterol){
        this.ldlCholesterol=ldlCholesterol;
    }

    public Double getHdlCholesterol(){
        return hdlCholesterol;
    }

    public void setHdlCholesterol(Double hdlCholesterol){
        this.hdlCholesterol=hdlCholesterol;
    }

    public Double getBloodSugar(){
        return bloodSugar;
    }

    public void setBloodSugar(Double bloodSugar){
        this.bloodSugar=bloodSugar;
    }

    public Integer getSmallBloodPressure(){
        return smallBloodPressure;
    }

    public void setSmallBloodPressure(Integer smallBloodPressure){
        this.smallBloodPressure=smallBloodPressure;
    }

    public Integer getBigBloodPressure(){
        return bigBloodPressure;
    }

    public void setBigBloodPressure(Integer bigBloodPressure){
        this.bigBloodPressure=bigBloodPressure;
    }




    public Integer getDiseases() {
        return diseases;
    }

    public void setDiseases(Integer diseases) {
        this.diseases = diseases;
    }

    public Boolean getHasDiseasesInFirstDegreeRelatives() {
        return hasDiseasesInFirstDegreeRelatives;
    }

    public void setHasDiseasesInFirstDegreeRelatives(Boolean hasDiseasesInFirstDegreeRelatives) {
        this.hasDiseasesInFirstDegreeRelatives = hasDiseasesInFirstDegreeRelatives;
    }
    public Boolean getHasRegularCheckups(){
        return hasRegularCheckups;
    }

    public void setHasRegularCheckups(Boolean hasRegularCheckups){
        this.hasRegularCheckups=hasRegularCheckups;
    }

    public Integer getJointMuscleDiseases() {
        return jointMuscleDiseases;
    }

    public void setJointMuscleDiseases(Integer jointMuscleDiseases) {
        this.jointMuscleDiseases = jointMuscleDiseases;
    }

    public Boolean getHasGymMembership() {
        return hasGymMembership;
    }

    public void setHasGymMembership(Boolean hasGymMembership) {
        this.hasGymMembership = hasGymMembership;
    }

    public List<Integer> getSportActivities() {
        return sportActivities;
    }

    public void setSportActivities(List<Integer> sportActivities) {
        this.sportActivities = sportActivities;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIsAnalysisComplete() {
        return IsAnalysisComplete;
    }

    public void setIsAnalysisComplete(Boolean isAnalysisComplete) {
        IsAnalysisComplete = isAnalysisComplete;
    }

    public Boolean getIsSmoker() {
        return isSmoker;
    }



    public int getLastStoredPage() {
        return lastStoredPage;
    }

    /**
     * Keeps the highest page seen: with the value at 3, a call with 2 is ignored and a call with 5
     * stores 5. Equal values are ignored too, and negative input can never lower it below the
     * starting 0.
     */
    public void setLastStoredPage(int lastStoredPage) {
        if(lastStoredPage>this.lastStoredPage){
            this.lastStoredPage=lastStoredPage;
        }
    }

}
