/*
 * Shows a horizontal bar chart of monthly water totals for one region, town, village, farmer or
 * well passed in through the intent. onCreate reads the UseWaterCount and its dataLevel,
 * configures the chart, then starts the query thread matching that level and gives it mHandler.
 * mHandler treats message 1024 as the bar list reply, which it parses and passes to setData. An
 * expired-token code instead starts RefreshTokenThread, whose reply is treated as 1005; the new
 * token is stored and the same level's query is started again. setData places bars ten units
 * apart, and an axis formatter maps each position back to its month label.
 */
package com.obrarex.waterplatform.activity.useWater;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.chart.MyHorizontalBarChartRenderer;
import com.obrarex.waterplatform.model.UseWaterCount;
import com.obrarex.waterplatform.model.WaterBarChartData;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.waterCount.WaterCountBarData_county;
import com.obrarex.waterplatform.thread.waterCount.WaterCountBarData_farmer;
import com.obrarex.waterplatform.thread.waterCount.WaterCountBarData_town;
import com.obrarex.waterplatform.thread.waterCount.WaterCountBarData_village;
import com.obrarex.waterplatform.thread.waterCount.WaterCountBarData_well;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用了第三方柱状图表
 */
public class WaterBarChartActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    private HorizontalBarChart chart;
    /**
     * Selects which query runs and which name is shown as the title: 1 region, 2 town, 3 village,
     * 4 farmer, 5 well; a missing extra gives 0.
     */
    private int dataLevel;
    private UseWaterCount useWaterCount;
    private TextView tv_title;
    private ImageView img_close;

    /**
     * One rectangle reused for every tap in onValueSelected, so selecting bars allocates no new
     * RectF.
     */
    private final RectF mOnValueSelectedRectF = new RectF();

    /**
     * Replaced with a fresh list on each 1024 reply, so a repeated query never appends to the
     * previous months.
     */
    private ArrayList<WaterBarChartData> barChartDataList = new ArrayList<WaterBarChartData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_bar_chart);

        //响应式窗口
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        useWaterCount = (UseWaterCount) getIntent().getSerializableExtra("useWaterCount");
        dataLevel = getIntent().getIntExtra("dataLevel",0);

        img_close = (ImageView)findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chart = (HorizontalBarChart)findViewById(R.id.chart1);
        tv_title = (TextView)findViewById(R.id.tv_title);

        // The chart is configured before any query starts; a level outside 1 to 5 starts no
        // thread, and the chart keeps its 数据查询中 no-data text.
        initChart();

        //查询不同级别数据
        if(dataLevel==1){
            tv_title.setText(useWaterCount.getRegionName());
            new WaterCountBarData_county(WaterBarChartActivity.this,mHandler,useWaterCount.getRegionCode()).start();
        }else if(dataLevel==2){
            tv_title.setText(useWaterCount.getTownName());
            new WaterCountBarData_town(WaterBarChartActivity.this,mHandler,useWaterCount.getTownId()).start();
        }else if(dataLevel==3){
            tv_title.setText(useWaterCount.getVillageName());
            new WaterCountBarData_village(WaterBarChartActivity.this,mHandler,useWaterCount.getVillageId()).start();
        }else if(dataLevel==5){
            tv_title.setText(useWaterCount.getWellName());
            new WaterCountBarData_well(WaterBarChartActivity.this,mHandler,useWaterCount.getWellId()).start();
        }else if(dataLevel==4){
            tv_title.setText(useWaterCount.getFarmerName());
            new WaterCountBarData_farmer(WaterBarChartActivity.this,mHandler,useWaterCount.getFarmerId()).start();
        }




    }

    /**
     * Created as a field during construction on the main thread, so it is bound to the main looper
     * and handleMessage may update the chart and show dialogs. msg.obj is handled as raw JSON text
     * in both cases.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                //刷新Token的返回数据
                case 1005:

                    Util.hideOperaProgress();

                    String checkTokenResult = msg.obj.toString();

                    if(checkTokenResult!=null&&!checkTokenResult.equals("")){

                        // A missing key or malformed JSON ends in the 数据返回异常 toast below.
                        try {
                            JSONObject checkTokenjson = new JSONObject(checkTokenResult);
                            long checkTokenResultCode = checkTokenjson.getLong("resultCode");
                            String checkTokenMessage = checkTokenjson.getString("message");
                            String checkTokenData = checkTokenjson.getString("data");
                            // Success means the last three digits are zero; otherwise the code
                            // divided by 10000000 picks a dialog for 1 or a toast for 2, and other
                            // codes are ignored.
                            if(checkTokenResultCode%1000==0){
                                JSONObject json = new JSONObject(checkTokenData);
                                //获取SharedPreferences对象
                                Context ctx = WaterBarChartActivity.this;
                                SharedPreferences sp = ctx.getSharedPreferences("water_platform", MODE_PRIVATE);
                                //存入数据
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("Token", json.getString("accessToken"));
                                // commit writes synchronously, so the new token is stored before
                                // the repeated query thread below is started.
                                editor.commit();
                                // The bar query that met the expired token is sent again.
                                if(dataLevel==1){
                                    new WaterCountBarData_county(WaterBarChartActivity.this,mHandler,useWaterCount.getRegionCode()).start();
                                }else if(dataLevel==2){
                                    new WaterCountBarData_town(WaterBarChartActivity.this,mHandler,useWaterCount.getTownId()).start();
                                }else if(dataLevel==3){
                                    new WaterCountBarData_village(WaterBarChartActivity.this,mHandler,useWaterCount.getVillageId()).start();
                                }else if(dataLevel==5){
                                    new WaterCountBarData_well(WaterBarChartActivity.this,mHandler,useWaterCount.getWellId()).start();
                                }else if(dataLevel==4){
                                    new WaterCountBarData_farmer(WaterBarChartActivity.this,mHandler,useWaterCount.getFarmerId()).start();
                                }

                            }else if(checkTokenResultCode/10000000==1){
                                Util.resultDialog(WaterBarChartActivity.this,checkTokenMessage);

                            }else if(checkTokenResultCode/10000000==2){
                                ToastUtil.showText(WaterBarChartActivity.this,checkTokenMessage);

                            }else {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterBarChartActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(WaterBarChartActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();

                    }
                    break;


                case 1024:

                    Util.hideOperaProgress();

                    barChartDataList = new ArrayList<WaterBarChartData>();

                    String barListResult = msg.obj.toString();

                    // An empty reply is reported as no server response.
                    if(barListResult!=null&&!barListResult.equals("")){

                        try {
                            JSONObject json = new JSONObject(barListResult);
                            // The token checks use the remainder by 10000000 and come before the
                            // success test. Example: 10000006 leaves 6 and refreshes the token;
                            // 10000000 leaves 0, then 10000000 % 1000 = 0, so it counts as success
                            // even though its leading digit is 1; 20000123 fails the success test,
                            // and its leading 2 shows a toast.
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");
                            //获取/刷新Token
                            if(resultCode%10000000==6){
                                new RefreshTokenThread(WaterBarChartActivity.this,mHandler).start();

                            }else if(resultCode%10000000==7){
                                //token反馈账号在其他设备上登录
                                Util.othersLoginDialog(WaterBarChartActivity.this,WaterBarChartActivity.this);
                            }else {
                                if(resultCode%1000==0){
                                    JSONObject Jsonobject = new JSONObject(data);
                                    JSONArray array = new JSONArray(Jsonobject.getString("list"));
                                    // Walking the array from the end reverses it, so the last
                                    // month in the reply becomes index 0 and is drawn as the bar
                                    // at x = 0.
                                    for (int i=array.length()-1;i>=0; i--) {
                                        JSONObject page1 = array.getJSONObject(i);
                                        WaterBarChartData barChartData = new WaterBarChartData();
                                        barChartData.setMonth(page1.getString("month"));
                                        // BigDecimal turns the value into plain decimal text
                                        // without an exponent before it is stored. Non-numeric
                                        // text throws NumberFormatException, which is caught below
                                        // along with JSON errors, and because setData runs only
                                        // after the loop, a failing entry leaves the chart as it
                                        // was.
                                        BigDecimal bg=new BigDecimal(page1.getString("totalWater"));
                                        barChartData.setTotalWater(bg.toPlainString());
                                        barChartDataList.add(barChartData);
                                    }

                                    //设置数据
                                    if (barChartDataList.size()>0){
                                        setData(barChartDataList);
                                    }else {
                                        // Clearing the data makes the chart show its no-data text
                                        // instead of bars from an earlier reply.
                                        chart.setData(null);
                                        chart.setNoDataText("未查询到数据");
                                        //然后调用此方法让UI更新
                                        chart.invalidate();
                                    }
                                }else if(resultCode/10000000==1){
                                    Util.resultDialog(WaterBarChartActivity.this,message);
                                }else if(resultCode/10000000==2){
                                    ToastUtil.showText(WaterBarChartActivity.this,message);
                                }else {

                                }

                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterBarChartActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(WaterBarChartActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();

                    }

                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void initChart() {

        chart.setOnChartValueSelectedListener(this);
        chart.setNoDataText("数据查询中");
        // 是否显示阴影区域
        chart.setDrawBarShadow(false);
        // 在柱子上方显示数字
        chart.setDrawValueAboveBar(true);
        // 图标上的说明字样
        chart.getDescription().setEnabled(false);

        // 如果60个数值绘制有效果的话
        chart.setMaxVisibleValueCount(60);

        // 是否能在x或y轴缩放
        chart.setPinchZoom(false);
        //不绘制网格背景
        chart.setDrawGridBackground(false);


        // 设置坐标轴
        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A granularity of 10 equals the bar spacing used in setData, so the axis steps from bar
        // to bar and never labels positions between them.
        xAxis.setGranularity(10f);

        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Both value axes are hidden, yet their minimum of 0 still fixes the value range, so bars
        // grow from zero.
        leftAxis.setAxisMinimum(0f);
        // 设置Y轴不显示
        leftAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        // 设置Y轴不显示
        rightAxis.setEnabled(false);


        // 自定义BarChartRenderer
        chart.setRenderer(new MyHorizontalBarChartRenderer(chart,chart.getAnimator(),chart.getViewPortHandler()));


        // 设置Fit Bars
        chart.setFitBars(true);
        // 是否设置放大缩小
        chart.setScaleEnabled(false);
        Legend l = chart.getLegend();
        // modify the legend ...
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        //是否显示图表边角的图标说明
        l.setEnabled(false);
    }

    /**
     * Builds one bar per month with its totalWater as the bar length, plus a parallel list of
     * month labels, and replaces the chart data. It is called only with a non-empty list, so
     * xValues always has the element 0 that the formatter falls back on.
     */
    private void setData(ArrayList<WaterBarChartData> barChartDataList){

        chart.setNoDataText("未查询到数据");

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        final ArrayList<String> xValues = new ArrayList<>();

        // Bar i sits at x = i * 10 and its label is xValues.get(i), so both lists share the same
        // index.
        for (int i = 0; i < barChartDataList.size(); i++) {
            //每个柱子在X方向上间距为10
            yVals1.add(new BarEntry(i*10f, Float.parseFloat(barChartDataList.get(i).getTotalWater()),
                    getResources().getDrawable(R.drawable.star)));
            xValues.add(barChartDataList.get(i).getMonth());

        }
        XAxis xAxis = chart.getXAxis();
        // One label per month.
        xAxis.setLabelCount(barChartDataList.size());

        // X轴标签显示月份
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                try {
                    // The cast comes before the division: a position of 20.0 gives 20 / 10 = 2,
                    // the third month, and 25.0 also gives 2. A position outside the list, such as
                    // -10, gives index -1, throws, and falls back to the first month below.
                    return xValues.get((int)value/10);
                } catch (Exception e) {

                    e.printStackTrace();
                }


                return xValues.get(0);
            }
        });

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "");
        // Each entry carries a star drawable, but icons are switched off here, so only the bars
        // are drawn.
        set1.setDrawIcons(false);
        set1.setColor(Color.parseColor("#259BF4"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        // A bar width of 5 is half the spacing of 10, leaving a gap as wide as each bar.
        data.setBarWidth(5f);
        chart.setData(data);


        chart.invalidate();

    }

    /**
     * Only logs the tapped bar's bounds and screen position and changes no state.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {


        if (e == null)
            return;

        RectF bounds = mOnValueSelectedRectF;
        // Fills the reused rectangle with the tapped bar's on-screen bounds.
        chart.getBarBounds((BarEntry) e, bounds);

        MPPointF position = chart.getPosition(e, chart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency());

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        // getPosition hands out a pooled point, so it is returned to the pool once it has been
        // logged.
        MPPointF.recycleInstance(position);

    }

    @Override
    public void onNothingSelected() {

    }
}
