/*
 * Feeds a four-page pager of report charts for water, steps, calories and weight, where each page
 * holds a weekly and a monthly chart and a checkbox that switches between them. instantiateItem
 * looks up a page's layout in the hosting activity. When the profile has a goal for that metric,
 * it sets the header text and calls the metric's configure method twice: first with period 1 for
 * the weekly report, then with period 2 for the monthly report. Each configure method resets a
 * tick counter, attaches a label-thinning listener and builds the axes, data series and a
 * horizontal goal line. The configure methods share weekStart and monthStart with addGoalLine. The
 * host forwards onPause and onResume, which reach every chart looked up so far.
 */
package tr.com.rallenix.app.fragments.report.charts;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.ReportBundle;
import tr.com.rallenix.app.model.DatedValue;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WeightValue;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.DaySeries;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.DefaultListCheckbox;
import tr.com.rallenix.app.view.FragmentReportHeaderView;
import tr.com.rallenix.app.view.ItemClickListener;

/**
 * Besides supplying pages, the adapter observes all four period checkboxes. onItemClick shows
 * either the weekly or the monthly chart of the page that was clicked.
 */
public final class ReportChartAdapter extends PagerAdapter implements ItemClickListener {
    /**
     * Taken from index 0 of the constructor's array; every period 1 chart reads its data from
     * here.
     */
    private ReportBundle weeklyReport;
    /**
     * Taken from index 1 of the constructor's array; every period 2 chart reads its data from
     * here.
     */
    private ReportBundle monthlyReport;
    /**
     * May be null. When it is null, or a metric has no goal, that page's header and charts are
     * left as found in the layout.
     */
    private UserProfile goals;

    /**
     * Cast to Activity in instantiateItem and to ActivityMain in onItemClick, so it must be both
     * for those paths to run.
     */
    private Context context;

    /**
     * Chart views are looked up in instantiateItem and stay null until their page is first
     * instantiated, which is why onPause and onResume check each one.
     */
    private ChartView weightWeeklyChart;
    private ChartView weightMonthlyChart;
    private ChartView waterWeeklyChart;
    private ChartView waterMonthlyChart;
    private ChartView stepsWeeklyChart;
    private ChartView stepsMonthlyChart;
    private ChartView caloriesWeeklyChart;
    private ChartView caloriesMonthlyChart;

    /**
     * onItemClick compares its view argument by identity against these to tell which page sent a
     * click.
     */
    private DefaultListCheckbox waterCheckbox;
    private DefaultListCheckbox stepsCheckbox;
    private DefaultListCheckbox caloriesCheckbox;
    private DefaultListCheckbox weightCheckbox;
    private View waterLayout;
    private View stepsLayout;
    private View caloriesLayout;
    private View weightLayout;

    /**
     * Left edge of the first weekly column, half a day before the first weekly date. Each period 1
     * configure call overwrites it and addGoalLine reads it, so a weekly goal line uses the value
     * set by the configure call that ran just before it.
     */
    private Date weekStart;
    /**
     * Left edge of the first monthly column, written by each period 2 configure call just before
     * addGoalLine reads it for that chart.
     */
    private Date monthStart;

    /**
     * reports must hold at least two entries: the weekly bundle at index 0 and the monthly bundle
     * at index 1.
     */
    public ReportChartAdapter(Context context, ReportBundle[] reports, UserProfile goals) {
        super();
        this.context = context;
        this.weeklyReport = reports[0];
        this.monthlyReport = reports[1];
        this.goals = goals;
    }

    @Override
    public int getCount() {
        // Positions 0 to 3 are water, steps, calories and weight, matching the cases in
        // instantiateItem.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object is the layout view itself, because instantiateItem returns the layout it
        // found.
        return view == ((View) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // These defaults are replaced before any configure call, since the charts are configured
        // inside the goal branches only.
        Integer waterGoal = -1;
        Integer caloriesGoal = -1;
        Integer stepsGoal = -1;
        double weightGoal = 0.0d;

        // Each case finds a layout already present in the activity's view hierarchy rather than
        // inflating a new one; the fields set here are what onItemClick, onPause and onResume use
        // later.
        switch (position) {
            //WATER
            case 0:
                waterLayout = ((Activity) context).findViewById(R.id.waterLinearLayout);

                // Returns no page object when the layout is absent from the activity.
                if (waterLayout == null)
                    return null;

                waterWeeklyChart = (ChartView) waterLayout.findViewById(R.id.waterWeeklyChart);
                waterMonthlyChart = (ChartView) waterLayout.findViewById(R.id.waterMonthlyChart);

                waterCheckbox = (DefaultListCheckbox) waterLayout.findViewById(R.id.waterListCheckbox);
                // Position 0 marks the weekly chart as selected; onItemClick maps position 0 to
                // period 1.
                waterCheckbox.setCurrentPosition(0);
                // Clicks on this checkbox arrive in onItemClick.
                waterCheckbox.setObserver(this);

                FragmentReportHeaderView waterHeaderView = (FragmentReportHeaderView) waterLayout.findViewById(R.id.waterHeaderView);

                TextView mAbove = (TextView) waterLayout.findViewById(R.id.aboveTargetWaterLegendTextView);
                TextView mTo = (TextView) waterLayout.findViewById(R.id.belowTargetWaterLegendTextView);

                // Without a water goal the fonts, header text and both charts are skipped.
                if (goals != null && goals.getDailyWaterGoal() != null) {
                    waterGoal = goals.getDailyWaterGoal();
                    // Header text is the goal label, the number and the unit joined by spaces; for
                    // example, a goal of 2000 gives label + " 2000 " + unit.
                    String mGoal = context.getString(R.string.fragment_chart_water_goal) + " " + waterGoal + " " + context.getString(R.string.fragment_timeline_header_water_unit);

                    FontUtils.applyFont(context, mAbove);
                    FontUtils.applyFont(context, mTo);
                    waterHeaderView.setGoalText(mGoal);
                    // The weekly call runs before the monthly one, so weekStart is already set
                    // when the monthly goal line checks it in addGoalLine.
                    configureWaterCharts(waterGoal, 1);
                    configureWaterCharts(waterGoal, 2);
                }

                // Requests a new layout pass after the header and charts have changed.
                waterLayout.requestLayout();
                return waterLayout;

            //STEPS
            case 1:
                // Steps page: same lookup and guard as the water page, using the steps layout ids.
                stepsLayout = ((Activity) context).findViewById(R.id.stepsLinearLayout);

                if (stepsLayout == null)
                    return null;

                stepsWeeklyChart = (ChartView) stepsLayout.findViewById(R.id.stepsWeeklyChart);
                stepsMonthlyChart = (ChartView) stepsLayout.findViewById(R.id.stepsMonthlyChart);

                stepsCheckbox = (DefaultListCheckbox) stepsLayout.findViewById(R.id.stepsListCheckbox);
                stepsCheckbox.setCurrentPosition(0);
                stepsCheckbox.setObserver(this);

                FragmentReportHeaderView stepsHeaderView = (FragmentReportHeaderView) stepsLayout.findViewById(R.id.stepsHeaderView);

                TextView mAboveSteps = (TextView) stepsLayout.findViewById(R.id.aboveTargetStepsLegendTextView);
                TextView mToSteps = (TextView) stepsLayout.findViewById(R.id.belowTargetStepsLegendTextView);

                // Same flow as water, using the daily step goal and the step unit.
                if (goals != null && goals.getDailyStepGoal() != null) {
                    stepsGoal = goals.getDailyStepGoal();
                    String mStepsGoal = context.getString(R.string.fragment_chart_steps_goal) + " " + stepsGoal + " " + context.getString(R.string.fragment_timeline_header_steps_unit);

                    FontUtils.applyFont(context, mAboveSteps);
                    FontUtils.applyFont(context, mToSteps);
                    stepsHeaderView.setGoalText(mStepsGoal);
                    // Weekly first, then monthly, for the same reason as on the water page.
                    configureStepsCharts(stepsGoal, 1);
                    configureStepsCharts(stepsGoal, 2);
                }

                stepsLayout.requestLayout();
                return stepsLayout;

            //CALORIES
            case 2:
                // Calories page: the two legends here describe taken and burned calories instead
                // of above and below target.
                caloriesLayout = ((Activity) context).findViewById(R.id.caloriesLinearLayout);

                if (caloriesLayout == null)
                    return null;

                caloriesWeeklyChart = (ChartView) caloriesLayout.findViewById(R.id.caloriesWeeklyChart);
                caloriesMonthlyChart = (ChartView) caloriesLayout.findViewById(R.id.caloriesMonthlyChart);

                caloriesCheckbox = (DefaultListCheckbox) caloriesLayout.findViewById(R.id.caloriesListCheckbox);
                caloriesCheckbox.setCurrentPosition(0);
                caloriesCheckbox.setObserver(this);

                FragmentReportHeaderView caloriesHeaderView = (FragmentReportHeaderView) caloriesLayout.findViewById(R.id.caloriesHeaderView);

                TextView mLeftCalories = (TextView) caloriesLayout.findViewById(R.id.caloriesTakenLegendTextView);
                TextView mRightCalories = (TextView) caloriesLayout.findViewById(R.id.caloriesBurnedLegendTextView);

                // The header shows the daily calorie goal; both calorie charts plot taken and
                // burned values against it.
                if (goals != null && goals.getDailyCalorieGoal() != null) {
                    caloriesGoal = goals.getDailyCalorieGoal();
                    String mCaloriesGoal = context.getString(R.string.fragment_chart_calories_goal) + " " + caloriesGoal + " " + context.getString(R.string.fragment_chart_calorie);

                    FontUtils.applyFont(context, mLeftCalories);
                    FontUtils.applyFont(context, mRightCalories);
                    caloriesHeaderView.setGoalText(mCaloriesGoal);
                    configureCaloriesCharts(caloriesGoal, 1);
                    configureCaloriesCharts(caloriesGoal, 2);
                }

                caloriesLayout.requestLayout();
                return caloriesLayout;

            //WEIGHT
            case 3:
                // Weight page: one legend, and a goal taken as a double rather than an Integer.
                weightLayout = ((Activity) context).findViewById(R.id.weightLinearLayout);

                if (weightLayout == null)
                    return null;

                weightWeeklyChart = (ChartView) weightLayout.findViewById(R.id.weightWeeklyChart);
                weightMonthlyChart = (ChartView) weightLayout.findViewById(R.id.weightMonthlyChart);

                weightCheckbox = (DefaultListCheckbox) weightLayout.findViewById(R.id.weightListCheckbox);
                weightCheckbox.setCurrentPosition(0);
                weightCheckbox.setObserver(this);

                FragmentReportHeaderView weightHeaderView = (FragmentReportHeaderView) weightLayout.findViewById(R.id.weightHeaderView);

                TextView legend = (TextView) weightLayout.findViewById(R.id.weightLegendTextView);

                // A weight goal of exactly 0.0 counts as no goal, and the profile itself must also
                // be non-null.
                if (goals != null && goals.getWeightGoalDisplay() != 0.0) {
                    weightGoal = goals.getWeightGoalDisplay();

                    // The unit text comes from app preferences, so the header shows whichever
                    // weight unit the user chose.
                    String unit = AppPreferences.getInstance().getUnitWeight(context);
                    String mWeightGoal = context.getString(R.string.fragment_chart_weight_goal) + " " + weightGoal + " " + unit;

                    FontUtils.applyFont(context, legend);
                    weightHeaderView.setGoalText(mWeightGoal);
                    configureWeightCharts(weightGoal, 1);
                    configureWeightCharts(weightGoal, 2);
                }

                return weightLayout;
        }
        // Positions outside 0 to 3 produce no page.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        // Removes the page view from the pager container when the pager discards that position.
        container.removeView((View) o);
    }

    /**
     * Label counters, one per chart, that track where each tick listener is in its labeling cycle.
     * Each configure method sets its counter to 0 just before attaching the listener, so the first
     * horizontal tick of a fresh chart is labeled.
     */
    private int waterMonthlyTicks = 0;
    private int stepsMonthlyTicks = 0;
    private int caloriesMonthlyTicks = 0;
    private int weightMonthlyTicks = 0;
    private int waterWeeklyTicks = 0;
    private int stepsWeeklyTicks = 0;
    private int caloriesWeeklyTicks = 0;
    private int weightWeeklyTicks = 0;

    /**
     * Weekly listener: the counter goes 0, 1, 0, 1, so horizontal ticks 1, 3, 5 and 7 of a week
     * show labels and the others are hidden. Vertical-axis ticks are left untouched and do not
     * advance the counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener weightWeeklyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every second tick.
                if (weightWeeklyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                weightWeeklyTicks++;
                // Wraps the counter back to 0 after two horizontal ticks.
                weightWeeklyTicks = weightWeeklyTicks == 2 ? 0 : weightWeeklyTicks;
            }
        }
    };

    /**
     * Same two-tick cycle as the weekly weight listener, driven by the weekly calories counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener caloriesWeeklyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every second tick.
                if (caloriesWeeklyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                caloriesWeeklyTicks++;
                caloriesWeeklyTicks = caloriesWeeklyTicks == 2 ? 0 : caloriesWeeklyTicks;
            }
        }
    };

    /**
     * Same two-tick cycle, driven by the weekly steps counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener stepsWeeklyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every second tick.
                if (stepsWeeklyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                stepsWeeklyTicks++;
                stepsWeeklyTicks = stepsWeeklyTicks == 2 ? 0 : stepsWeeklyTicks;
            }
        }
    };

    /**
     * Same two-tick cycle, driven by the weekly water counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener waterWeeklyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {

        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every second tick.
                if (waterWeeklyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                waterWeeklyTicks++;
                waterWeeklyTicks = waterWeeklyTicks == 2 ? 0 : waterWeeklyTicks;
            }
        }
    };

    /**
     * Monthly listener: the counter runs 0 to 6, so with one tick per day only ticks 1, 8, 15, 22
     * and 29 are labeled, about one label per week.
     */
    private ShinobiChart.OnTickMarkUpdateListener weightMonthlyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every seventh tick.
                if (weightMonthlyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                weightMonthlyTicks++;
                // Wrapping at 7 restarts the seven-tick cycle.
                weightMonthlyTicks = weightMonthlyTicks == 7 ? 0 : weightMonthlyTicks;
            }
        }
    };

    /**
     * Same seven-tick cycle, driven by the monthly calories counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener caloriesMonthlyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every seventh tick.
                if (caloriesMonthlyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                caloriesMonthlyTicks++;
                caloriesMonthlyTicks = caloriesMonthlyTicks == 7 ? 0 : caloriesMonthlyTicks;
            }
        }
    };

    /**
     * Same seven-tick cycle, driven by the monthly steps counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener stepsMonthlyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every seventh tick.
                if (stepsMonthlyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                stepsMonthlyTicks++;
                stepsMonthlyTicks = stepsMonthlyTicks == 7 ? 0 : stepsMonthlyTicks;
            }
        }
    };

    /**
     * Same seven-tick cycle, driven by the monthly water counter.
     */
    private ShinobiChart.OnTickMarkUpdateListener waterMonthlyTickListener = new ShinobiChart.OnTickMarkUpdateListener() {
        @Override
        public void onUpdateTickMark(TickMark mark, Axis<?, ?> axis) {
            if (axis.getOrientation() == Axis.Orientation.HORIZONTAL) {
                // Label only every seventh tick.
                if (waterMonthlyTicks == 0) {
                    mark.setLabelShown(true);
                } else {
                    mark.setLabelShown(false);
                }
                waterMonthlyTicks++;
                waterMonthlyTicks = waterMonthlyTicks == 7 ? 0 : waterMonthlyTicks;
            }
        }
    };

    // period: 1 = weekly, 2 = monthly
    private void configureWaterCharts(int waterGoal, int period) {
        // Any period other than 1 or 2 leaves this null, and the method returns before drawing
        // anything.
        ShinobiChart waterChart = null;
        List<DatedValue> waterReport = null;
        Calendar mCalendar = Calendar.getInstance();

        switch (period) {
            case 1:
                waterChart = waterWeeklyChart.getShinobiChart();
                // The list is indexed at 0 right after, so DaySeries.fillMeasurements must return
                // at least one entry.
                waterReport = DaySeries.fillMeasurements(weeklyReport.getWaterReport(), 1);
                mCalendar.setTime(DateUtils.parseLocalDate(waterReport.get(0).getDate()));
                // Moving back 12 hours places weekStart at the left edge of the first day's
                // column, the same shift that halfDayBefore applies in the other configure
                // methods.
                mCalendar.add(Calendar.HOUR_OF_DAY, -12);
                weekStart = mCalendar.getTime();
                // The counter is reset before the listener is attached, so labeling restarts from
                // the first tick.
                waterWeeklyTicks = 0;
                waterChart.setOnTickMarkUpdateListener(waterWeeklyTickListener);
                break;
            case 2:
                waterChart = waterMonthlyChart.getShinobiChart();
                waterReport = DaySeries.fillMeasurements(monthlyReport.getWaterReport(), 2);
                mCalendar.setTime(DateUtils.parseLocalDate(waterReport.get(0).getDate()));
                mCalendar.add(Calendar.HOUR_OF_DAY, -12);
                monthStart = mCalendar.getTime();
                waterMonthlyTicks = 0;
                waterChart.setOnTickMarkUpdateListener(waterMonthlyTickListener);
                break;
        }

        // Guards the unknown-period case described above.
        if (waterChart == null)
            return;

        // maxValue skips nulls and starts at 0; minValue counts every value, zeros included.
        double maxValueOfWater = maxValue(waterReport);
        double minValueOfWater = minValue(waterReport);

        applyChartStyle(waterChart);

        // Bounds keep both the data and the goal in view with a 30% margin. For example, goal 2000
        // with values from 1500 to 2500 gives 1050 to 3250, and values from 1200 to 1800 give 840
        // to 2600.
        double minYLimit = minValueOfWater > waterGoal ? waterGoal * 0.7 : minValueOfWater * 0.7;
        double maxYLimit = maxValueOfWater < waterGoal ? waterGoal * 1.3 : maxValueOfWater * 1.3;

        // The axes are added before the series that are drawn against them.
        addYAxis(waterChart, minYLimit, maxYLimit);
        addXAxis(waterChart);

        SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<Date, Double>();

        // --- Add the data to the data adapter ---
        for (DatedValue measurement : waterReport) {
            // Entries whose date does not parse come back as null and are skipped, so that day has
            // no column.
            Date date = DateUtils.parseLocalDate(measurement.getDate());

            if (date == null)
                continue;

            dataAdapter.add(new DataPoint<Date, Double>(date, measurement.getValue()));
        }

        // --- Create the series ---
        ColumnSeries columnSeries = new ColumnSeries();
        ((ColumnSeriesStyle) columnSeries.getStyle()).setAreaColor(ContextCompat.getColor(context, R.color.fragment_report_chart_water_label));
        ((ColumnSeriesStyle) columnSeries.getStyle()).setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_water_label));
        ((ColumnSeriesStyle) columnSeries.getStyle()).setFillStyle(SeriesStyle.FillStyle.FLAT);
        // Columns take the water colour for both fill and outline, with a flat fill.
        columnSeries.setDataAdapter(dataAdapter);

        // --- Add the series to the chart ---
        waterChart.addSeries(columnSeries);
        // The goal line uses the column colour and spans the whole period; see addGoalLine.
        addGoalLine(ContextCompat.getColor(context, R.color.fragment_report_chart_water_label), waterChart, waterGoal, period);
    }

    /**
     * Same steps as configureWaterCharts, applied to the step report. Period 1 reads the weekly
     * report and sets weekStart, period 2 reads the monthly report and sets monthStart, and any
     * other period returns without drawing.
     */
    private void configureStepsCharts(int stepsGoal, int period) {
        ShinobiChart stepsChart = null;
        List<DatedValue> stepsReport = null;

        switch (period) {
            case 1:
                stepsChart = stepsWeeklyChart.getShinobiChart();
                stepsReport = DaySeries.fillMeasurements(weeklyReport.getStepReport(), 1);
                // halfDayBefore puts the period start at the left edge of the first day's column.
                weekStart = halfDayBefore(DateUtils.parseLocalDate(stepsReport.get(0).getDate()));
                stepsWeeklyTicks = 0;
                stepsChart.setOnTickMarkUpdateListener(stepsWeeklyTickListener);
                break;
            case 2:
                stepsChart = stepsMonthlyChart.getShinobiChart();
                stepsReport = DaySeries.fillMeasurements(monthlyReport.getStepReport(), 2);
                monthStart = halfDayBefore(DateUtils.parseLocalDate(stepsReport.get(0).getDate()));
                stepsMonthlyTicks = 0;
                stepsChart.setOnTickMarkUpdateListener(stepsMonthlyTickListener);
                break;
        }

        if (stepsChart == null)
            return;

        double maxValueOfSteps = maxValue(stepsReport);
        double minValueOfSteps = minValue(stepsReport);

        applyChartStyle(stepsChart);

        // Example: goal 10000 with steps from 4000 to 12000 gives a y range of 2800 to 15600; all
        // days above the goal pull the lower bound down to 70% of the goal.
        double minYLimit = minValueOfSteps > stepsGoal ? stepsGoal * 0.7 : minValueOfSteps * 0.7;
        double maxYLimit = maxValueOfSteps < stepsGoal ? stepsGoal * 1.3 : maxValueOfSteps * 1.3;

        addYAxis(stepsChart, minYLimit, maxYLimit);
        addXAxis(stepsChart);

        SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<Date, Double>();

        // --- Add the data to the data adapter ---
        for (DatedValue measurement : stepsReport) {
            // Unparseable dates are skipped, as on the water chart.
            Date date = DateUtils.parseLocalDate(measurement.getDate());

            if (date == null)
                continue;

            dataAdapter.add(new DataPoint<Date, Double>(date, measurement.getValue()));
        }

        // --- Create the series ---
        ColumnSeries columnSeries = new ColumnSeries();
        ((ColumnSeriesStyle) columnSeries.getStyle()).setAreaColor(ContextCompat.getColor(context, R.color.fragment_report_chart_steps_label));
        ((ColumnSeriesStyle) columnSeries.getStyle()).setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_steps_label));
        ((ColumnSeriesStyle) columnSeries.getStyle()).setFillStyle(SeriesStyle.FillStyle.FLAT);
        columnSeries.setDataAdapter(dataAdapter);

        // --- Add the series to the chart ---
        stepsChart.addSeries(columnSeries);
        // The goal line is drawn in the steps colour over the period chosen above.
        addGoalLine(ContextCompat.getColor(context, R.color.fragment_report_chart_steps_label), stepsChart, stepsGoal, period);
    }

    /**
     * Draws taken and burned calories as two line series on a shared y axis that starts at 0, plus
     * the goal line.
     */
    private void configureCaloriesCharts(int caloriesGoal, int period) {
        ShinobiChart caloriesChart = null;
        List<DatedValue> takenReport = null;
        List<DatedValue> burnedReport = null;

        switch (period) {
            case 1:
                caloriesChart = caloriesWeeklyChart.getShinobiChart();
                takenReport = DaySeries.fillMeasurements(weeklyReport.getTakenCalorieReport(), 1);
                // The period start comes from the first entry of the taken report; the burned
                // report does not affect it.
                weekStart = halfDayBefore(DateUtils.parseLocalDate(takenReport.get(0).getDate()));
                burnedReport = DaySeries.fillMeasurements(weeklyReport.getBurnedCalorieReport(), 1);
                caloriesWeeklyTicks = 0;
                caloriesChart.setOnTickMarkUpdateListener(caloriesWeeklyTickListener);
                break;
            case 2:
                caloriesChart = caloriesMonthlyChart.getShinobiChart();
                takenReport = DaySeries.fillMeasurements(monthlyReport.getTakenCalorieReport(), 2);
                monthStart = halfDayBefore(DateUtils.parseLocalDate(takenReport.get(0).getDate()));
                burnedReport = DaySeries.fillMeasurements(monthlyReport.getBurnedCalorieReport(), 2);
                caloriesMonthlyTicks = 0;
                caloriesChart.setOnTickMarkUpdateListener(caloriesMonthlyTickListener);
                break;
        }

        if (caloriesChart == null)
            return;

        double takenMax = maxValue(takenReport);
        double burnedMax = maxValue(burnedReport);

        // limit is the larger of the two maxima, so neither line is cut off.
        double limit = takenMax >= burnedMax ? takenMax : burnedMax;

        applyChartStyle(caloriesChart);
        // Example: taken max 2400, burned max 600 and goal 2000 give a y range of 0 to 3120; with
        // taken max 1500, the range becomes 0 to 2600 from the goal.
        addYAxis(caloriesChart, 0, limit >= caloriesGoal ? limit * 1.3 : caloriesGoal * 1.3);
        addXAxis(caloriesChart);

        SimpleDataAdapter<Date, Double> dataAdapterTaken = new SimpleDataAdapter<Date, Double>();
        LineSeries takenSeries = new LineSeries();
        ((LineSeriesStyle) takenSeries.getStyle()).setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_calories_label));
        ((LineSeriesStyle) takenSeries.getStyle()).setLineWidth(3.0f);
        ((LineSeriesStyle) takenSeries.getStyle()).setLineShown(true);
        ((LineSeriesStyle) takenSeries.getStyle()).getPointStyle().setPointsShown(true);
        ((LineSeriesStyle) takenSeries.getStyle()).getPointStyle().setColor(ContextCompat.getColor(context, R.color.fragment_report_chart_calories_label));

        SimpleDataAdapter<Date, Double> dataAdapterBurned = new SimpleDataAdapter<Date, Double>();
        LineSeries burnedSeries = new LineSeries();
        ((LineSeriesStyle) burnedSeries.getStyle()).setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_steps_label));
        ((LineSeriesStyle) burnedSeries.getStyle()).setLineWidth(3.0f);
        ((LineSeriesStyle) burnedSeries.getStyle()).setLineShown(true);
        ((LineSeriesStyle) burnedSeries.getStyle()).getPointStyle().setPointsShown(true);
        ((LineSeriesStyle) burnedSeries.getStyle()).getPointStyle().setColor(ContextCompat.getColor(context, R.color.fragment_report_chart_steps_label));


        // Zero values and unparseable dates are skipped, so a day with nothing recorded leaves a
        // gap in the line instead of dropping to zero.
        for (DatedValue measurement : burnedReport) {
            Date date = DateUtils.parseLocalDate(measurement.getDate());
            if (measurement.getValue() == 0.0 || date == null)
                continue;

            dataAdapterBurned.add(new DataPoint<Date, Double>(date, measurement.getValue()));
            burnedSeries.setDataAdapter(dataAdapterBurned);
        }

        // Same filtering for the taken line: only non-zero values with a parseable date become
        // points.
        for (DatedValue measurement : takenReport) {
            if (measurement.getValue() != 0.0) {
                Date date = DateUtils.parseLocalDate(measurement.getDate());
                if (date == null)
                    continue;

                dataAdapterTaken.add(new DataPoint<Date, Double>(date, measurement.getValue()));
                takenSeries.setDataAdapter(dataAdapterTaken);
            }
        }

        // Burned is added first, then taken, and the goal line last.
        caloriesChart.addSeries(burnedSeries);
        caloriesChart.addSeries(takenSeries);

        addGoalLine(ContextCompat.getColor(context, R.color.fragment_report_chart_calories_label), caloriesChart, caloriesGoal, period);
    }

    /**
     * Draws the weight line against a y range built from non-zero kilogram values and the weight
     * goal.
     */
    private void configureWeightCharts(double weightGoal, int period) {
        ShinobiChart weightChart = null;
        List<WeightValue> weightReport = null;

        switch (period) {
            case 1:
                weightChart = weightWeeklyChart.getShinobiChart();
                // Weight data comes from DaySeries.fillActivities as WeightValue entries, read
                // through getKilograms; index 0 must exist.
                weightReport = DaySeries.fillActivities(weeklyReport.getWeightReport(), 1);
                weekStart = halfDayBefore(DateUtils.parseLocalDate(weightReport.get(0).getDate()));
                weightWeeklyTicks = 0;
                weightChart.setOnTickMarkUpdateListener(weightWeeklyTickListener);
                break;
            case 2:
                weightChart = weightMonthlyChart.getShinobiChart();
                weightReport = DaySeries.fillActivities(monthlyReport.getWeightReport(), 2);
                monthStart = halfDayBefore(DateUtils.parseLocalDate(weightReport.get(0).getDate()));
                weightMonthlyTicks = 0;
                weightChart.setOnTickMarkUpdateListener(weightMonthlyTickListener);
                break;
        }

        if (weightChart == null)
            return;

        // Zero kilograms count as no measurement and are left out of both bounds.
        double maxValueOfWeights = 0.0d;
        double minValueOfWeight = 0.0d;
        double minNonZeroWeight;

        // A running maximum over non-zero weights; it starts at 0, so an all-zero report leaves it
        // at 0.
        for (WeightValue measurement : weightReport) {
            if (0.0 == measurement.getKilograms())
                continue;

            if (!(measurement.getKilograms() > maxValueOfWeights))
                continue;

            // --- Latest max found ---
            maxValueOfWeights = measurement.getKilograms();
        }

        // Collects the non-zero weights so that the minimum ignores days without a measurement.
        List<Double> nonZero = new ArrayList<Double>();
        for (WeightValue weight : weightReport)
            if (weight.getKilograms() != 0.0)
                nonZero.add(weight.getKilograms());

        // An all-zero report gives 0 as the minimum, so minYLimit becomes 0 for any positive goal.
        minNonZeroWeight = nonZero.size() > 0 ? Collections.min(nonZero) : 0;

        minValueOfWeight = minNonZeroWeight;

        applyChartStyle(weightChart);

        // Example: goal 70 with weights from 72 to 75 gives 49 to 97.5; weights from 65 to 68 give
        // 45.5 to 91.
        double minYLimit = minValueOfWeight > weightGoal ? weightGoal * 0.7 : minValueOfWeight * 0.7;
        double maxYLimit = maxValueOfWeights < weightGoal ? weightGoal * 1.3 : maxValueOfWeights * 1.3;

        addYAxis(weightChart, minYLimit, maxYLimit);
        addXAxis(weightChart);
        // The series receives the full list and applies its own zero and date filtering.
        addWeightSeries(weightChart, weightReport);
        addGoalLine(ContextCompat.getColor(context, R.color.fragment_report_chart_weight_label), weightChart, weightGoal, period);
    }

    /**
     * Adds one line series of the non-zero, parseable weight entries in list order, in the weight
     * colour with points shown.
     */
    private void addWeightSeries(ShinobiChart weightChart, List<WeightValue> measurements) {
        SimpleDataAdapter<Date, Double> dataAdapterWeight = new SimpleDataAdapter<Date, Double>();
        LineSeries weightSeries = new LineSeries();
        ((LineSeriesStyle) weightSeries.getStyle()).setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_weight_label));
        ((LineSeriesStyle) weightSeries.getStyle()).setLineWidth(3.0f);
        ((LineSeriesStyle) weightSeries.getStyle()).setLineShown(true);
        ((LineSeriesStyle) weightSeries.getStyle()).getPointStyle().setPointsShown(true);
        ((LineSeriesStyle) weightSeries.getStyle()).getPointStyle().setColor(ContextCompat.getColor(context, R.color.fragment_report_chart_weight_label));

        // Zero-kilogram entries are left out, so the line joins only the days that have a
        // measurement.
        for (WeightValue weightMeasurement : measurements) {
            if (weightMeasurement.getKilograms() != 0.0) {
                Date date = DateUtils.parseLocalDate(weightMeasurement.getDate());

                if (date == null)
                    continue;

                dataAdapterWeight.add(new DataPoint<Date, Double>(date, weightMeasurement.getKilograms()));
                weightSeries.setDataAdapter(dataAdapterWeight);
            }
        }

        // Added after the axes and before the goal line, which configureWeightCharts adds next.
        weightChart.addSeries(weightSeries);
    }

    /**
     * Draws the goal as a flat two-point line from the period start to a fixed length after it, in
     * the given colour and one unit wide.
     */
    private void addGoalLine(int color, ShinobiChart chart, double goal, int period) {
        Calendar mCalendar = Calendar.getInstance();

        Date start = null;
        Date end;

        // Goal lines are drawn only once weekStart is set. Every configure method sets weekStart
        // and monthStart from the first day of its own report, so page order does not matter.
        if (weekStart == null)
            return;

        // Any period other than 1 is treated as monthly here.
        if (period == 1) {
            start = weekStart;
            mCalendar.setTime(weekStart);

            // Example: weekStart at noon before the first day plus 7 days reaches noon after the
            // seventh day, covering all seven columns.
            mCalendar.add(Calendar.DAY_OF_YEAR, 7);
            end = mCalendar.getTime();
        } else {
            // For period 2 this reads monthStart. Each page configures its weekly chart and then
            // its monthly chart, so monthStart is non-null whenever weekStart is.
            start = monthStart;
            mCalendar.setTime(monthStart);

            // The length is always 31 days, whatever the month's actual length.
            mCalendar.add(Calendar.DAY_OF_YEAR, 31);
            end = mCalendar.getTime();
        }

        SimpleDataAdapter<Date, Double> dataAdapter = new SimpleDataAdapter<Date, Double>();
        LineSeries series = new LineSeries();
        ((LineSeriesStyle) series.getStyle()).setLineColor(color);
        ((LineSeriesStyle) series.getStyle()).setLineWidth(1.0f);
        ((LineSeriesStyle) series.getStyle()).setLineShown(true);

        // Both points share the goal value, which makes the line horizontal.
        DataPoint<Date, Double> dataPointOne = new DataPoint<Date, Double>(start, goal);
        DataPoint<Date, Double> dataPointTwo = new DataPoint<Date, Double>(end, goal);

        dataAdapter.add(dataPointOne);
        dataAdapter.add(dataPointTwo);
        series.setDataAdapter(dataAdapter);


        // The goal line is the last series added to each chart.
        chart.addSeries(series);
    }

    /**
     * Returns the given date moved back half a day, the left edge of that day's column.
     */
    private static Date halfDayBefore(Date date) {
        // Uses the default time zone and locale of Calendar.getInstance.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: midnight on the 5th becomes noon on the 4th; Calendar handles month and year
        // rollover.
        calendar.add(Calendar.HOUR_OF_DAY, -12);
        return calendar.getTime();
    }

    /*
     * Sets the background colors of the chart.
     */
    private void applyChartStyle(ShinobiChart chart) {
        // Plot area, canvas and outer background all take the same report background colour.
        chart.getStyle().setPlotAreaBackgroundColor(ContextCompat.getColor(context, R.color.fragment_report_chart_background));
        chart.getStyle().setCanvasBackgroundColor(ContextCompat.getColor(context, R.color.fragment_report_chart_background));
        chart.getStyle().setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_report_chart_background));

    }

    // ------------------------------------------------------------------------
    // Add the y-axis to the chart with the relevant formatting and style.
    // ------------------------------------------------------------------------
    private void addYAxis(ShinobiChart trainingLoadChart, double yAxisMin, double yAxisMax) {
        // Any exception while building the axis is printed and swallowed, which leaves the chart
        // without this y axis; the caller then goes on to the x axis and the series.
        try {
            NumberAxis yAxis = new NumberAxis();

            // Set up for at least one integer digit, one fraction digit and digit grouping.
            DecimalFormat formatter = new DecimalFormat();

            formatter.setMinimumFractionDigits(1);
            formatter.setMinimumIntegerDigits(1);
            formatter.setGroupingUsed(true);

            yAxis.setLabelFormat(formatter);

            // The bounds computed by the caller become the axis's default visible range.
            yAxis.setDefaultRange(new NumberRange(yAxisMin, yAxisMax));
            yAxis.getStyle().getGridlineStyle().setGridlinesShown(true);
            yAxis.getStyle().getGridlineStyle().setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_grid_line));
            yAxis.getStyle().getGridlineStyle().setLineWidth(1.0f);

            // Configure the labels along the y-axis.
            yAxis.getStyle().getTickStyle().setTickGap(5);
            // Tick lines have zero width and length, so only the labels and the gridlines show.
            yAxis.getStyle().getTickStyle().setLabelTextSize(15);
            yAxis.getStyle().getTickStyle().setLabelTypeface(FontUtils.getTypeface(context));
            yAxis.getStyle().getTickStyle().setLabelColor(ContextCompat.getColor(context, R.color.fragment_report_chart_label));
            yAxis.getStyle().getTickStyle().setLineWidth(0f);
            yAxis.getStyle().getTickStyle().setLineLength(0f);
            // Half a unit of padding is added above and below the range.
            yAxis.setRangePaddingHigh(0.5);
            yAxis.setRangePaddingLow(0.5);
            yAxis.setLabelFormat(new DecimalFormat());
            // Adds the axis to the chart passed in, whichever metric it belongs to.
            trainingLoadChart.addYAxis(yAxis);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ------------------------------------------------------------------------
    // Add the x-axis to the chart with the relevant formatting and style.
    // ------------------------------------------------------------------------
    private void addXAxis(ShinobiChart trainingLoadChart) {
        // As with the y axis, a failure here is printed and swallowed, and the chart keeps no x
        // axis from this call.
        try {
            // Labels look like 05Mar: a two-digit day followed by the short month name in the
            // default locale.
            SimpleDateFormat xAxisFormatter = new SimpleDateFormat("ddMMM");

            // Date axis with one major tick per day.
            DateTimeAxis xAxis = new DateTimeAxis();
            xAxis.getStyle().getTitleStyle().setPosition(Title.Position.BOTTOM_OR_LEFT);
            xAxis.setLabelFormat(xAxisFormatter);
            // One major tick per day; the tick listeners then hide most of these labels.
            xAxis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.DAYS));

            // Create a grid line style and add to the this axis.
            GridlineStyle gridLine = new GridlineStyle();
            gridLine.setGridlinesShown(true);
            gridLine.setLineColor(ContextCompat.getColor(context, R.color.fragment_report_chart_grid_line));
            gridLine.setLineWidth(1f);

            // Labels are shown at size 12 in the app typeface, with no tick lines drawn.
            TickStyle tickStyle = new TickStyle();
            tickStyle.setLabelsShown(true);
            tickStyle.setLabelTextSize(12f);
            tickStyle.setLabelTypeface(FontUtils.getTypeface(context));
            tickStyle.setLabelColor(ContextCompat.getColor(context, R.color.fragment_report_chart_label));
            tickStyle.setLineLength(0f);
            tickStyle.setLineWidth(0);

            // These new tick and gridline style objects replace the axis's own style objects.
            xAxis.getStyle().setTickStyle(tickStyle);
            xAxis.getStyle().setGridlineStyle(gridLine);

            // Installs the axis as the chart's x axis, the one whose ticks the listeners thin out.
            trainingLoadChart.setXAxis(xAxis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Call this from the host's pause handling; every non-null chart view is paused, and pages not
     * yet instantiated are skipped.
     */
    public void onPause() {
        if (waterWeeklyChart != null)
            waterWeeklyChart.onPause();

        if (waterMonthlyChart != null)
            waterMonthlyChart.onPause();

        if (stepsWeeklyChart != null)
            stepsWeeklyChart.onPause();

        if (stepsMonthlyChart != null)
            stepsMonthlyChart.onPause();

        if (caloriesWeeklyChart != null)
            caloriesWeeklyChart.onPause();

        if (caloriesMonthlyChart != null)
            caloriesMonthlyChart.onPause();

        if (weightWeeklyChart != null)
            weightWeeklyChart.onPause();

        if (weightMonthlyChart != null)
            weightMonthlyChart.onPause();
    }

    /**
     * Call this from the host's resume handling; it resumes the same non-null chart views that
     * onPause handles.
     */
    public void onResume() {
        if (waterWeeklyChart != null)
            waterWeeklyChart.onResume();

        if (waterMonthlyChart != null)
            waterMonthlyChart.onResume();

        if (stepsWeeklyChart != null)
            stepsWeeklyChart.onResume();

        if (stepsMonthlyChart != null)
            stepsMonthlyChart.onResume();

        if (caloriesWeeklyChart != null)
            caloriesWeeklyChart.onResume();

        if (caloriesMonthlyChart != null)
            caloriesMonthlyChart.onResume();

        if (weightWeeklyChart != null)
            weightWeeklyChart.onResume();

        if (weightMonthlyChart != null)
            weightMonthlyChart.onResume();
    }

    /**
     * Returns the largest non-null value, floored at 0, so an empty list or all-negative values
     * give 0. Example: 3, null, 7 gives 7.
     */
    private static double maxValue(List<DatedValue> reportList) {
        double maxValue = 0.0;
        for (DatedValue datedValue : reportList)
            maxValue = datedValue.getValue() != null && datedValue.getValue() > maxValue ? datedValue.getValue() : maxValue;

        return maxValue;
    }

    /**
     * Returns the smallest value over all entries, zeros included, and 0 for an empty list.
     * Example: 0, 1500, 2000 gives 0, which makes minYLimit 0.
     */
    private static double minValue(List<DatedValue> reportList) {
        List<Double> list = new ArrayList<Double>();
        for (DatedValue datedValue : reportList) {
            list.add(datedValue.getValue());
        }
        return list.size() > 0 ? Collections.min(list) : 0;
    }

    @Override
    public void onItemClick(View v, int index) {
        // Maps the checkbox position to the period numbers the configure methods use: position 0
        // is weekly (1), and any other position is monthly (2).
        index = index == 0 ? 1 : 2;

        // The sender is matched against the stored checkboxes; a view that matches none of them
        // changes nothing.
        if (v == waterCheckbox) {
            if (index == 1) {
                // The tracking call casts the context to ActivityMain.
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Water - Weekly");
                }

                // The other chart is set to GONE rather than INVISIBLE, so the visible chart takes
                // up the freed space.
                waterWeeklyChart.setVisibility(View.VISIBLE);
                waterMonthlyChart.setVisibility(View.GONE);
            } else {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Water - Monthly");
                }

                waterWeeklyChart.setVisibility(View.GONE);
                waterMonthlyChart.setVisibility(View.VISIBLE);
            }
        }

        // Steps page: same weekly or monthly switch, with its own tracking label.
        if (v == stepsCheckbox) {
            if (index == 1) {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Steps - Weekly");
                }
                stepsWeeklyChart.setVisibility(View.VISIBLE);
                stepsMonthlyChart.setVisibility(View.GONE);
            } else {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Steps - Monthly");
                }
                stepsWeeklyChart.setVisibility(View.GONE);
                stepsMonthlyChart.setVisibility(View.VISIBLE);
            }
        }

        // Calories page: same weekly or monthly switch.
        if (v == caloriesCheckbox) {
            if (index == 1) {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Calories - Weekly");
                }
                caloriesWeeklyChart.setVisibility(View.VISIBLE);
                caloriesMonthlyChart.setVisibility(View.GONE);
            } else {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Calories - Monthly");
                }
                caloriesWeeklyChart.setVisibility(View.GONE);
                caloriesMonthlyChart.setVisibility(View.VISIBLE);
            }
        }

        // Weight page: same weekly or monthly switch.
        if (v == weightCheckbox) {
            if (index == 1) {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Weight - Weekly");
                }

                weightWeeklyChart.setVisibility(View.VISIBLE);
                weightMonthlyChart.setVisibility(View.GONE);
            } else {
                if (context != null) {
                    ((ActivityMain) context).trackEvent("User Interaction - General", "Tab Changer", "Report Weight - Monthly");
                }
                weightWeeklyChart.setVisibility(View.GONE);
                weightMonthlyChart.setVisibility(View.VISIBLE);
            }
        }
    }
}
