/*
 * Shows a home screen with two tabs: a snap-paged vertical list of pie summaries built from
 * base-info data, and a scroll view holding one line chart and three bar charts built from
 * statistics data. onCreate and onClick start background request threads and hand each one
 * mHandler. mHandler runs on the main thread, parses the JSON string in each message, rebuilds the
 * matching list field and then calls the matching showChartN, which reads only that field. The
 * stored regionCode decides whether ScoreAndRewardThread runs. Result codes are tested by
 * remainder and quotient to pick success, token refresh, a login dialog, a result dialog or a
 * toast.
 */
package com.obrarex.waterplatform.activity.home;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.adapter.PieChartAdapter;
import com.obrarex.waterplatform.chart.DayAxisValueFormatter;
import com.obrarex.waterplatform.chart.HomeMarkerView;
import com.obrarex.waterplatform.chart.HomeMarkerView2;
import com.obrarex.waterplatform.chart.HomeMarkerView3;
import com.obrarex.waterplatform.chart.HomeMarkerView4;
import com.obrarex.waterplatform.chart.MyValueFormatter;
import com.obrarex.waterplatform.model.HomeAveWater;
import com.obrarex.waterplatform.model.HomeMonthStatistics;
import com.obrarex.waterplatform.model.HomePie;
import com.obrarex.waterplatform.model.HomeScoreAndReward;
import com.obrarex.waterplatform.model.HomeWaterRight;
import com.obrarex.waterplatform.model.PieData;
import com.obrarex.waterplatform.thread.home.AveWaterThread;
import com.obrarex.waterplatform.thread.home.BaseInfoThread;
import com.obrarex.waterplatform.thread.home.CountyWaterAndWaterRightThread;
import com.obrarex.waterplatform.thread.home.MonthStatisticsThread;
import com.obrarex.waterplatform.thread.home.ScoreAndRewardThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the two tab labels only; onClick switches on their ids, so any
 * other view given this listener falls through the switch with no effect.
 */
public class Home2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Written by the timer thread inside the TimerTask and read on the main thread in
     * onBackPressed; volatile makes the reset visible across those two threads.
     */
    private volatile boolean isExit = false;
    /**
     * Assigned in onCreate before any read; onCreate and onClick read regionCode from it, while
     * case 1005 opens the same preferences file again to write the token.
     */
    SharedPreferences sharedPreferences;

    /**
     * One timer thread backs every back-press reset, and onDestroy stops it.
     */
    private Timer timer = new Timer();
    /**
     * Holds only the most recently scheduled reset task; tasks scheduled by earlier first presses
     * stay queued on the timer as well.
     */
    private TimerTask timeTask = null;
    private IndicatorViewPager indicatorViewPager;
    private ImageView img_back, img_baseInfo, img_useInfo;

    private TextView tv_title, tv_baseInfo, tv_useInfo;
    private RecyclerView mRecycleview;
    private ScrollView scrollView;
    private PieChartAdapter pieChartAdapter;
    /**
     * Handed to the adapter when it is created; case 1032 assigns a new list to this field and
     * passes that list on through updateItemsData.
     */
    private ArrayList<HomePie> pieList = new ArrayList<>();
    /**
     * Each of the next four lists is replaced with a new empty list at the start of its handler
     * case, before the response is checked, then filled and read by showChart1, showChart3,
     * showChart2 and showChart4.
     */
    private ArrayList<HomeMonthStatistics> monthStatisticsList=new ArrayList<>();
    private ArrayList<HomeAveWater> aveWaterList=new ArrayList<>();
    private ArrayList<HomeWaterRight> waterRightList=new ArrayList<>();
    private ArrayList<HomeScoreAndReward> scoreAndRewardList=new ArrayList<>();
    /**
     * chart1 takes monthly totals, chart2 use water against water right per county, chart3 average
     * water per county, and chart4 reward against score.
     */
    private LineChart chart1;
    private BarChart chart2,chart3,chart4;
    /**
     * Container for chart4; it is hidden together with chart4 whenever the region check takes its
     * first branch.
     */
    private LinearLayout ll_chart4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        // Same file name that case 1005 writes the refreshed token into.
        sharedPreferences=getSharedPreferences("water_platform",MODE_PRIVATE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);
        tv_title.setText("首页");

        tv_baseInfo = (TextView) findViewById(R.id.tv_baseInfo);
        img_baseInfo = (ImageView) findViewById(R.id.img_baseInfo);
        tv_useInfo = (TextView) findViewById(R.id.tv_useInfo);
        img_useInfo = (ImageView) findViewById(R.id.img_useInfo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Only the two tab labels get this listener; onClick toggles the icons beside them, but
        // the icons have no listener of their own.
        tv_baseInfo.setOnClickListener(this);
        tv_useInfo.setOnClickListener(this);

        mRecycleview=(RecyclerView)findViewById(R.id.recycleview);
        // A vertical layout combined with PagerSnapHelper makes the list settle on one pie item
        // after each fling, like a vertical pager.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleview.setLayoutManager(linearLayoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecycleview);
        // The adapter starts with the empty pieList, and items appear only after case 1032 calls
        // updateItemsData.
        pieChartAdapter = new PieChartAdapter(Home2Activity.this,pieList);
        mRecycleview.setAdapter(pieChartAdapter);

        // Starting the request before the progress dialog and before the charts are set up does no
        // harm: mHandler runs on the main thread, so no response is handled until onCreate
        // returns.
        new BaseInfoThread(Home2Activity.this, mHandler).start();
        // Shown for the base-info load and hidden only by cases 1005 and 1032; the statistics
        // cases never hide it.
        Util.showOperaProgress(Home2Activity.this, "查询中");

        chart1 = (LineChart) findViewById(R.id.chart1);
        chart2=(BarChart)findViewById(R.id.chart2);
        chart3=(BarChart)findViewById(R.id.chart3);
        chart4=(BarChart)findViewById(R.id.chart4);
        ll_chart4=(LinearLayout)findViewById(R.id.ll_chart4) ;
        // Each init call sets the axes, legend and marker once. The showChartN methods later
        // replace only the data and the x-axis label formatter, so these calls must run before any
        // response is drawn.
        initLineChart1(chart1);
        initBarChart2(chart2);
        initBarChart3(chart3);
        initBarChart4(chart4);
        // County-level region codes hide the score and reward chart
        if(sharedPreferences.getString("regionCode","")!=null && sharedPreferences.getString("regionCode","").length()>6
                && !sharedPreferences.getString("regionCode","").substring(4,6).equals("00")){
            // Reached for a code longer than six characters whose fifth and sixth characters are
            // not "00". For example, "1234567" gives substring(4,6) = "56". Only three requests
            // start here, without ScoreAndRewardThread.
            new MonthStatisticsThread(Home2Activity.this, mHandler).start();
            new AveWaterThread(Home2Activity.this, mHandler).start();
            new CountyWaterAndWaterRightThread(Home2Activity.this, mHandler).start();
            // Both the container and the chart are hidden. Nothing in this class makes them visible
            // again, so for a county code they stay hidden for the life of the activity.
            ll_chart4.setVisibility(View.GONE);
            chart4.setVisibility(View.GONE);
        }else{
            // Taken for a code of six characters or fewer, and for one like "12340000" whose
            // substring(4,6) is "00". All four requests start, and chart4 keeps whatever
            // visibility it already has.
            new MonthStatisticsThread(Home2Activity.this, mHandler).start();
            new AveWaterThread(Home2Activity.this, mHandler).start();
            new CountyWaterAndWaterRightThread(Home2Activity.this, mHandler).start();
            new ScoreAndRewardThread(Home2Activity.this, mHandler).start();
        }

    }

    /**
     * Sets chart1 up for an integer month index on the x axis: granularity 1 and minimum 0 match
     * the entry x values 0 to n-1 that showChart1 assigns.
     */
    private void initLineChart1(LineChart mChart) {
        mChart.setDrawGridBackground(false);
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);
        mChart.setNoDataText("");
        mChart.setDrawBorders(false);
        mChart.setDragEnabled(false);
        // Dragging and scaling are off but touch stays on, so a tap can still highlight an entry
        // and bring up the marker.
        mChart.setTouchEnabled(true);
        XAxis xAxis = mChart.getXAxis();
        // Granularity is set again further down to the same value; either call keeps the labels on
        // whole indices.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        YAxis axisLeft = mChart.getAxisLeft();
        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);
        // Labels slant by -60 degrees so neighbouring month labels overlap less along the bottom
        // axis.
        xAxis.setLabelRotationAngle(-60);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1);
        // Pins the left axis to zero so it does not start at the lowest total.
        axisLeft.setAxisMinimum(0);


        Legend legend = mChart.getLegend();
        // The EMPTY form draws no colour box, and showChart1 gives its data set an empty label, so
        // the legend shows nothing visible.
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(12);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        mChart.setScaleEnabled(false);
        // Attached once here and reused for every data set later given to chart1.
        HomeMarkerView markerView = new HomeMarkerView(this);
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
    }

    /**
     * Applies the shared line styling. A null mode falls back to CUBIC_BEZIER, which showChart1
     * also passes explicitly.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * Sets up chart2, whose bar values are in 万m³ once showChart2 divides them by 10000. The
     * DayAxisValueFormatter set here is replaced by showChart2's county-name formatter once data
     * arrives.
     */
    private void initBarChart2(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        // The library draws value labels only while fewer than 60 entries are visible; showChart2
        // also turns values off for each set.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);

        MyValueFormatter custom = new MyValueFormatter("万m³");
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(custom);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent of the axis range free above the tallest bar.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setDrawInside(false);
        mChart.setScaleEnabled(false);
        // Binding the marker to the chart with setChartView lets the library position it inside
        // this chart's bounds.
        HomeMarkerView2 markerView = new HomeMarkerView2(this
        );
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
    }

    /**
     * Same setup as chart2, except that the unit text is m³ with no 10000 scaling and the legend
     * is turned off.
     */
    private void initBarChart3(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);

        MyValueFormatter custom = new MyValueFormatter("m³");
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(custom);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // The legend is off because showChart3 adds a single data set, so there is nothing to tell
        // apart.
        l.setEnabled(false);
        mChart.setScaleEnabled(false);
        HomeMarkerView3 markerView = new HomeMarkerView3(this
        );
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
    }

    /**
     * Dual-axis setup for chart4. The left axis shows reward amounts in 万元 and is coloured like
     * the reward bars. The right axis is fixed to 0 to 100 for scores and is coloured like the
     * score bars in showChart4.
     */
    private void initBarChart4(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);

        MyValueFormatter custom = new MyValueFormatter("万元");
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(custom);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(Color.parseColor("#537FE6"));
        MyValueFormatter custom1 = new MyValueFormatter("分");
        // Only the minimum is fixed here. showChart4 sets the left maximum to maxReward for every
        // response, so the top of the left axis lines up with 100 on the right axis.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setValueFormatter(custom1);
        rightAxis.setTextColor(Color.parseColor("#EF5774"));
        rightAxis.setAxisMinimum(0f);
        // The right axis is given no data. Its 0 to 100 labels line up with the score bars only
        // because showChart4 scales each score onto the left axis range by maxReward/100.
        rightAxis.setAxisMaximum(100f);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        mChart.setScaleEnabled(false);
        HomeMarkerView4 markerView = new HomeMarkerView4(this
        );
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
    }

    /**
     * Public, unlike the other show methods; case 1033 calls it after rebuilding
     * monthStatisticsList. An empty list clears the chart and shows the no-data text.
     */
    public void showChart1() {
        if (monthStatisticsList.size()>0) {
            List<Entry> lineValues = new ArrayList<>();
            final ArrayList xValues=new ArrayList<>();

            for (int i = 0; i < monthStatisticsList.size(); i++) {
                // x is the list index and y is the total divided by 10000 to match the 万m³
                // formatter; for example, "52000" becomes 5.2. A non-numeric total throws
                // NumberFormatException, which is caught by the handler case that called this
                // method.
                Entry entry = new Entry(i, Float.parseFloat(monthStatisticsList.get(i).getTotalWater())/10000);
                lineValues.add(entry);
                xValues.add(monthStatisticsList.get(i).getMonth());
            }
            LineDataSet set = new LineDataSet(lineValues, "");
            set.setDrawValues(false);
            initLineDataSet(set, Color.parseColor("#4BA7F2"), LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            LineData data = new LineData(dataSets);
            MyValueFormatter custom = new MyValueFormatter("万m³");
            chart1.getAxisLeft().setValueFormatter(custom);
            XAxis xAxis = chart1.getXAxis();
            // One label per month, so the axis neither skips nor repeats a month.
            xAxis.setLabelCount(monthStatisticsList.size());
            // The formatter truncates the axis value to an int, so 2.6 selects index 2. An index
            // outside xValues throws, is caught, and the first month is shown instead.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        return (String) xValues.get((int)value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return (String) xValues.get(0);
                    }
                }
            });
            // The label formatter set above is made per call and reads this call's xValues only.
            chart1.setData(data);
        }else{
            // Null data makes the chart draw its no-data text on the invalidate below.
            chart1.setData(null);
            chart1.setNoDataText("没有数据");
        }
        // Runs in both branches so the chart redraws after its data changes or is cleared.
        chart1.invalidate();
    }

    /**
     * Builds two bar sets at the same index i for each county, use water and water right, both
     * divided by 10000. The county name is attached as entry data.
     */
    private void showChart2() {
        if(waterRightList.size()>0) {
            ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();//柱图实体
            ArrayList<BarEntry> values2 = new ArrayList<BarEntry>();//柱图实体
            final ArrayList<String> xValues = new ArrayList<>();  //用来显示x坐标

            for (int i = 0; i < waterRightList.size(); i++) {
                // Both values are parsed with Float.parseFloat, so a non-numeric field throws
                // NumberFormatException, which case 1034 catches.
                BarEntry barEntry1 = new BarEntry(i, Float.parseFloat(waterRightList.get(i).getUseWater())/10000,waterRightList.get(i).getCountyName());
                BarEntry barEntry2 = new BarEntry(i, Float.parseFloat(waterRightList.get(i).getWaterRight())/10000,waterRightList.get(i).getCountyName());
                values1.add(barEntry1);
                values2.add(barEntry2);
                xValues.add(waterRightList.get(i).getCountyName());
            }
            XAxis xAxis = chart2.getXAxis();
            xAxis.setLabelCount(waterRightList.size());
            xAxis.setLabelRotationAngle(-60);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        return xValues.get((int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return xValues.get(0);
                    }
                }
            });


            BarDataSet barDataSet1, barDataSet2;
            barDataSet1 = new BarDataSet(values1, "年总用水量");
            barDataSet1.setDrawIcons(false);

            barDataSet2 = new BarDataSet(values2, "水权水量");
            barDataSet2.setDrawIcons(false);

            barDataSet1.setColor(Color.parseColor("#49C7FA"));
            barDataSet2.setColor(Color.parseColor("#723CF6"));

            barDataSet1.setDrawValues(false);
            barDataSet2.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1);
            dataSets.add(barDataSet2);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(10f);
            data.setBarWidth(0.45f);
            // groupBars lays the two sets side by side. The group width is 0.1 + 2 × (0.45 + 0) =
            // 1.0, so groups stay one x unit apart starting at -0.4, and each county's label index
            // falls inside its own group. The bar width must be set before this call because
            // groupBars uses it.
            data.groupBars(-0.4f, 0.1f, 0.0f);
            chart2.setData(data);
        }else{
            chart2.setData(null);
            chart2.setNoDataText("没有数据");
        }
        chart2.invalidate();
    }

    /**
     * Draws a single set of average water per county with no scaling, since the axis unit is m³.
     * Without groupBars, each bar is centred on its index i.
     */
    private void showChart3() {
        if (aveWaterList.size()>0) {
            ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();//柱图实体
            final ArrayList<String> xValues = new ArrayList<>();  //用来显示x坐标
            for (int i = 0; i < aveWaterList.size(); i++) {
                // The county name is attached as entry data, as in showChart2.
                BarEntry barEntry1 = new BarEntry(i, Float.parseFloat(aveWaterList.get(i).getAveWater()),aveWaterList.get(i).getCountyName());
                values1.add(barEntry1);
                xValues.add(aveWaterList.get(i).getCountyName());
            }

            XAxis xAxis = chart3.getXAxis();
            xAxis.setLabelCount(aveWaterList.size());
            xAxis.setLabelRotationAngle(-60);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        return xValues.get((int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return xValues.get(0);
                    }
                }
            });

            BarDataSet barDataSet1 = new BarDataSet(values1, "年总用水量");
            barDataSet1.setDrawIcons(false);
            barDataSet1.setDrawValues(false);

            barDataSet1.setColor(Color.parseColor("#49C7FA"));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(10f);
            // Bars are 0.45 wide, centred on each whole index, leaving gaps between counties.
            data.setBarWidth(0.45f);
            chart3.setData(data);
        }else{
            chart3.setData(null);
            chart3.setNoDataText("没有数据");
        }
        chart3.invalidate();
    }

    /**
     * Plots reward and score per county on the left-axis scale, using two sets grouped the same
     * way as chart2.
     */
    private void showChart4() {
        if(scoreAndRewardList.size()>0) {
            ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();//柱图实体
            ArrayList<BarEntry> values2 = new ArrayList<BarEntry>();//柱图实体
            final ArrayList<String> xValues = new ArrayList<>();  //用来显示x坐标
            // Starts at 100 and rises to the largest reward, so maxReward is never below 100, even
            // when every reward is smaller.
            float maxReward=100f;
            for (int i=0;i<scoreAndRewardList.size();i++){
                if(Float.parseFloat(scoreAndRewardList.get(i).getRewardAmount())>maxReward){
                    maxReward=Float.parseFloat(scoreAndRewardList.get(i).getRewardAmount());
                }
            }
            // Scores are scaled onto the reward axis so both bar groups share one height range
            for (int i = 0; i < scoreAndRewardList.size(); i++) {
                // Entry data is a String array holding the county name and a unit; the score entry
                // adds the raw score string as a third element.
                BarEntry barEntry1 = new BarEntry(i, Float.parseFloat(scoreAndRewardList.get(i).getRewardAmount()),new String[]{scoreAndRewardList.get(i).getCountyName(),"万元"});
                // A score becomes score / 100 × maxReward. For example, rewards of 50 and 250 give
                // maxReward 250, and a score of 80 is drawn at 200, level with 80 on the right 0
                // to 100 axis.
                BarEntry barEntry2 = new BarEntry(i, (Float.parseFloat(scoreAndRewardList.get(i).getScore())/100)*maxReward,new String[]{scoreAndRewardList.get(i).getCountyName(),"分",
                        scoreAndRewardList.get(i).getScore()});
                values1.add(barEntry1);
                values2.add(barEntry2);
                xValues.add(scoreAndRewardList.get(i).getCountyName());
            }
            // The left maximum follows maxReward on every response, so a score of 100 reaches the
            // top of the chart.
            chart4.getAxisLeft().setAxisMaximum(maxReward);
            XAxis xAxis = chart4.getXAxis();
            xAxis.setLabelCount(scoreAndRewardList.size());
            xAxis.setLabelRotationAngle(-60);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        return xValues.get((int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return xValues.get(0);
                    }
                }
            });


            BarDataSet barDataSet1, barDataSet2;
            barDataSet1 = new BarDataSet(values1, "奖补金额");
            barDataSet1.setDrawIcons(false);

            barDataSet2 = new BarDataSet(values2, "得分");
            barDataSet2.setDrawIcons(false);

            barDataSet1.setColor(Color.parseColor("#537FE6"));
            barDataSet2.setColor(Color.parseColor("#EF5774"));

            barDataSet1.setDrawValues(false);
            barDataSet2.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(barDataSet1);
            dataSets.add(barDataSet2);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(10f);
            data.setBarWidth(0.45f);
            // Same grouping as chart2: a width of 0.1 + 2 × 0.45 = 1.0 per county, starting at
            // -0.4.
            data.groupBars(-0.4f, 0.1f, 0.0f);
            chart4.setData(data);
        }else{
            chart4.setData(null);
            chart4.setNoDataText("没有数据");
        }
        chart4.invalidate();
    }

    /**
     * Created during construction on the main thread, so the default constructor ties it to the
     * main looper. Every view update in the cases below relies on that.
     */
    private Handler mHandler = new Handler() {
        // Each case takes msg.obj as the JSON response string with resultCode, message and data
        // fields.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the progress dialog shown by a base-info load, then stores the refreshed
                // token.
                case 1005: // refresh token
                    Util.hideOperaProgress();
                    String jsonString_refresh = msg.obj.toString();
                    if (jsonString_refresh != null && !jsonString_refresh.equals("")) {
                        try {
                            JSONObject jsonObject_refresh = new JSONObject(jsonString_refresh);
                            long resultCode_refresh = jsonObject_refresh.getLong("resultCode");
                            String message_refresh = jsonObject_refresh.getString("message");
                            String data_refresh = jsonObject_refresh.getString("data");
                            // Only a remainder of 0 after dividing by 1000 stores the token. A
                            // quotient of 1 or 2 after dividing by 10000000 shows the message as a
                            // dialog or a toast, and any other code is ignored.
                            if (resultCode_refresh % 1000 == 0) {
                                JSONObject jsonObject_account = new JSONObject(data_refresh);
                                // commit writes synchronously and returns only when the Token is
                                // saved.
                                SharedPreferences.Editor editor = getSharedPreferences("water_platform", MODE_PRIVATE).edit();
                                editor.putString("Token", jsonObject_account.getString("accessToken"));
                                editor.commit();
                            } else if (resultCode_refresh / 10000000 == 1) {
                                Util.resultDialog(getParent(), message_refresh);
                            } else if (resultCode_refresh / 10000000 == 2) {
                                ToastUtil.showText(Home2Activity.this, message_refresh);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Home2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Home2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1032: // base info
                    Util.hideOperaProgress();
                    // A new list each time. It reaches the adapter only through updateItemsData,
                    // on success with a non-empty data array; all other paths pass nothing to the
                    // adapter.
                    pieList = new ArrayList<>();
                    HomePie pie1 = new HomePie();
                    HomePie pie2 = new HomePie();
                    HomePie pie3 = new HomePie();
                    HomePie pie4 = new HomePie();
                    pie1.setTitle("农户数");
                    pie2.setTitle("机井数");
                    pie3.setTitle("总用水量");
                    pie4.setTitle("灌溉面积");
                    String jsonString_ = msg.obj.toString();
                    if (jsonString_ != null && !jsonString_.equals("")) {
                        try {
                            // 初始化数据
                            JSONObject jsonObject = new JSONObject(jsonString_);
                            long resultCode = jsonObject.getLong("resultCode");
                            String message = jsonObject.getString("message");
                            String data_ = jsonObject.getString("data");
                            // Codes are tested in this order: remainder 6 or 7 after dividing by
                            // 10000000, then remainder 0 after dividing by 1000, then quotient 1
                            // or 2. For example, 20000006 gives remainder 6 and starts a refresh,
                            // while 20000000 has remainder 0 by 1000 and is treated as success
                            // before the quotient test.
                            if (resultCode % 10000000 == 6) {
                                //刷新Token
                                new RefreshTokenThread(Home2Activity.this,mHandler).start();
                            } else if (resultCode % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(),Home2Activity.this);
                            } else if (resultCode % 1000 == 0) {
                                JSONArray jsonArray_ = new JSONArray(data_);
                                if(jsonArray_.length()>0) {
                                    // Only the first element of the data array is read. It holds
                                    // five arrays as strings under the keys farmer, well,
                                    // useWater, area and count.
                                    JSONObject object_ = new JSONObject(jsonArray_.get(0).toString());
                                    JSONArray jsonArray1 = new JSONArray(object_.getString("farmer"));
                                    JSONArray jsonArray2 = new JSONArray(object_.getString("well"));
                                    JSONArray jsonArray3 = new JSONArray(object_.getString("useWater"));
                                    JSONArray jsonArray4 = new JSONArray(object_.getString("area"));
                                    JSONArray jsonArray5 = new JSONArray(object_.getString("count"));
                                    ArrayList<PieData> pieDataList = new ArrayList<>();
                                    // Each loop maps one county to a PieData.
                                    // BigDecimal.toPlainString turns a value such as "1.2E+3" into
                                    // "1200", and a non-numeric string throws
                                    // NumberFormatException, which is caught below.
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject object = jsonArray1.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(object.getString("countyName"));
                                        pieData.setValue(new BigDecimal(object.getString("farmerCount")).toPlainString());
                                        pieDataList.add(pieData);
                                    }
                                    pie1.setPieDataList(pieDataList);
                                    ArrayList<PieData> pieDataList2 = new ArrayList<>();
                                    for (int i = 0; i < jsonArray2.length(); i++) {
                                        JSONObject object = jsonArray2.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(object.getString("countyName"));
                                        pieData.setValue(new BigDecimal(object.getString("wellCount")).toPlainString());
                                        pieDataList2.add(pieData);
                                    }
                                    pie2.setPieDataList(pieDataList2);
                                    ArrayList<PieData> pieDataList3 = new ArrayList<>();
                                    for (int i = 0; i < jsonArray3.length(); i++) {
                                        JSONObject object = jsonArray3.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(object.getString("countyName"));
                                        // Converted to float, divided by 10000 and shown with
                                        // three decimals: 123456 gives 12.346. The pattern
                                        // requires no integer digit, so 5000 gives ".500".
                                        float total = Float.parseFloat(new BigDecimal(object.getString("totalUseWater")).toPlainString());
                                        DecimalFormat decimalFormat = new DecimalFormat("###.000");
                                        pieData.setValue(decimalFormat.format(total / 10000));
                                        pieDataList3.add(pieData);
                                    }
                                    pie3.setPieDataList(pieDataList3);
                                    ArrayList<PieData> pieDataList4 = new ArrayList<>();
                                    for (int i = 0; i < jsonArray4.length(); i++) {
                                        JSONObject object = jsonArray4.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(object.getString("countyName"));
                                        pieData.setValue(new BigDecimal(object.getString("totalArea")).toPlainString());
                                        pieDataList4.add(pieData);
                                    }
                                    pie4.setPieDataList(pieDataList4);
                                    // Totals come from the first object of count. If that array is
                                    // empty, none of the four pies gets a total.
                                    if (jsonArray5.length() > 0) {
                                        JSONObject object = jsonArray5.getJSONObject(0);
                                        pie1.setTotal("总：" + object.getString("farmerTotal") + "(户)");
                                        pie2.setTotal("总：" + object.getString("wellTotal") + "(眼)");
                                        //保留3位小数
                                        DecimalFormat decimalFormat2 = new DecimalFormat("###.000");
                                        // useWaterTotal is parsed as a double rather than the
                                        // float used for each county, then divided by 10000 and
                                        // formatted to three decimals in the same way.
                                        pie3.setTotal("总：" + decimalFormat2.format(Double.parseDouble(object.getString("useWaterTotal")) / 10000) + "(万m³)");
                                        pie4.setTotal("总：" + object.getString("areaTotal") + "(亩)");
                                    }
                                    // Fixed order pie1 to pie4, so the adapter gets farmer, well,
                                    // water use and area in that order.
                                    pieList.add(pie1);
                                    pieList.add(pie2);
                                    pieList.add(pie3);
                                    pieList.add(pie4);
                                    pieChartAdapter.updateItemsData(pieList);
                                }
                            } else if (resultCode / 10000000 == 1) {
                                // 弹出结果对话框
                                Util.resultDialog(getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                // 弹出Toast提示
                                ToastUtil.showText(Home2Activity.this, message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            // The catch also covers NumberFormatException from the BigDecimal and
                            // parse calls, so a bad number shows the same toast as bad JSON.
                            Toast.makeText(Home2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Home2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1033: // month statistics
                    // Cleared before parsing. A failed or non-success response therefore leaves
                    // the list empty without touching chart1, which keeps its last drawn data.
                    monthStatisticsList = new ArrayList<>();
                    String jsonString_monthStatistics = msg.obj.toString();
                    if (jsonString_monthStatistics != null && !jsonString_monthStatistics.equals("")) {
                        try {
                            // 初始化数据
                            JSONObject jsonObject = new JSONObject(jsonString_monthStatistics);
                            long resultCode = jsonObject.getLong("resultCode");
                            String message = jsonObject.getString("message");
                            String data_ = jsonObject.getString("data");

                            if (resultCode % 10000000 == 6) {
                                //刷新Token
                                new RefreshTokenThread(Home2Activity.this,mHandler).start();
                            } else if (resultCode % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(),Home2Activity.this);
                            } else if (resultCode % 1000 == 0) {
                                JSONArray jsonArray_ = new JSONArray(data_);
                                for (int i=0;i<jsonArray_.length();i++) {
                                    JSONObject object = jsonArray_.getJSONObject(i);
                                    HomeMonthStatistics homeMonthStatistics = new HomeMonthStatistics();
                                    homeMonthStatistics.setMonth(object.getString("month"));
                                    homeMonthStatistics.setTotalWater(object.getString("totalWater"));
                                    monthStatisticsList.add(homeMonthStatistics);
                                }
                                // Called inside the try, so a NumberFormatException thrown in
                                // showChart1 reaches the catch below.
                                showChart1();
                            } else if (resultCode / 10000000 == 1) {
                                // 弹出结果对话框
                                Util.resultDialog(getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                // 弹出Toast提示
                                ToastUtil.showText(Home2Activity.this, message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(Home2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Home2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1034: // county water and water right
                    String jsonString_CWAW = msg.obj.toString();
                    // Same pattern as case 1033: the list is replaced first and drawn only on
                    // success.
                    waterRightList = new ArrayList<>();
                    if (jsonString_CWAW != null && !jsonString_CWAW.equals("")) {
                        try {
                            // 初始化数据
                            JSONObject jsonObject = new JSONObject(jsonString_CWAW);
                            long resultCode = jsonObject.getLong("resultCode");
                            String message = jsonObject.getString("message");
                            String data_ = jsonObject.getString("data");

                            if (resultCode % 10000000 == 6) {
                                //刷新Token
                                new RefreshTokenThread(Home2Activity.this,mHandler).start();
                            } else if (resultCode % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(),Home2Activity.this);
                            } else if (resultCode % 1000 == 0) {
                                JSONArray jsonArray_ = new JSONArray(data_);
                                for (int i=0;i<jsonArray_.length();i++) {
                                    JSONObject object = jsonArray_.getJSONObject(i);
                                    HomeWaterRight homeWaterRight= new HomeWaterRight();
                                    homeWaterRight.setCountyName(object.getString("countyName"));
                                    homeWaterRight.setWaterRight(object.getString("waterRight"));
                                    homeWaterRight.setUseWater(object.getString("useWater"));
                                    waterRightList.add(homeWaterRight);
                                }
                                // Redraws chart2 from the rebuilt waterRightList; parse errors
                                // inside showChart2 are caught below.
                                showChart2();
                            } else if (resultCode / 10000000 == 1) {
                                // 弹出结果对话框
                                Util.resultDialog(getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                // 弹出Toast提示
                                ToastUtil.showText(Home2Activity.this, message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(Home2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Home2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1035: // average water
                    String jsonString_aveWater = msg.obj.toString();
                    // Replaced before the response is checked, like the other statistics lists.
                    aveWaterList = new ArrayList<>();
                    if (jsonString_aveWater != null && !jsonString_aveWater.equals("")) {
                        try {
                            // 初始化数据
                            JSONObject jsonObject = new JSONObject(jsonString_aveWater);
                            long resultCode = jsonObject.getLong("resultCode");
                            String message = jsonObject.getString("message");
                            String data_ = jsonObject.getString("data");

                            if (resultCode % 10000000 == 6) {
                                //刷新Token
                                new RefreshTokenThread(Home2Activity.this,mHandler).start();
                            } else if (resultCode % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(),Home2Activity.this);
                            } else if (resultCode % 1000 == 0) {
                                JSONArray jsonArray_ = new JSONArray(data_);
                                for (int i=0;i<jsonArray_.length();i++) {
                                    JSONObject object = jsonArray_.getJSONObject(i);
                                    HomeAveWater homeAveWater = new HomeAveWater();
                                    homeAveWater.setCountyName(object.getString("countyName"));
                                    homeAveWater.setAveWater(object.getString("aveWater"));
                                    aveWaterList.add(homeAveWater);
                                }
                                // Redraws chart3 from the rebuilt aveWaterList; a non-numeric
                                // aveWater is caught below.
                                showChart3();
                            } else if (resultCode / 10000000 == 1) {
                                // 弹出结果对话框
                                Util.resultDialog(getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                // 弹出Toast提示
                                ToastUtil.showText(Home2Activity.this, message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(Home2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Home2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1036: // score and reward
                    String jsonString_scoreAndReward = msg.obj.toString();
                    // Rebuilt from this response only; showChart4 computes maxReward again from
                    // this list.
                    scoreAndRewardList = new ArrayList<>();
                    if (jsonString_scoreAndReward != null && !jsonString_scoreAndReward.equals("")) {
                        try {
                            // 初始化数据
                            JSONObject jsonObject = new JSONObject(jsonString_scoreAndReward);
                            long resultCode = jsonObject.getLong("resultCode");
                            String message = jsonObject.getString("message");
                            String data_ = jsonObject.getString("data");

                            if (resultCode % 10000000 == 6) {
                                //刷新Token
                                new RefreshTokenThread(Home2Activity.this,mHandler).start();
                            } else if (resultCode % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(),Home2Activity.this);
                            } else if (resultCode % 1000 == 0) {
                                JSONArray jsonArray_ = new JSONArray(data_);

                                for (int i=0;i<jsonArray_.length();i++) {
                                    JSONObject object = jsonArray_.getJSONObject(i);
                                    HomeScoreAndReward homeScoreAndReward = new HomeScoreAndReward();
                                    homeScoreAndReward.setCountyName(object.getString("countyName"));
                                    homeScoreAndReward.setRewardAmount(object.getString("rewardAmount"));
                                    homeScoreAndReward.setScore(object.getString("score"));
                                    scoreAndRewardList.add(homeScoreAndReward);
                                }
                                // Redraws chart4, including its left-axis maximum, from the
                                // rebuilt scoreAndRewardList.
                                showChart4();
                            } else if (resultCode / 10000000 == 1) {
                                // 弹出结果对话框
                                Util.resultDialog(getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                // 弹出Toast提示
                                ToastUtil.showText(Home2Activity.this, message);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(Home2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Home2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            // Runs after the switch for every message, including codes that match no case.
            super.handleMessage(msg);
        }
    };

    /**
     * The first press sets isExit and schedules a 2000 ms task that clears it; a second press
     * before that task runs finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //模拟双击事件处理返回
        if (isExit) {
            this.finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            // The delay is in milliseconds. The reset runs on the timer's own thread, which is why
            // isExit is volatile.
            timer.schedule(timeTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only resets isExit; nothing schedules on it once the page is gone.
        timer.cancel();
    }

    /**
     * Switches between the two tabs and reloads the tab's data on every tap, even when that tab is
     * already selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseInfo:
                tv_baseInfo.setTextColor(Color.parseColor("#2396F3"));
                tv_useInfo.setTextColor(Color.parseColor("#666666"));
                img_baseInfo.setVisibility(View.VISIBLE);
                img_useInfo.setVisibility(View.GONE);
                mRecycleview.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);

                // Requests base info again and shows the progress dialog, which case 1032 hides.
                new BaseInfoThread(Home2Activity.this, mHandler).start();
                Util.showOperaProgress(Home2Activity.this, "查询中");
                break;
            case R.id.tv_useInfo:
                tv_baseInfo.setTextColor(Color.parseColor("#666666"));
                tv_useInfo.setTextColor(Color.parseColor("#2396F3"));
                img_baseInfo.setVisibility(View.GONE);
                img_useInfo.setVisibility(View.VISIBLE);
                mRecycleview.setVisibility(View.GONE);
                // The use-info tab reruns the region check against the regionCode stored now, so a
                // change made since onCreate takes effect here.
                scrollView.setVisibility(View.VISIBLE);
                // Same region rule as in onCreate; the two copies must stay in sync. The code
                // needs more than six characters, with substring(4,6) not equal to "00". An
                // empty or six-character code takes the else branch.
                if(sharedPreferences.getString("regionCode","")!=null && sharedPreferences.getString("regionCode","").length()>6
                        && !sharedPreferences.getString("regionCode","").substring(4,6).equals("00")){
                    // Three requests start. Hiding chart4 and its container again has no visible
                    // effect if they are already gone.
                    new MonthStatisticsThread(Home2Activity.this, mHandler).start();
                    new AveWaterThread(Home2Activity.this, mHandler).start();
                    new CountyWaterAndWaterRightThread(Home2Activity.this, mHandler).start();
                    ll_chart4.setVisibility(View.GONE);
                    chart4.setVisibility(View.GONE);
                }else{
                    // All four requests start. chart4's visibility is left as it is, so once the
                    // other branch has hidden it, it stays hidden here too.
                    new MonthStatisticsThread(Home2Activity.this, mHandler).start();
                    new AveWaterThread(Home2Activity.this, mHandler).start();
                    new CountyWaterAndWaterRightThread(Home2Activity.this, mHandler).start();
                    new ScoreAndRewardThread(Home2Activity.this, mHandler).start();
                }
                break;
        }
    }

}
