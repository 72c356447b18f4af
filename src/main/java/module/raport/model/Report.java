/*
 * Holds one report as parsed by Gson: item lists for burned calories, taken calories, steps and
 * water, a list of weight entries, and an integer report type. Each field is bound to the JSON key
 * in its SerializedName annotation, so changing an annotation value breaks parsing, while renaming
 * the Java field does not. The getters and setters pass list references straight through without
 * copying them.
 */
package module.raport.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Report also writes its lists, so ReportItem and WeightReport must be
 * serializable too, or writing fails with NotSerializableException.
 */
public class	Report 		implements Serializable
{

	@SerializedName("BurnedCalorieReport")
	private List< ReportItem > burnedCalorieReportValues;
	@SerializedName("TakenCalorieReport")
	private List< ReportItem > takenCalorieReportValues;
	@SerializedName("StepReport")
	private List< ReportItem > stepReportValues;
	@SerializedName("WaterReport")
	private List< ReportItem > waterReportValues;
	/**
	 * Weight entries use their own element type, unlike the four ReportItem lists above.
	 */
	@SerializedName("WeightReport")
	private List< WeightReport > weightReportValues;
	/**
	 * Gson leaves this at 0 when the key is absent, and leaves any missing list null.
	 */
	@SerializedName("ReportType")
	private int reportType;

	public	List< ReportItem > getBurnedCalorieReportValues( )
	{
		return( burnedCalorieReportValues );
	}

	public void setBurnedCalorieReportValues( List< ReportItem > burnedCalorieReportValues )
	{
		this.burnedCalorieReportValues = burnedCalorieReportValues;
	}

	public	List< ReportItem > getTakenCalorieReportValues( )
	{
		return( takenCalorieReportValues );
	}

	public void setTakenCalorieReportValues( List< ReportItem > takenCalorieReportValues )
	{
		this.takenCalorieReportValues = takenCalorieReportValues;
	}

	public	List< ReportItem > getStepReportValues( )
	{
		return( stepReportValues );
	}

	public void setStepReportValues( List< ReportItem > stepReportValues )
	{
		this.stepReportValues = stepReportValues;
	}

	public	List< ReportItem > getWaterReportValues( )
	{
		return( waterReportValues );
	}

	public void setWaterReportValues( List< ReportItem > waterReportValues )
	{
		this.waterReportValues = waterReportValues;
	}

	public	List< WeightReport > getWeightReportValues( )
	{
		return( weightReportValues );
	}

	public void setWeightReportValues( List<WeightReport> weightReportValues )
	{
		this.weightReportValues = weightReportValues;
	}

	public int getReportType ( )
	{
		return( reportType );
	}

	public void setReportType ( int reportType )
	{
		this.reportType = reportType;
	}
}
