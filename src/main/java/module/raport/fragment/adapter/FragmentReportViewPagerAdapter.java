/*
 * Supplies the four pages of a report ViewPager (water, steps, calories and weight), each holding
 * a weekly and a monthly ShinobiChart and a two-option selector that shows one of them and hides
 * the other. instantiateItem locates an existing page layout through findPage, binds its chart
 * views and selector, and calls the page's draw method. That method reads the user's goal, fills
 * the header text and legend fonts, then gives each period's chart a background, a Y axis, a daily
 * X axis, the data series and a flat target line. The weekly and monthly Report objects passed to
 * the constructor feed every chart. firstWeeklyItemDate and firstMonthlyItemDate are set only
 * while drawing the water charts, yet they fix where every page's target line starts. Counters
 * shared with the tick-mark listeners thin out the date labels, and onPause passes a pause on to
 * every chart view created so far.
 */
package module.raport.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.ColumnSeries;
import com.shinobicontrols.charts.ColumnSeriesStyle;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateFrequency;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.GridlineStyle;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.SeriesStyle;
import com.shinobicontrols.charts.ShinobiChart;
import com.shinobicontrols.charts.SimpleDataAdapter;
import com.shinobicontrols.charts.TickMark;
import com.shinobicontrols.charts.TickStyle;
import com.shinobicontrols.charts.Title;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import model.User;

import module.raport.model.Report;
import module.raport.model.ReportItem;
import module.raport.model.WeightReport;
import module.raport.view.FragmentReportHeaderView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.ChartHelper;
import utils.DateTimeHelper;
import utils.Fonts;

import view.DefaultListCheckbox;
import view.DefaultListCheckboxCallback;

/**
 * Adapter Class for Report Screen View Pager
 */
public class FragmentReportViewPagerAdapter extends PagerAdapter implements DefaultListCheckboxCallback {
    /**
     * Must be an Activity, because findPage casts it to search the window's views, and an
     * ActivityMain, because every chart draw casts it to record an analytics event.
     */
    private Context mContext;

    /**
     * Last page view found for this metric. It is kept so that findPage can add the same view back
     * to the pager after destroyItem has detached it; the steps, calories and weight page fields
     * below work the same way.
     */
    private View waterParentView;

    private View stepsParentView;

    private View caloriesParentView;

    private View weightParentView;

    /**
     * Chart views of the current pages. instantiateItem reassigns them on each call, while the
     * draw methods, onPause and the selector callback read them. Each stays null until its page is
     * first instantiated.
     */
    private ChartView waterWeeklyChartView;

    private ChartView waterMonthlyChartView;

    private ChartView stepsWeeklyChartView;

    private ChartView stepsMonthlyChartView;

    private ChartView caloriesWeeklyChartView;

    private ChartView caloriesMonthlyChartView;

    private ChartView weightWeeklyChartView;

    private ChartView weightMonthlyChartView;

    /**
     * Selectors of each page. The callback tells them apart only by reference, so these must be
     * the same instances this adapter registered itself on with setObserver.
     */
    private DefaultListCheckbox waterListCheckbox;

    private DefaultListCheckbox weightListCheckbox;

    private DefaultListCheckbox stepsListCheckbox;

    private DefaultListCheckbox caloriesListCheckbox;

    /**
     * Start of every weekly target line: the first weekly water item's date moved back 12 hours.
     * Only drawWaterChart assigns it, but drawTargetLine reads it for all four pages, so the
     * steps, calories and weight lines use whatever date the most recent water drawing stored.
     */
    private Date firstWeeklyItemDate;

    /**
     * Monthly counterpart of firstWeeklyItemDate, likewise set only in drawWaterChart and read by
     * drawTargetLine whenever reportType is not 1.
     */
    private Date firstMonthlyItemDate;

    /**
     * Monthly counters cycle through 0 to 6 and weekly counters through 0 and 1. The matching
     * listener shows a date label only while its counter is 0, and each draw method resets its
     * counter to 0 just before registering the listener.
     */
    private int waterTickMarkCounter = 0;

    private int stepsTickMarkCounter = 0;
    private int caloriesTickMarkCounter = 0;
    private int weightTickMarkCounter = 0;
    private int waterTickMarkCounterWeek = 0;

    private int stepsTickMarkCounterWeek = 0;
    private int caloriesTickMarkCounterWeek = 0;
    private int weightTickMarkCounterWeek = 0;

    /**
     * Weekly data comes from index 0 of the constructor array, and monthlyReport from index 1.
     * Both are read again on every page draw, never copied per page.
     */
    private Report weeklyReport;
    private Report monthlyReport;

    /**
     * The array must hold at least two reports, or reading index 1 throws
     * ArrayIndexOutOfBoundsException. Any entries past the second are ignored.
     */
    public FragmentReportViewPagerAdapter(Context context, Report[] reportValues) {
        mContext = context;
        weeklyReport = reportValues[0];
        monthlyReport = reportValues[1];
    }

    /**
     * Pages are not inflated here: each position looks up a layout that must already exist in the
     * Activity's view tree, or be a page this adapter removed earlier, which is added back.
     * Otherwise null is returned. Every call redraws
     * both charts of the page and resets its selector to weekly.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        // Positions 0 to 3 map to water, steps, calories and weight, matching getCount. Any other
        // position, or a page that findPage cannot locate, ends at the final return null.
        switch (position) {
            case 0:
                // The page field is both input and output: findPage gets the last known view so it
                // can reattach it, and the result, possibly null, replaces the field.
                waterParentView = findPage(collection, R.id.waterLinearLayout, waterParentView);
                if (waterParentView != null) {
                    waterWeeklyChartView = (ChartView) waterParentView.findViewById(R.id.waterWeeklyChart);
                    waterMonthlyChartView = (ChartView) waterParentView.findViewById(R.id.waterMonthlyChart);

                    waterListCheckbox = (DefaultListCheckbox) waterParentView.findViewById(R.id.waterListCheckbox);
                    // Every instantiation sets the selector back to its first option, weekly, and
                    // registers this adapter again as its observer, so
                    // onListCheckboxStateChangeListener receives the user's later choices.
                    waterListCheckbox.setCurrentPosition(0);
                    waterListCheckbox.setObserver(this);

                    FragmentReportHeaderView waterHeaderView = (FragmentReportHeaderView) waterParentView.findViewById(R.id.waterHeaderView);

                    TextView aboveTargetLegendTextView = (TextView) waterParentView.findViewById(R.id.aboveTargetWaterLegendTextView);
                    TextView belowTargetLegendTextView = (TextView) waterParentView.findViewById(R.id.belowTargetWaterLegendTextView);

                    // The chart fields must be assigned first, because drawWaterChart reads
                    // waterWeeklyChartView and waterMonthlyChartView directly instead of taking
                    // them as arguments.
                    drawWaterCharts(waterHeaderView, aboveTargetLegendTextView, belowTargetLegendTextView);

                    // Asks for a new layout pass after both charts have received fresh axes and
                    // series, before the page is handed back as the pager's key object.
                    waterParentView.requestLayout();
                    return waterParentView;
                }

                break;
            case 1:
                // Same sequence as the water page: locate the page, bind both charts and the
                // selector, draw the weekly and then the monthly chart, and request a layout pass.
                stepsParentView = findPage(collection, R.id.stepsLinearLayout, stepsParentView);
                if (stepsParentView != null) {
                    stepsWeeklyChartView = (ChartView) stepsParentView.findViewById(R.id.stepsWeeklyChart);
                    stepsMonthlyChartView = (ChartView) stepsParentView.findViewById(R.id.stepsMonthlyChart);

                    stepsListCheckbox = (DefaultListCheckbox) stepsParentView.findViewById(R.id.stepsListCheckbox);
                    stepsListCheckbox.setCurrentPosition(0);
                    stepsListCheckbox.setObserver(this);

                    FragmentReportHeaderView stepsHeaderView = (FragmentReportHeaderView) stepsParentView.findViewById(R.id.stepsHeaderView);

                    TextView aboveTargetLegendTextView = (TextView) stepsParentView.findViewById(R.id.aboveTargetStepsLegendTextView);
                    TextView belowTargetLegendTextView = (TextView) stepsParentView.findViewById(R.id.belowTargetStepsLegendTextView);

                    drawStepCharts(stepsHeaderView, aboveTargetLegendTextView, belowTargetLegendTextView);

                    stepsParentView.requestLayout();
                    return stepsParentView;
                }

                break;
            case 2:
                // Calories page: its two legends are for taken and burned values rather than above
                // and below the goal, and they are passed in that order to drawCaloriesCharts.
                caloriesParentView = findPage(collection, R.id.caloriesLinearLayout, caloriesParentView);
                if (caloriesParentView != null) {
                    caloriesWeeklyChartView = (ChartView) caloriesParentView.findViewById(R.id.caloriesWeeklyChart);
                    caloriesMonthlyChartView = (ChartView) caloriesParentView.findViewById(R.id.caloriesMonthlyChart);

                    caloriesListCheckbox = (DefaultListCheckbox) caloriesParentView.findViewById(R.id.caloriesListCheckbox);
                    caloriesListCheckbox.setCurrentPosition(0);
                    caloriesListCheckbox.setObserver(this);

                    FragmentReportHeaderView caloriesHeaderView = (FragmentReportHeaderView) caloriesParentView.findViewById(R.id.caloriesHeaderView);

                    TextView caloriesTakenLegendTextView = (TextView) caloriesParentView.findViewById(R.id.caloriesTakenLegendTextView);
                    TextView caloriesBurnedLegendTextView = (TextView) caloriesParentView.findViewById(R.id.caloriesBurnedLegendTextView);

                    drawCaloriesCharts(caloriesHeaderView, caloriesTakenLegendTextView, caloriesBurnedLegendTextView);

                    caloriesParentView.requestLayout();
                    return caloriesParentView;
                }

                break;
            case 3:
                // The weight page has a single legend TextView, and it is returned without a
                // requestLayout call, unlike the other three pages.
                weightParentView = findPage(collection, R.id.weightLinearLayout, weightParentView);
                if (weightParentView != null) {
                    weightWeeklyChartView = (ChartView) weightParentView.findViewById(R.id.weightWeeklyChart);
                    weightMonthlyChartView = (ChartView) weightParentView.findViewById(R.id.weightMonthlyChart);

                    weightListCheckbox = (DefaultListCheckbox) weightParentView.findViewById(R.id.weightListCheckbox);
                    weightListCheckbox.setCurrentPosition(0);
                    weightListCheckbox.setObserver(this);

                    FragmentReportHeaderView weightHeaderView = (FragmentReportHeaderView) weightParentView.findViewById(R.id.weightHeaderView);

                    TextView weightLegendTextView = (TextView) weightParentView.findViewById(R.id.weightLegendTextView);

                    drawWeightCharts(weightHeaderView, weightLegendTextView);
                    return weightParentView;
                }

                break;
        }

        // Reached for unknown positions or when findPage returns null, so the pager receives null
        // as the page object.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Only detaches the page from the pager. The adapter keeps its reference in the page
        // field, and findPage adds that same view back when the position is instantiated again.
        collection.removeView((View) view);
    }

    /**
     * Looks up a page in the Activity's view tree, adding back a previously removed page if needed.
     */
    private View findPage(ViewGroup collection, int id, View page) {
        // The window-wide lookup finds the page while it is still attached anywhere in the
        // Activity. Only when that fails and the saved page has no parent is it added to the
        // pager, because adding a view that already has a parent throws IllegalStateException.
        View found = ((Activity) mContext).findViewById(id);
        if (found == null && page != null && page.getParent() == null) {
            collection.addView(page);
            found = page;
        }
        // Null when the layout is absent from the Activity and no detached earlier page exists.
        return found;
    }

    /**
     * Draw Water Reports
     *
     * @param waterHeaderView Header view for reports
     * @param aboveTargetLegendTextView TextView inside legend which shows above target values.
     * @param belowTargetLegendTextView TextView inside legend which shows below target values.
     */
    private void drawWaterCharts(FragmentReportHeaderView waterHeaderView, TextView aboveTargetLegendTextView, TextView belowTargetLegendTextView) {
        // The goal is read from the saved user on every draw, so a changed goal shows once the
        // page is instantiated again. The Integer is unboxed when it is passed to the int
        // parameters below.
        Integer waterTargetValue = User.getSavedUser(mContext).getDailyWaterGoal();
        initWaterChartLayout(waterHeaderView, aboveTargetLegendTextView, belowTargetLegendTextView, waterTargetValue);

        // Draw weekly
        drawWaterChart(waterTargetValue, 1);

        // Draw monthly
        drawWaterChart(waterTargetValue, 2);
    }

    /**
     * Init Water chart layout
     *
     * @param waterHeaderView Header view of water chart screen
     * @param aboveTargetLegendTextView TextView inside legend which shows above target values.
     * @param belowTargetLegendTextView TextView inside legend which shows below target values.
     * @param waterTargetValue Above and Below target value
     */
    private void initWaterChartLayout(FragmentReportHeaderView waterHeaderView, TextView aboveTargetLegendTextView, TextView belowTargetLegendTextView, int waterTargetValue) {
        // Header text is the goal label, the value and the unit resource joined by single spaces;
        // a goal of 2500 gives the label, then 2500, then the unit text.
        String waterGoalText = mContext.getString(R.string.fragment_chart_water_goal) + " " + waterTargetValue + " " + mContext.getString(R.string.fragment_timeline_header_water_unit);
        Fonts.setBookFont(mContext, aboveTargetLegendTextView);
        Fonts.setBookFont(mContext, belowTargetLegendTextView);
        waterHeaderView.setGoalText(waterGoalText);
    }

    /**
     * Draw Water reports
     *
     * @param waterTargetValue Target value which is entered by user.
     * @param reportType Report Type 1 -> Weekly, 2 -> Monthly
     */
    private void drawWaterChart(int waterTargetValue, int reportType) {
        ShinobiChart chartView = null;
        List<ReportItem> chartValues = null;

        // Used only to shift the first item's date. It starts at the current time, which setTime
        // below overwrites.
        Calendar dateCalendar = Calendar.getInstance();
        switch (reportType) {
            case 1:
                chartView = waterWeeklyChartView.getShinobiChart();
                // reportType is passed on unchanged as the period code for ChartHelper, both here
                // and for the monthly case.
                chartValues = ChartHelper.getPeriodValues(weeklyReport.getWaterReportValues(), 1);
                // get(0) requires at least one item: an empty period list throws
                // IndexOutOfBoundsException here, before anything is drawn.
                dateCalendar.setTime(DateTimeHelper.getDateFromJSON(chartValues.get(0).getDate()));
                // Moving back 12 hours starts the target line half a day before the first point; a
                // first item dated 10:00 gives a start at 22:00 the day before.
                dateCalendar.add(Calendar.HOUR_OF_DAY,-12);
                firstWeeklyItemDate = dateCalendar.getTime();
                // Reset before the listener is registered, so the first horizontal tick of this
                // drawing keeps its label and the cycle starts fresh.
                waterTickMarkCounterWeek = 0;
                // Analytics event recorded on every draw, including redraws when the page is
                // instantiated again; the cast requires an ActivityMain context.
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Water - Weekly");
                chartView.setOnTickMarkUpdateListener(waterTickMarkUpdateListenerWeek);
                break;
            case 2:
                chartView = waterMonthlyChartView.getShinobiChart();
                chartValues = ChartHelper.getPeriodValues(monthlyReport.getWaterReportValues(), 2);
                dateCalendar.setTime(DateTimeHelper.getDateFromJSON(chartValues.get(0).getDate()));
                dateCalendar.add(Calendar.HOUR_OF_DAY,-12);
                firstMonthlyItemDate = dateCalendar.getTime();
                waterTickMarkCounter = 0;
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Water - Monthly");
                chartView.setOnTickMarkUpdateListener(waterTickMarkUpdateListener);
                break;
        }

        // Both stay null only for a reportType other than 1 or 2, in which case nothing is drawn
        // and the chart keeps its previous content.
        if (chartView != null && chartValues != null) {
            double chartMaxValue = getMaxValue(chartValues);
            // Passing false keeps zero values, so a day with no entry pulls the minimum down to 0
            // and the axis then starts at 0.
            double chartMinValue = getMinValue(chartValues, false);

            drawChartBackground(chartView);


            // Widens the range so the goal always lies inside it, then pads it by 30 percent.
            // Values 1200 to 2600 with a goal of 2000 give an axis of 840 to 3380; with a goal of
            // 3000 it runs from 840 to 3900.
            chartMinValue= (chartMinValue<=waterTargetValue)?chartMinValue:waterTargetValue;
            chartMaxValue= (chartMaxValue>=waterTargetValue)?chartMaxValue:waterTargetValue;
            drawYAxis(chartView, chartMinValue*0.7, chartMaxValue*1.3);
            drawXAxis(chartView);
            // Columns are added before the target line, so the goal line is the last series added
            // to this chart.
            drawWaterValues(chartView, chartValues, waterTargetValue);
            // The line spans the period starting at firstWeeklyItemDate or firstMonthlyItemDate,
            // which the switch above has just set for this period.
            drawTargetLine(mContext.getResources().getColor(R.color.fragment_report_chart_water_label), chartView, waterTargetValue, reportType);
        }
    }

    /**
     * Draw water values to charts
     *
     * @param chartView Shinobi chart object
     * @param chartValues Water Chart Values
     * @param waterTargetValue User target value
     */
    private void drawWaterValues(ShinobiChart chartView, List<ReportItem> chartValues, int waterTargetValue) {
        // Each item becomes two points with the same date: the part up to the goal and the part
        // above it. Stacked together, their sum equals the item's value.
        SimpleDataAdapter<Date, Double> belowTargetSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();
        SimpleDataAdapter<Date, Double> aboveTargetSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();

        for (ReportItem reportItem : chartValues) {
            Date itemDate = DateTimeHelper.getDateFromJSON(reportItem.getDate());
            // Strictly greater than the goal splits the value. With a goal of 2000, 2600 gives
            // 2000 plus 600, 1500 gives 1500 plus 0, and exactly 2000 takes the else branch and
            // gives 2000 plus 0.
            if (reportItem.getValue() > waterTargetValue) {
                belowTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, (double) waterTargetValue));
                aboveTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, reportItem.getValue() - waterTargetValue));
            } else {
                belowTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, reportItem.getValue()));
                aboveTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, 0.0));
            }
        }

        ColumnSeries belowTargetColumnSeries = new ColumnSeries();
        ((ColumnSeriesStyle) belowTargetColumnSeries.getStyle()).setAreaColor(mContext.getResources().getColor(R.color.fragment_report_chart_water_label));
        ((ColumnSeriesStyle) belowTargetColumnSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_water_label));
        ((ColumnSeriesStyle) belowTargetColumnSeries.getStyle()).setFillStyle(SeriesStyle.FillStyle.FLAT);

        belowTargetColumnSeries.setDataAdapter(belowTargetSeriesDataAdapter);
        // Both series share stack id 1, which makes the library draw the above-goal part on top of
        // the below-goal part instead of as a separate column.
        belowTargetColumnSeries.setStackId(1);
        chartView.addSeries(belowTargetColumnSeries);

        ColumnSeries aboveTargetColumnSeries = new ColumnSeries();
        ((ColumnSeriesStyle) aboveTargetColumnSeries.getStyle()).setAreaColor(mContext.getResources().getColor(R.color.fragment_report_chart_water_label));
        ((ColumnSeriesStyle) aboveTargetColumnSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_water_label));
        ((ColumnSeriesStyle) aboveTargetColumnSeries.getStyle()).setFillStyle(SeriesStyle.FillStyle.FLAT);

        aboveTargetColumnSeries.setDataAdapter(aboveTargetSeriesDataAdapter);
        aboveTargetColumnSeries.setStackId(1);
        chartView.addSeries(aboveTargetColumnSeries);
    }

    /**
     * Draw Step Reports
     *
     * @param stepHeaderView Header view for reports
     * @param aboveTargetLegendTextView TextView inside legend which shows above target values.
     * @param belowTargetLegendTextView TextView inside legend which shows below target values.
     */
    private void drawStepCharts(FragmentReportHeaderView stepHeaderView, TextView aboveTargetLegendTextView, TextView belowTargetLegendTextView) {
        // Same flow as water: the daily step goal is read once and used for the header and for
        // both period charts.
        Integer stepTargetValue = User.getSavedUser(mContext).getDailyStepGoal();
        initStepChartLayout(stepHeaderView, aboveTargetLegendTextView, belowTargetLegendTextView, stepTargetValue);

        // Draw weekly
        drawStepChart(stepTargetValue, 1);

        // Draw monthly
        drawStepChart(stepTargetValue, 2);
    }

    /**
     * Init Step chart layout
     *
     * @param stepHeaderView Header view of step chart screen
     * @param aboveTargetLegendTextView TextView inside legend which shows above target values.
     * @param belowTargetLegendTextView TextView inside legend which shows below target values.
     * @param stepTargetValue Above and Below target value
     */
    private void initStepChartLayout(FragmentReportHeaderView stepHeaderView, TextView aboveTargetLegendTextView, TextView belowTargetLegendTextView, int stepTargetValue) {
        // Header text is the steps goal label, the number and the steps unit resource, separated
        // by single spaces.
        String stepGoalText = mContext.getString(R.string.fragment_chart_steps_goal) + " " + stepTargetValue + " " + mContext.getString(R.string.fragment_timeline_header_steps_unit);
        Fonts.setBookFont(mContext, aboveTargetLegendTextView);
        Fonts.setBookFont(mContext, belowTargetLegendTextView);
        stepHeaderView.setGoalText(stepGoalText);
    }

    /**
     * Draw Step reports
     *
     * @param stepTargetValue Target value which is entered by user.
     * @param reportType Report Type 1 -> Weekly, 2 -> Monthly
     */
    private void drawStepChart(int stepTargetValue, int reportType) {
        ShinobiChart chartView = null;
        List<ReportItem> chartValues = null;

        // Unlike drawWaterChart, this switch computes no first-item date, so drawTargetLine uses
        // the dates the water charts stored most recently.
        switch (reportType) {
            case 1:
                chartView = stepsWeeklyChartView.getShinobiChart();
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Steps - Weekly");
                chartValues = ChartHelper.getPeriodValues(weeklyReport.getStepReportValues(), 1);
                // Counter reset before its listener is attached, so labelling restarts at the
                // first horizontal tick of this chart.
                stepsTickMarkCounterWeek = 0;
                chartView.setOnTickMarkUpdateListener(stepsTickMarkUpdateListenerWeek);
                break;
            case 2:
                chartView = stepsMonthlyChartView.getShinobiChart();
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Steps - Monthly");
                chartValues = ChartHelper.getPeriodValues(monthlyReport.getStepReportValues(), 2);
                stepsTickMarkCounter = 0;
                chartView.setOnTickMarkUpdateListener(stepsTickMarkUpdateListener);
                break;
        }

        if (chartView != null && chartValues != null) {
            double chartMaxValue = getMaxValue(chartValues);
            // Zero values count toward the minimum here too, so a day without steps starts the
            // axis at 0.
            double chartMinValue = getMinValue(chartValues, false);

            drawChartBackground(chartView);

            // Values 4000 to 12000 with a goal of 10000 keep those ends and give an axis of 2800
            // to 15600; with a goal of 3000 the axis would run from 2100 to 15600.
            chartMinValue= (chartMinValue<=stepTargetValue)?chartMinValue:stepTargetValue;
            chartMaxValue= (chartMaxValue>=stepTargetValue)?chartMaxValue:stepTargetValue;
            drawYAxis(chartView, chartMinValue*0.7, chartMaxValue*1.3);
            drawXAxis(chartView);
            drawStepValues(chartView, chartValues, stepTargetValue);
            drawTargetLine(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label), chartView, stepTargetValue, reportType);
        }
    }

    /**
     * Draw step values to charts
     *
     * @param chartView Shinobi chart object
     * @param chartValues Step Chart Values
     * @param stepTargetValue User target value
     */
    private void drawStepValues(ShinobiChart chartView, List<ReportItem> chartValues, int stepTargetValue) {
        SimpleDataAdapter<Date, Double> belowTargetSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();
        SimpleDataAdapter<Date, Double> aboveTargetSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();

        for (ReportItem reportItem : chartValues) {
            Date itemDate = DateTimeHelper.getDateFromJSON(reportItem.getDate());

            // With a goal of 10000, 12500 gives 10000 plus 2500 stacked, and 8000 gives 8000 plus
            // 0.
            if (reportItem.getValue() > stepTargetValue) {
                belowTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, (double) stepTargetValue));
                aboveTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, reportItem.getValue() - stepTargetValue));
            } else {
                belowTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, reportItem.getValue()));
                aboveTargetSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, 0.0));
            }
        }

        ColumnSeries belowTargetColumnSeries = new ColumnSeries();
        ((ColumnSeriesStyle) belowTargetColumnSeries.getStyle()).setAreaColor(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label));
        ((ColumnSeriesStyle) belowTargetColumnSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label));
        ((ColumnSeriesStyle) belowTargetColumnSeries.getStyle()).setFillStyle(SeriesStyle.FillStyle.FLAT);

        belowTargetColumnSeries.setDataAdapter(belowTargetSeriesDataAdapter);
        // Both step series use stack id 1 and the steps colour, so each day appears as a single
        // column of the full value.
        belowTargetColumnSeries.setStackId(1);
        chartView.addSeries(belowTargetColumnSeries);

        ColumnSeries aboveTargetColumnSeries = new ColumnSeries();
        ((ColumnSeriesStyle) aboveTargetColumnSeries.getStyle()).setAreaColor(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label));
        ((ColumnSeriesStyle) aboveTargetColumnSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label));
        ((ColumnSeriesStyle) aboveTargetColumnSeries.getStyle()).setFillStyle(SeriesStyle.FillStyle.FLAT);

        aboveTargetColumnSeries.setDataAdapter(aboveTargetSeriesDataAdapter);
        aboveTargetColumnSeries.setStackId(1);
        chartView.addSeries(aboveTargetColumnSeries);
    }

    /**
     * Draw Calories Reports
     *
     * @param caloriesHeaderView Header view for reports
     * @param caloriesTakenLegendTextView Calories taken legend TextView
     * @param caloriesBurnedLegendTextView Calories burned legend TextView
     */
    private void drawCaloriesCharts(FragmentReportHeaderView caloriesHeaderView, TextView caloriesTakenLegendTextView, TextView caloriesBurnedLegendTextView) {
        // The daily calorie goal drives both the header and the target line. It does not split the
        // columns, because calories are drawn as lines.
        Integer caloriesTargetValue = User.getSavedUser(mContext).getDailyCalorieGoal();
        initCaloriesChartLayout(caloriesHeaderView, caloriesTakenLegendTextView, caloriesBurnedLegendTextView, caloriesTargetValue);

        // Draw weekly
        drawCaloriesChart(caloriesTargetValue, 1);

        // Draw monthly
        drawCaloriesChart(caloriesTargetValue, 2);
    }

    /**
     * Init Calories chart layout
     *
     * @param caloriesHeaderView Calories Header view
     * @param caloriesTakenLegendTextView Calories taken legend TextView
     * @param caloriesBurnedLegendTextView Calories burned legend TextView
     * @param caloriesTargetValue Daily Target value of calories
     */
    private void initCaloriesChartLayout(FragmentReportHeaderView caloriesHeaderView, TextView caloriesTakenLegendTextView, TextView caloriesBurnedLegendTextView, int caloriesTargetValue) {
        // Header text is the calories goal label, the number and the calorie unit resource,
        // separated by single spaces.
        String waterGoalText = mContext.getString(R.string.fragment_chart_calories_goal) + " " + caloriesTargetValue + " " + mContext.getString(R.string.fragment_chart_calorie);
        Fonts.setBookFont(mContext, caloriesTakenLegendTextView);
        Fonts.setBookFont(mContext, caloriesBurnedLegendTextView);
        caloriesHeaderView.setGoalText(waterGoalText);
    }

    /**
     * Draw calories reports
     *
     * @param caloriesTargetValue Target value which is entered by user.
     * @param reportType          Report Type 1 -> Weekly, 2 -> Monthly
     */
    private void drawCaloriesChart(int caloriesTargetValue, int reportType) {
        ShinobiChart chartView = null;
        List<ReportItem> takenCaloriesChartValues = null;
        List<ReportItem> burnedCaloriesChartValues = null;

        switch (reportType) {
            case 1:
                chartView = caloriesWeeklyChartView.getShinobiChart();
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Calories - Weekly");
                // Taken and burned values are fetched separately for the same period and later
                // drawn as two independent lines.
                takenCaloriesChartValues = ChartHelper.getPeriodValues(weeklyReport.getTakenCalorieReportValues(), 1);
                burnedCaloriesChartValues = ChartHelper.getPeriodValues(weeklyReport.getBurnedCalorieReportValues(), 1);
                caloriesTickMarkCounterWeek = 0;
                chartView.setOnTickMarkUpdateListener(caloriesTickMarkUpdateListenerWeek);
                break;
            case 2:
                chartView = caloriesMonthlyChartView.getShinobiChart();
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Calories - Monthly");
                takenCaloriesChartValues = ChartHelper.getPeriodValues(monthlyReport.getTakenCalorieReportValues(), 2);
                burnedCaloriesChartValues = ChartHelper.getPeriodValues(monthlyReport.getBurnedCalorieReportValues(), 2);
                caloriesTickMarkCounter = 0;
                chartView.setOnTickMarkUpdateListener(caloriesTickMarkUpdateListener);
                break;
        }

        // All three are set only for reportType 1 or 2.
        if (chartView != null && takenCaloriesChartValues != null && burnedCaloriesChartValues != null) {
            double chartMaxValue;

            double caloriesTakenMaxValue = getMaxValue(takenCaloriesChartValues);
            double caloriesBurnedMaxValue = getMaxValue(burnedCaloriesChartValues);

            // Takes the larger peak of the two lists; on a tie the burned value is used, which is
            // the same number.
            chartMaxValue = (caloriesBurnedMaxValue >= caloriesTakenMaxValue) ? caloriesBurnedMaxValue : caloriesTakenMaxValue;

            drawChartBackground(chartView);

            chartMaxValue= (chartMaxValue>=caloriesTargetValue)?chartMaxValue:caloriesTargetValue;
            // This axis always starts at 0. With peaks of 2100 taken and 2600 burned and a goal of
            // 2000, it runs from 0 to 3380; with a goal of 3000 it runs from 0 to 3900.
            drawYAxis(chartView, 0, chartMaxValue*1.3);
            drawXAxis(chartView);
            drawCaloriesValues(chartView, takenCaloriesChartValues, burnedCaloriesChartValues);
            // The goal line uses the calories colour, the same colour as the taken line.
            drawTargetLine(mContext.getResources().getColor(R.color.fragment_report_chart_calories_label), chartView, caloriesTargetValue, reportType);
        }
    }

    /**
     * Draw calories values to charts
     *
     * @param chartView Shinobi chart object
     * @param takenCalorieChartValues Calories Taken Chart Values
     * @param burnedCalorieChartValues Calories Burned Chart Values
     */
    private void drawCaloriesValues(ShinobiChart chartView, List<ReportItem> takenCalorieChartValues, List<ReportItem> burnedCalorieChartValues) {
        SimpleDataAdapter<Date, Double> calorieTakenSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();

        // The taken line uses the calories colour and the burned line the steps colour, each with
        // width 3 and visible points.
        LineSeries calorieTakenSeries = new LineSeries();
        ((LineSeriesStyle) calorieTakenSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_calories_label));
        ((LineSeriesStyle) calorieTakenSeries.getStyle()).setLineWidth(3f);
        ((LineSeriesStyle) calorieTakenSeries.getStyle()).setLineShown(true);
        ((LineSeriesStyle) calorieTakenSeries.getStyle()).getPointStyle().setPointsShown(true);
        ((LineSeriesStyle) calorieTakenSeries.getStyle()).getPointStyle().setColor(mContext.getResources().getColor(R.color.fragment_report_chart_calories_label));

        SimpleDataAdapter<Date, Double> calorieBurnedSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();

        LineSeries calorieBurnedSeries = new LineSeries();
        ((LineSeriesStyle) calorieBurnedSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label));
        ((LineSeriesStyle) calorieBurnedSeries.getStyle()).setLineWidth(3f);
        ((LineSeriesStyle) calorieBurnedSeries.getStyle()).setLineShown(true);
        ((LineSeriesStyle) calorieBurnedSeries.getStyle()).getPointStyle().setPointsShown(true);
        ((LineSeriesStyle) calorieBurnedSeries.getStyle()).getPointStyle().setColor(mContext.getResources().getColor(R.color.fragment_report_chart_steps_label));


        // Zero values are skipped, so a day with no entry produces no point and the line joins the
        // neighbouring points directly. A list with no nonzero value leaves the series without any
        // data adapter.
        for (ReportItem reportItem : burnedCalorieChartValues) {
            Date itemDate = DateTimeHelper.getDateFromJSON(reportItem.getDate());
            if (reportItem.getValue() != 0)
            {
                calorieBurnedSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, reportItem.getValue()));
                calorieBurnedSeries.setDataAdapter(calorieBurnedSeriesDataAdapter);
            }

        }

        // Same zero filtering for the taken values; here the date is parsed only for items that
        // are kept.
        for (ReportItem reportItem : takenCalorieChartValues) {
            if (reportItem.getValue() != 0)
            {
                Date itemDate = DateTimeHelper.getDateFromJSON(reportItem.getDate());
                calorieTakenSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, reportItem.getValue()));
                calorieTakenSeries.setDataAdapter(calorieTakenSeriesDataAdapter);
            }
        }


        // Burned is added before taken.
        chartView.addSeries(calorieBurnedSeries);
        chartView.addSeries(calorieTakenSeries);
    }

    /**
     * Draw Weight Reports
     *
     * @param weightHeaderView Header view for reports
     * @param weightLegendTextView Weight legend TextView
     */
    private void drawWeightCharts(FragmentReportHeaderView weightHeaderView, TextView weightLegendTextView) {
        // The same weight goal is used for both periods and for the header.
        Integer weightTargetValue = User.getSavedUser(mContext).getWeightGoal();
        initWeightChartLayout(weightHeaderView, weightLegendTextView, weightTargetValue);

        // Draw weekly
        drawWeightChart(weightTargetValue, 1);

        // Draw monthly
        drawWeightChart(weightTargetValue, 2);
    }

    /**
     * Init weight chart layout
     * @param weightHeaderView Weight chart header
     * @param weightLegendTextView weight chart legend
     * @param weightTargetValue weight target value
     */
    private void initWeightChartLayout(FragmentReportHeaderView weightHeaderView, TextView weightLegendTextView, int weightTargetValue) {
        // The unit is read from the private "units" preferences, using the unit string resource
        // both as the key and as the default, so with nothing saved the resource text itself is
        // shown.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("units", Context.MODE_PRIVATE);
        String unit = sharedPreferences.getString(mContext.getString(R.string.fragment_profil_goals_weight_unit), mContext.getString(R.string.fragment_profil_goals_weight_unit));
        // Value and unit are joined without a space, unlike the other three headers.
        String weightGoalText = mContext.getString(R.string.fragment_chart_weight_goal) + " " + weightTargetValue + unit;
        Fonts.setBookFont(mContext, weightLegendTextView);
        weightHeaderView.setGoalText(weightGoalText);
    }

    /**
     * Draw Weight reports
     *
     * @param weightTargetValue Target value which is entered by user.
     * @param reportType Report Type 1 -> Weekly, 2 -> Monthly
     */
    private void drawWeightChart(int weightTargetValue, int reportType) {
        ShinobiChart chartView = null;
        List<WeightReport> chartValues = null;

        switch (reportType) {
            case 1:
                chartView = weightWeeklyChartView.getShinobiChart();
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Weight - Weekly");
                // Weight uses its own period helper, which returns WeightReport items read through
                // getKilograms instead of ReportItem values.
                chartValues = ChartHelper.getWeightPeriodValues(weeklyReport.getWeightReportValues(), 1);
                // Counter reset before the listener is attached, as for the other pages.
                weightTickMarkCounterWeek = 0;
                chartView.setOnTickMarkUpdateListener(weightTickMarkUpdateListenerWeek);
                break;
            case 2:
                chartView = weightMonthlyChartView.getShinobiChart();
                if (mContext != null)
                    ((ActivityMain) mContext).setEvent("Reports", "User Interaction - General", "Tab Changer", "Report Weight - Monthly");
                chartValues = ChartHelper.getWeightPeriodValues(monthlyReport.getWeightReportValues(), 2);
                weightTickMarkCounter = 0;
                chartView.setOnTickMarkUpdateListener(weightTickMarkUpdateListener);
                break;
        }

        if (chartView != null && chartValues != null) {
            double chartMaxValue = getMaxWeightValue(chartValues);
            // Both weight helpers ignore zero-kilogram entries, so missing weigh-ins do not pull
            // the minimum to 0; a period with no weigh-in gives 0 for both.
            double chartMinValue = getMinWeightValue(chartValues);

            drawChartBackground(chartView);

            // Minimum 68 and maximum 72 with a goal of 65 become 65 and 72, giving an axis of 45.5
            // to 93.6.
            chartMinValue= (chartMinValue<=weightTargetValue)?chartMinValue:weightTargetValue;
            chartMaxValue= (chartMaxValue>=weightTargetValue)?chartMaxValue:weightTargetValue;
            drawYAxis(chartView, chartMinValue*0.7, chartMaxValue*1.3);
            drawXAxis(chartView);

            // Plots the weigh-ins before the goal line, in the same order as the other pages.
            drawWeightValues(chartView, chartValues);
            drawTargetLine(mContext.getResources().getColor(R.color.fragment_report_chart_weight_label), chartView, weightTargetValue, reportType);
        }
    }

    /**
     * Draw weight report values
     *
     * @param chartView Chart View
     * @param chartValues Chart values
     */
    private void drawWeightValues(ShinobiChart chartView, List<WeightReport> chartValues) {
        // One line series holds all nonzero weights of the period, in list order.
        SimpleDataAdapter<Date, Double> weightTakenSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();

        LineSeries weightSeries = new LineSeries();
        ((LineSeriesStyle) weightSeries.getStyle()).setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_weight_label));
        ((LineSeriesStyle) weightSeries.getStyle()).setLineWidth(3f);
        ((LineSeriesStyle) weightSeries.getStyle()).setLineShown(true);
        ((LineSeriesStyle) weightSeries.getStyle()).getPointStyle().setPointsShown(true);
        ((LineSeriesStyle) weightSeries.getStyle()).getPointStyle().setColor(mContext.getResources().getColor(R.color.fragment_report_chart_weight_label));


        for (WeightReport weightReport : chartValues) {
            // Zero weights are skipped; if none remain, the series is added without an adapter.
            if (weightReport.getKilograms() != 0)
            {
                Date itemDate = DateTimeHelper.getDateFromJSON(weightReport.getDate());
                weightTakenSeriesDataAdapter.add(new DataPoint<Date, Double>(itemDate, weightReport.getKilograms()));
                weightSeries.setDataAdapter(weightTakenSeriesDataAdapter);
            }
        }

        chartView.addSeries(weightSeries);
    }

    /**
     * Draw target line to target value
     *
     * @param lineColor Line Color
     * @param chartView Chart Object
     * @param targetValue Target value
     * @param reportType Report Type 1 -> Weekly, 2 -> Monthly
     */
    private void drawTargetLine(int lineColor, ShinobiChart chartView, double targetValue, int reportType) {
        Calendar calendar = Calendar.getInstance();
        Date firstItemDate;
        Date lastItemDate;

        // Any reportType other than 1 is treated as monthly.
        if (reportType == 1) {
            calendar.setTime(firstWeeklyItemDate);
            firstItemDate = firstWeeklyItemDate;
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            lastItemDate = calendar.getTime();
        }
        else {
            calendar.setTime(firstMonthlyItemDate);
            firstItemDate = firstMonthlyItemDate;
            calendar.add(Calendar.DAY_OF_YEAR, 31);
            lastItemDate = calendar.getTime();
        }

        SimpleDataAdapter<Date, Double> targetSeriesDataAdapter = new SimpleDataAdapter<Date, Double>();
        LineSeries targetLineSerie = new LineSeries();
        ((LineSeriesStyle) targetLineSerie.getStyle()).setLineColor(lineColor);
        ((LineSeriesStyle) targetLineSerie.getStyle()).setLineWidth(1f);
        ((LineSeriesStyle) targetLineSerie.getStyle()).setLineShown(true);
        // Two points with the same y value draw a horizontal line across the period at the goal
        // height.
        targetSeriesDataAdapter.add(new DataPoint<Date, Double>(firstItemDate, targetValue));
        targetSeriesDataAdapter.add(new DataPoint<Date, Double>(lastItemDate, targetValue));
        targetLineSerie.setDataAdapter(targetSeriesDataAdapter);

        chartView.addSeries(targetLineSerie);
    }

    /**
     * Draw initial chart background
     *
     * @param chartView Shinobi chart object
     */
    private void drawChartBackground(ShinobiChart chartView) {
        // The plot area, the canvas and the outer background all get the same report background
        // colour.
        chartView.getStyle().setPlotAreaBackgroundColor(mContext.getResources().getColor(R.color.fragment_report_chart_background));
        chartView.getStyle().setCanvasBackgroundColor(mContext.getResources().getColor(R.color.fragment_report_chart_background));
        chartView.getStyle().setBackgroundColor(mContext.getResources().getColor(R.color.fragment_report_chart_background));
    }

    /**
     * Draw chart Y Axis
     *
     * @param chartView Shinobi chart object
     * @param chartMinValue Chart Minimum values
     * @param chartMaxValue Chart maximum values
     */
    private void drawYAxis(ShinobiChart chartView, double chartMinValue, double chartMaxValue) {
        NumberAxis primaryYAxis = new NumberAxis();
        DecimalFormat yAxisFormat = new DecimalFormat();
        yAxisFormat.setMinimumFractionDigits(1);
        yAxisFormat.setMinimumIntegerDigits(1);
        yAxisFormat.setGroupingUsed(true);
        primaryYAxis.setLabelFormat(yAxisFormat);
        // The given minimum and maximum become the default visible range; callers pass values
        // already scaled by 0.7 and 1.3.
        primaryYAxis.setDefaultRange(new NumberRange(chartMinValue,
                                                    chartMaxValue));

        // Gridline style
        primaryYAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
        // Y gridlines are shown, with width 1 in the grid colour shared with the X axis.
        primaryYAxis.getStyle().getGridlineStyle().setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_grid_line));
        primaryYAxis.getStyle().getGridlineStyle().setLineWidth(1f);

        // Tick style
        primaryYAxis.getStyle().getTickStyle().setTickGap(5f);
        // Labels on the Y axis are size 15 in the book font, larger than the size 12 used for the
        // date labels.
        primaryYAxis.getStyle().getTickStyle().setLabelTextSize(15f);
        primaryYAxis.getStyle().getTickStyle().setLabelTypeface(Fonts.getBookFont(mContext));
        primaryYAxis.getStyle().getTickStyle().setLabelColor(mContext.getResources().getColor(R.color.fragment_report_chart_label));
        // A zero width and length hide the tick lines themselves while keeping their labels.
        primaryYAxis.getStyle().getTickStyle().setLineWidth(0f);
        primaryYAxis.getStyle().getTickStyle().setLineLength(0f);

        primaryYAxis.setRangePaddingHigh(0.5);
        primaryYAxis.setRangePaddingLow(0.5);
        DecimalFormat yFormat = new DecimalFormat();
        primaryYAxis.setLabelFormat(yFormat);

        // Adds a new Y axis every time it is called; the shown code never removes earlier axes.
        chartView.addYAxis(primaryYAxis);
    }

    /**
     * Draw chart X Axis
     *
     * @param chartView Shinobi chart object
     */
    private void drawXAxis(ShinobiChart chartView) {
        // Labels show the two-digit day followed by the abbreviated month name in the default
        // locale.
        DateFormat xAxisFormat = new SimpleDateFormat("ddMMM");
        final DateTimeAxis xAxis = new DateTimeAxis();

        xAxis.getStyle().getTitleStyle().setPosition(Title.Position.BOTTOM_OR_LEFT);
        xAxis.setLabelFormat(xAxisFormat);
        // One major tick per day. The tick listeners then hide the labels on all but every second
        // (weekly) or every seventh (monthly) tick.
        xAxis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.DAYS));

        // Gridline style
        GridlineStyle gridlineStyle = new GridlineStyle();
        gridlineStyle.setGridlinesShown(true);
        gridlineStyle.setLineColor(mContext.getResources().getColor(R.color.fragment_report_chart_grid_line));
        gridlineStyle.setLineWidth(1f);

        // Tick style
        TickStyle tickStyle = new TickStyle();
        tickStyle.setLabelsShown(true);
        tickStyle.setLabelTextSize(12f);
        tickStyle.setLabelTypeface(Fonts.getBookFont(mContext));
        tickStyle.setLabelColor(mContext.getResources().getColor(R.color.fragment_report_chart_label));
        tickStyle.setLineLength(0f);
        tickStyle.setLineWidth(0f);

        // These freshly built tick and gridline styles replace the axis defaults instead of
        // changing them.
        xAxis.getStyle().setTickStyle(tickStyle);
        xAxis.getStyle().setGridlineStyle(gridlineStyle);

        chartView.addXAxis(xAxis);
    }

    /**
     * Water tick mark update listener for adjust weekly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener waterTickMarkUpdateListenerWeek = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            // Only horizontal ticks advance the counter, so Y-axis ticks are neither hidden nor
            // counted.
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = waterTickMarkCounterWeek;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                waterTickMarkCounterWeek++;

                // The counter cycles 0, 1, 0, 1, so ticks 1, 3, 5 and 7 of a week keep their
                // labels and the others are hidden.
                waterTickMarkCounterWeek = (waterTickMarkCounterWeek != 2) ? waterTickMarkCounterWeek : 0;
            }
        }
    };

    /**
     * Water tick mark update listener for adjust monthly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener waterTickMarkUpdateListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            // Vertical ticks are passed over, as in the weekly listener.
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = waterTickMarkCounter;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                waterTickMarkCounter++;

                // The counter cycles from 0 to 6, so the 1st, 8th, 15th, 22nd and 29th ticks keep
                // their labels.
                waterTickMarkCounter = (waterTickMarkCounter != 7) ? waterTickMarkCounter : 0;
            }

        }
    };

    /**
     * Step tick mark update listener for adjust weekly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener stepsTickMarkUpdateListenerWeek = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            // Same two-step cycle as the weekly water listener, on the steps counter, so each
            // chart's labelling is independent of the others.
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = stepsTickMarkCounterWeek;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                stepsTickMarkCounterWeek++;

                stepsTickMarkCounterWeek = (stepsTickMarkCounterWeek != 2) ? stepsTickMarkCounterWeek : 0;
            }
        }
    };

    /**
     * Step tick mark update listener for adjust monthly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener stepsTickMarkUpdateListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = stepsTickMarkCounter;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                stepsTickMarkCounter++;

                // Seven-step cycle as for monthly water: one label every seventh horizontal tick.
                stepsTickMarkCounter = (stepsTickMarkCounter != 7) ? stepsTickMarkCounter : 0;
            }
        }
    };

    /**
     * Calories tick mark update listener for adjust weekly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener caloriesTickMarkUpdateListenerWeek = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            // Weekly calories labels: every second horizontal tick, on the calories counter.
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = caloriesTickMarkCounterWeek;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                caloriesTickMarkCounterWeek++;

                caloriesTickMarkCounterWeek = (caloriesTickMarkCounterWeek != 2) ? caloriesTickMarkCounterWeek : 0;
            }
        }
    };

    /**
     * Calories tick mark update listener for adjust monthly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener caloriesTickMarkUpdateListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = caloriesTickMarkCounter;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                caloriesTickMarkCounter++;

                // Monthly calories labels: every seventh horizontal tick.
                caloriesTickMarkCounter = (caloriesTickMarkCounter != 7) ? caloriesTickMarkCounter : 0;
            }
        }
    };

    /**
     * Weight tick mark update listener for adjust weekly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener weightTickMarkUpdateListenerWeek = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            // Weekly weight labels: every second horizontal tick, on the weight counter.
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = weightTickMarkCounterWeek;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                weightTickMarkCounterWeek++;

                weightTickMarkCounterWeek = (weightTickMarkCounterWeek != 2) ? weightTickMarkCounterWeek : 0;
            }
        }
    };

    /**
     * Weight tick mark update listener for adjust monthly chart x axis ticks
     */
    private ShinobiChart.OnTickMarkUpdateListener weightTickMarkUpdateListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark tickMark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {

                int value = weightTickMarkCounter;
                if (value == 0) {
                    tickMark.setLabelShown(true);
                } else {
                    tickMark.setLabelShown(false);
                }
                weightTickMarkCounter++;

                // Monthly weight labels: every seventh horizontal tick; drawWeightChart resets the
                // counter before attaching this listener.
                weightTickMarkCounter = (weightTickMarkCounter != 7) ? weightTickMarkCounter : 0;
            }
        }
    };

    @Override
    public int getCount() {
        // Fixed at four, matching the positions handled in instantiateItem.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so comparing by identity is
        // enough.
        return arg0 == ((View) arg1);
    }

    /**
     * Pause Charts
     */
    public void onPause() {
        // A chart view is paused only if its page has been instantiated; views of pages never
        // shown are still null.
        if (waterWeeklyChartView != null)
            waterWeeklyChartView.onPause();
        if (waterMonthlyChartView != null)
            waterMonthlyChartView.onPause();
        if (stepsWeeklyChartView != null)
            stepsWeeklyChartView.onPause();
        if (stepsMonthlyChartView != null)
            stepsMonthlyChartView.onPause();
        if (caloriesWeeklyChartView != null)
            caloriesWeeklyChartView.onPause();
        if (caloriesMonthlyChartView != null)
            caloriesMonthlyChartView.onPause();
        if (weightWeeklyChartView != null)
            weightWeeklyChartView.onPause();
        if (weightMonthlyChartView != null)
            weightMonthlyChartView.onPause();
    }

    /**
     * Return maximum value from list
     *
     * @param rprList List<ReportItem> object
     * @return double maximum value
     */
    private double getMaxValue(List<ReportItem> rprList)
    {
        // Starting at 0 means an empty list, or one with no positive value, returns 0, and null
        // values are skipped; 0, 1800, null and 2400 give 2400.
        double m = 0.0;
        for (ReportItem temp : rprList){
            if (temp.getValue() != null && temp.getValue() > m)
                m = temp.getValue();

        }

        return m;
    }

    /**
     * Return minimum value from list
     *
     * @param rprList List<ReportItem> object
     * @return double minimum value
     */
    private double getMinValue(List<ReportItem> rprList, boolean counterEnabled)
    {
        double m = 0;
        List<Double> l = new ArrayList<Double>();

        // With counterEnabled true, zero values are left out; with false, every value is kept. For
        // 0, 1800 and 2400 the result is 0 with false and 1800 with true.
        for (ReportItem individual : rprList)
            if ((counterEnabled && individual.getValue() != 0) || !counterEnabled)
                l.add(individual.getValue());

        // An empty list, or one whose values were all filtered out, returns 0 without calling
        // Collections.min, which throws NoSuchElementException on an empty collection.
        if (l.size() > 0)
            m = Collections.min(l);

        return m;
    }

    /**
     * Return maximum value from list
     *
     * @param rprList List<WeightReport> object
     * @return double maximum value
     */
    private Double getMaxWeightValue(List<WeightReport> rprList)
    {
        double m = 0.0;
        for (WeightReport temp : rprList){
            // Zero-kilogram entries are skipped. The result is returned boxed as a Double and
            // unboxed again by drawWeightChart.
            if (0 != temp.getKilograms() && temp.getKilograms() > m)
                m = temp.getKilograms();

        }

        return m;
    }

    /**
     * Return minimum value from list
     *
     * @param rprList List<WeightReport> object
     * @return double minimum value
     */
    private double getMinWeightValue(List<WeightReport> rprList)
    {
        double m = 0;
        List<Double> l = new ArrayList<Double>();

        // Zeros are excluded, so days without a weigh-in do not count; 0, 71.5 and 70.2 give 70.2,
        // and all zeros give 0.
        for (WeightReport individual : rprList)
            if (individual.getKilograms() != 0)
                l.add(individual.getKilograms());

        if (l.size() > 0)
            m = Collections.min(l);

        return m;
    }

    /**
     * On check state changed listener
     *
     * @param view List check box view
     * @param selectedPosition 0 is weekly, 1 is monthly
     */
    @Override
    public void onListCheckboxStateChangeListener(View view, int selectedPosition) {
        // Position 0 means weekly, and any other position means monthly.
        int reportType = (selectedPosition == 0) ? 1 : 2;

        // Compared by reference with the selectors stored in instantiateItem. At most one of the
        // four checks matches, and a view matching none changes nothing.
        if (view == waterListCheckbox) {
            if (reportType == 1) {
                // The two charts of a page are swapped using GONE rather than INVISIBLE, so the
                // hidden chart takes no layout space.
                waterWeeklyChartView.setVisibility(View.VISIBLE);
                waterMonthlyChartView.setVisibility(View.GONE);
            } else {
                waterWeeklyChartView.setVisibility(View.GONE);
                waterMonthlyChartView.setVisibility(View.VISIBLE);
            }
        }

        if (view == stepsListCheckbox) {
            if (reportType == 1) {
                stepsWeeklyChartView.setVisibility(View.VISIBLE);
                stepsMonthlyChartView.setVisibility(View.GONE);
            } else {
                stepsWeeklyChartView.setVisibility(View.GONE);
                stepsMonthlyChartView.setVisibility(View.VISIBLE);
            }
        }

        if (view == caloriesListCheckbox) {
            if (reportType == 1) {
                caloriesWeeklyChartView.setVisibility(View.VISIBLE);
                caloriesMonthlyChartView.setVisibility(View.GONE);
            } else {
                caloriesWeeklyChartView.setVisibility(View.GONE);
                caloriesMonthlyChartView.setVisibility(View.VISIBLE);
            }
        }

        if (view == weightListCheckbox) {
            if (reportType == 1) {
                weightWeeklyChartView.setVisibility(View.VISIBLE);
                weightMonthlyChartView.setVisibility(View.GONE);
            } else {
                weightWeeklyChartView.setVisibility(View.GONE);
                weightMonthlyChartView.setVisibility(View.VISIBLE);
            }
        }
    }
}
