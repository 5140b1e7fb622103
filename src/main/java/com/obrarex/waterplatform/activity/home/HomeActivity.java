/*
 * Builds a two-tab home screen: the first tab shows a vertically snapping list of pie charts, the
 * second shows one line chart and three bar charts. When MyAdapter builds a page it wires that
 * page's views and starts background request threads, each handed mHandler; replies are handled in
 * handleMessage, keyed by msg.what. Each reply is a JSON envelope whose resultCode decides between
 * refreshing the token, showing a login dialog, parsing data or showing the message. Parsed rows
 * go into the list fields, and the pie adapter or the matching showChart method turns them into
 * chart data, so a page's views must be set before its replies are handled. A back-press timer
 * closes the activity only on a second press within two seconds.
 */
package com.obrarex.waterplatform.activity.home;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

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
 * Every chart and adapter field below stays null until MyAdapter builds the page that holds it,
 * and the reply handlers use them only after that.
 */
public class HomeActivity extends FragmentActivity {
    private TextView tv_title;
    private ImageView img_back;

    /**
     * Pairs the scrolling tab strip with the ViewPager; it is set up once in onCreate, with
     * MyAdapter supplying both the tabs and the pages.
     */
    private IndicatorViewPager indicatorViewPager;
    /**
     * Reassigned each time the first page is built; it holds the pie chart list.
     */
    private RecyclerView mRecycleview;
    private LineChart chart1;
    /**
     * Found in the second page's layout and null until that page is built; the showChart methods
     * use them without a null check.
     */
    private BarChart chart2,chart3,chart4;

    /**
     * Created with the first page, just before the base info thread starts; the 1032 case calls
     * updateItemsData on it, so it must already exist when that case runs.
     */
    private PieChartAdapter pieChartAdapter;

    /**
     * True during the two seconds after a first back press; volatile because the TimerTask clears
     * it on the timer's own thread while onBackPressed reads it on the UI thread.
     */
    private volatile boolean isExit = false;
    /**
     * One timer for the whole activity; each first back press schedules a fresh reset task on it,
     * and onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private TimerTask timeTask = null;

    /**
     * Rebuilt from scratch on each successful 1032 case, holding four HomePie entries in the order
     * farmer, well, use water, area, which is the order the list shows them.
     */
    private ArrayList<HomePie> pieList= new ArrayList<>();
    /**
     * Replaced with a new empty list at the start of each 1033 case, so showChart1 sees only the
     * latest rows.
     */
    private ArrayList<HomeMonthStatistics> monthStatisticsList = new ArrayList<>();
    /**
     * Rows for chart3; each row's index becomes both its bar's x position and its label index.
     */
    private ArrayList<HomeAveWater> aveWaterList = new ArrayList<>();
    /**
     * Rows for chart2; each row gives a use-water bar and a water-right bar at the same index.
     */
    private ArrayList<HomeWaterRight> waterRightList = new ArrayList<>();
    /**
     * Rows for chart4; each row gives a reward bar on the left axis and a score bar on the right
     * axis at the same index.
     */
    private ArrayList<HomeScoreAndReward> scoreAndRewardList = new ArrayList<>();

    /* 消息处理 */
    private Handler mHandler = new Handler() {
        // Runs on the main thread, because the handler is created in a field initializer while the
        // activity is constructed there and no Looper is passed; that is why each case can touch
        // views directly. Every case hides the progress indicator first, then reads msg.obj as a
        // JSON string carrying resultCode, message and data.
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the case; values not listed do nothing here and go straight to
            // super.handleMessage.
            switch (msg.what) {
                case 1005: //刷新Token
                    // Hidden before the body is inspected, so the indicator disappears even when
                    // parsing fails.
                    Util.hideOperaProgress();
                    // The reply body is the message object; an empty string is treated below as no
                    // response from the server.
                    String refreshResult = msg.obj.toString();
                    if (refreshResult != null && !refreshResult.equals("")) {
                        try {
                            JSONObject result = new JSONObject(refreshResult);
                            long resultCode = result.getLong("resultCode");
                            String resultMessage = result.getString("message");
                            String resultData = result.getString("data");
                            // Success means the last three digits of resultCode are zero, for
                            // example 10000000 % 1000 = 0. This test runs before the division
                            // tests, so 10000000 counts as success even though 10000000 / 10000000
                            // = 1.
                            if (resultCode % 1000L == 0) { //数据返回正常
                                JSONObject account = new JSONObject(resultData);
                                // The new access token is stored under the key Token in the
                                // water_platform preferences; commit writes it synchronously
                                // before the case returns. This case only stores the token and
                                // starts no data request itself.
                                SharedPreferences.Editor editor = getSharedPreferences("water_platform", MODE_PRIVATE).edit();
                                editor.putString("Token", account.getString("accessToken"));
                                editor.commit();
                            } else if (resultCode / 10000000L == 1) {
                                // A leading digit of 1 in an eight-digit code shows a dialog:
                                // 10000123 % 1000 = 123 skips the success branch, and 10000123 /
                                // 10000000 = 1 lands here.
                                Util.resultDialog(HomeActivity.this, resultMessage);
                            } else if (resultCode / 10000000L == 2) {
                                // A leading digit of 2 shows a toast instead, for example 20000006
                                // / 10000000 = 2. This case has no seven-digit checks, so such a
                                // code lands here rather than starting another refresh.
                                ToastUtil.showText(HomeActivity.this, resultMessage);
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON in the envelope ends here, after the
                            // progress indicator has already been hidden.
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1032: //基础信息
                    Util.hideOperaProgress();
                    // A fresh list replaces the old one before parsing; it is handed to the
                    // adapter only when parsing reaches the end of the success branch.
                    pieList = new ArrayList<>();
                    // Titles are set up front, but these objects reach pieList only if the data
                    // array is non-empty and every item parses.
                    HomePie farmer = new HomePie();
                    HomePie well = new HomePie();
                    HomePie useWater = new HomePie();
                    HomePie area = new HomePie();
                    farmer.setTitle("农户数");
                    well.setTitle("机井数");
                    useWater.setTitle("总用水量");
                    area.setTitle("灌溉面积");

                    String baseInfoResult = msg.obj.toString();
                    if (baseInfoResult != null && !baseInfoResult.equals("")) {
                        try {
                            JSONObject result = new JSONObject(baseInfoResult);
                            long resultCode = result.getLong("resultCode");
                            String resultMessage = result.getString("message");
                            String resultData = result.getString("data");
                            // The seven-digit checks run before the three-digit success test:
                            // 20000006 % 10000000 = 6 starts a token refresh, 20000007 leaves 7
                            // and shows the login dialog, and only other codes reach the success
                            // test.
                            if (resultCode % 10000000L == 6) { //Token过期
                                // The refresh thread is given the same handler; nothing in this
                                // case repeats the base info request.
                                new RefreshTokenThread(HomeActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7) { //他方登录
                                // Dialogs show on this activity itself: it runs on its own, so it
                                // has no parent.
                                Util.othersLoginDialog(HomeActivity.this, HomeActivity.this);
                            } else if (resultCode % 1000L == 0) { //数据返回正常
                                //农户分布情况data
                                //机井分布情况data
                                //农户用水情况data
                                //灌溉面积分布个数data
                                //农户用户总户数、机井总眼数、年总用水量、灌溉面积总和data
                                JSONArray baseInfoArray = new JSONArray(resultData);
                                // An empty array leaves pieList empty and the adapter untouched,
                                // so the list keeps whatever it showed before.
                                if(baseInfoArray.length()>0){
                                    // Only the first element is read; it must hold the five keys
                                    // below as JSON array strings, and a missing key throws
                                    // JSONException and abandons the whole reply.
                                    JSONObject data = new JSONObject(baseInfoArray.get(0).toString());
                                    JSONArray farmerDistributionArray = new JSONArray(data.getString("farmer"));
                                    JSONArray wellDistributionArray = new JSONArray(data.getString("well"));
                                    JSONArray useWaterArray = new JSONArray(data.getString("useWater"));
                                    JSONArray areaArray = new JSONArray(data.getString("area"));
                                    JSONArray infoTotalArray = new JSONArray(data.getString("count"));

                                    ArrayList<PieData> farmerList = new ArrayList<>();
                                    // Each per-county row becomes a name and value pair; the four
                                    // loops differ only in the value key and, for use water, a
                                    // unit conversion.
                                    for (int i = 0; i < farmerDistributionArray.length(); i++) {
                                        JSONObject item = farmerDistributionArray.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(item.getString("countyName"));
                                        // BigDecimal rejects non-numeric values and turns exponent
                                        // forms into plain digits, so 1.5E+3 becomes 1500; a
                                        // non-numeric value throws NumberFormatException, which
                                        // the catch below handles.
                                        pieData.setValue(new BigDecimal(item.getString("farmerCount")).toPlainString());
                                        farmerList.add(pieData);
                                    }
                                    farmer.setPieDataList(farmerList);

                                    ArrayList<PieData> wellList = new ArrayList<>();
                                    for (int i = 0; i < wellDistributionArray.length(); i++) {
                                        JSONObject item = wellDistributionArray.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(item.getString("countyName"));
                                        pieData.setValue(new BigDecimal(item.getString("wellCount")).toPlainString());
                                        wellList.add(pieData);
                                    }
                                    well.setPieDataList(wellList);

                                    ArrayList<PieData> useWaterList = new ArrayList<>();
                                    for (int i=0;i<useWaterArray.length();i++) {
                                        JSONObject item = useWaterArray.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(item.getString("countyName"));
                                        DecimalFormat df=new DecimalFormat("###.000");//保留三位小数
                                        // The plain number is divided by 10000 as a float and
                                        // formatted with three decimals: 123456 becomes 12.3456
                                        // and then 12.346. The pattern requires no integer digit,
                                        // so 5000 becomes .500.
                                        pieData.setValue(df.format(Float.parseFloat(new BigDecimal(item.getString("totalUseWater")).toPlainString())/10000));
                                        useWaterList.add(pieData);
                                    }
                                    useWater.setPieDataList(useWaterList);

                                    ArrayList<PieData> areaList = new ArrayList<>();
                                    for (int i=0;i<areaArray.length();i++) {
                                        JSONObject item = areaArray.getJSONObject(i);
                                        PieData pieData = new PieData();
                                        pieData.setName(item.getString("countyName"));
                                        pieData.setValue(new BigDecimal(item.getString("totalArea")).toPlainString());
                                        areaList.add(pieData);
                                    }
                                    area.setPieDataList(areaList);

                                    // Totals come from the first element of count; if that array
                                    // is empty, the four pies get no total text but are still
                                    // shown.
                                    if(infoTotalArray.length()>0) {
                                        JSONObject total = infoTotalArray.getJSONObject(0);
                                        farmer.setTotal("总：" + total.getString("farmerTotal") + "(户)");
                                        well.setTotal("总：" + total.getString("wellTotal") + "(眼)");
                                        DecimalFormat df=new DecimalFormat("###.000");//保留三位小数
                                        // The total uses double rather than float, with the same
                                        // divide by 10000 and three-decimal pattern as the
                                        // per-county values: 2500000 becomes 250.000.
                                        useWater.setTotal("总：" + df.format(Double.parseDouble(total.getString("useWaterTotal"))/10000) + "(万m³)");
                                        area.setTotal("总：" + total.getString("areaTotal") + "(亩)");
                                    }

                                    // The add order fixes each pie's position in the snapping
                                    // list.
                                    pieList.add(farmer);
                                    pieList.add(well);
                                    pieList.add(useWater);
                                    pieList.add(area);
                                    // Reached only when all four arrays parsed; a failure in any
                                    // loop leaves the adapter with its previous list.
                                    pieChartAdapter.updateItemsData(pieList);
                                }
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(HomeActivity.this,resultMessage);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(HomeActivity.this, resultMessage);
                            } else if (resultCode / 10000000L == 3) {

                            }
                        } catch (JSONException | NumberFormatException e) {
                            // NumberFormatException is caught alongside JSONException because the
                            // BigDecimal and parseFloat calls throw it on non-numeric values.
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1033: //月用水统计
                    Util.hideOperaProgress();
                    // The list is emptied before the body is checked, so an error reply also drops
                    // earlier rows, while the chart is redrawn only on success.
                    monthStatisticsList = new ArrayList<>();
                    String monthStatisticsResult = msg.obj.toString();
                    if (monthStatisticsResult != null && !monthStatisticsResult.equals("")) {
                        try {
                            JSONObject result = new JSONObject(monthStatisticsResult);
                            long resultCode = result.getLong("resultCode");
                            String resultMessage = result.getString("message");
                            String resultData = result.getString("data");
                            if (resultCode % 10000000L == 6) { //Token过期
                                new RefreshTokenThread(HomeActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7) { //他方登录
                                Util.othersLoginDialog(HomeActivity.this, HomeActivity.this);
                            } else if (resultCode % 1000L == 0) { //数据返回正常
                                // Month and totalWater stay strings here; the number conversion
                                // happens in showChart1.
                                JSONArray monthStatisticsArray = new JSONArray(resultData);
                                for (int i=0;i<monthStatisticsArray.length();i++) {
                                    JSONObject item = monthStatisticsArray.getJSONObject(i);
                                    HomeMonthStatistics monthStatistics = new HomeMonthStatistics();
                                    monthStatistics.setMonth(item.getString("month"));
                                    monthStatistics.setTotalWater(item.getString("totalWater"));
                                    monthStatisticsList.add(monthStatistics);
                                }
                                // Called inside the try, so a NumberFormatException from
                                // parseFloat in showChart1 is reported by the catch below; an
                                // empty data array still reaches it and shows the no-data text.
                                showChart1();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(HomeActivity.this,resultMessage);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(HomeActivity.this, resultMessage);
                            } else if (resultCode / 10000000L == 3) {

                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1034: //县区用水及水权
                    Util.hideOperaProgress();
                    String waterRightResult = msg.obj.toString();
                    if (waterRightResult != null && !waterRightResult.equals("")) {
                        try {
                            JSONObject result = new JSONObject(waterRightResult);
                            long resultCode = result.getLong("resultCode");
                            String resultMessage = result.getString("message");
                            String resultData = result.getString("data");
                            if (resultCode % 10000000L == 6) { //Token过期
                                new RefreshTokenThread(HomeActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7) { //他方登录
                                Util.othersLoginDialog(HomeActivity.this, HomeActivity.this);
                            } else if (resultCode % 1000L == 0) { //数据返回正常
                                // Both numeric fields stay strings here and are parsed in
                                // showChart2, which runs inside this try.
                                JSONArray waterRightArray = new JSONArray(resultData);
                                for (int i=0;i<waterRightArray.length();i++) {
                                    JSONObject item = waterRightArray.getJSONObject(i);
                                    HomeWaterRight waterRight = new HomeWaterRight();
                                    waterRight.setCountyName(item.getString("countyName"));
                                    waterRight.setWaterRight(item.getString("waterRight"));
                                    waterRight.setUseWater(item.getString("useWater"));
                                    waterRightList.add(waterRight);
                                }
                                // chart2 is already set here because the second page assigns all
                                // four charts before starting its request threads.
                                showChart2();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(HomeActivity.this,resultMessage);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(HomeActivity.this, resultMessage);
                            } else if (resultCode / 10000000L == 3) {

                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1035: //亩均用水量
                    Util.hideOperaProgress();
                    String aveWaterResult = msg.obj.toString();
                    if (aveWaterResult != null && !aveWaterResult.equals("")) {
                        try {
                            JSONObject result = new JSONObject(aveWaterResult);
                            long resultCode = result.getLong("resultCode");
                            String resultMessage = result.getString("message");
                            String resultData = result.getString("data");
                            if (resultCode % 10000000L == 6) { //Token过期
                                new RefreshTokenThread(HomeActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7) { //他方登录
                                Util.othersLoginDialog(HomeActivity.this, HomeActivity.this);
                            } else if (resultCode % 1000L == 0) { //数据返回正常
                                // aveWater stays a string here and is parsed in showChart3, which
                                // runs inside this try.
                                JSONArray aveWaterArray = new JSONArray(resultData);
                                for (int i=0;i<aveWaterArray.length();i++) {
                                    JSONObject item = aveWaterArray.getJSONObject(i);
                                    HomeAveWater aveWater = new HomeAveWater();
                                    aveWater.setCountyName(item.getString("countyName"));
                                    aveWater.setAveWater(item.getString("aveWater"));
                                    aveWaterList.add(aveWater);
                                }
                                // Called even when the array is empty, in which case chart3 shows
                                // its no-data text.
                                showChart3();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(HomeActivity.this,resultMessage);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(HomeActivity.this, resultMessage);
                            } else if (resultCode / 10000000L == 3) {

                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1036: //奖补金额及得分
                    Util.hideOperaProgress();
                    String scoreAndRewardResult = msg.obj.toString();
                    if (scoreAndRewardResult != null && !scoreAndRewardResult.equals("")) {
                        try {
                            JSONObject result = new JSONObject(scoreAndRewardResult);
                            long resultCode = result.getLong("resultCode");
                            String resultMessage = result.getString("message");
                            String resultData = result.getString("data");
                            if (resultCode % 10000000L == 6) { //Token过期
                                new RefreshTokenThread(HomeActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7) { //他方登录
                                Util.othersLoginDialog(HomeActivity.this, HomeActivity.this);
                            } else if (resultCode % 1000L == 0) { //数据返回正常
                                // Reward and score stay strings here and are parsed in showChart4,
                                // which runs inside this try.
                                JSONArray scoreAndRewardArray = new JSONArray(resultData);
                                for (int i=0;i<scoreAndRewardArray.length();i++) {
                                    JSONObject item = scoreAndRewardArray.getJSONObject(i);
                                    HomeScoreAndReward scoreAndReward = new HomeScoreAndReward();
                                    scoreAndReward.setCountyName(item.getString("countyName"));
                                    scoreAndReward.setRewardAmount(item.getString("rewardAmount"));
                                    scoreAndReward.setScore(item.getString("score"));
                                    scoreAndRewardList.add(scoreAndReward);
                                }
                                // Called even when the array is empty, in which case chart4 shows
                                // its no-data text.
                                showChart4();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(HomeActivity.this,resultMessage);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(HomeActivity.this, resultMessage);
                            } else if (resultCode / 10000000L == 3) {

                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                break;
            }
            // Every message, handled or not, is passed on to the base Handler after the switch.
            super.handleMessage(msg);
        }
    };

    /**
     * Sets up the title bar and the two-tab pager; no data is requested here, since each page
     * starts its own requests when MyAdapter builds it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        // The back arrow is hidden; leaving the screen goes through onBackPressed and its
        // double-press check.
        img_back.setVisibility(View.GONE);
        tv_title.setText("首页");

        ViewPager mViewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        ScrollIndicatorView mIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);

        //设置滚动监听器
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff2196F3, Color.GRAY));
        //设置滚动条
        mIndicatorView.setScrollBar(new ColorBar(this, 0xff2196F3, 4));

        // With only two pages, a limit of 2 keeps both pages built, so both pages' request threads
        // start as soon as the pager first fills itself, and neither page is torn down on tab
        // switches.
        mViewPager.setOffscreenPageLimit(2);

        indicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        // MyAdapter supplies both the tab views and the page views.
        indicatorViewPager.setAdapter(new MyAdapter());

    }

    //标签与页面的适配器
    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        /**
         * Two pages: base info at position 0 and water use at position 1; any other position gets
         * no tab text and no page setup.
         */
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_UNCHANGED tells the pager that pages never move or disappear, so a data-set
         * change does not rebuild a page and restart its requests.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused; otherwise home_table is inflated, and its root must
            // be a TextView for the cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.home_table, container, false);
            }
            TextView textView = (TextView) convertView;
            if (position == 0) {
                textView.setText("基础信息");
            } else if (position == 1) {
                textView.setText("用水信息");
            }
            return convertView;
        }

        /**
         * Builds a page and starts its data requests in the same call, so each call for a page
         * sends that page's requests again.
         */
        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (position==0) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.home_base_info, container, false);
                }

                // Looked up from convertView, which may be a recycled view; the fields are
                // reassigned on every call so later replies draw into the current page.
                mRecycleview =(RecyclerView)convertView.findViewById(R.id.recycleview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecycleview.setLayoutManager(layoutManager);
                // PagerSnapHelper makes the vertical list settle on one pie chart at a time.
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(mRecycleview);
                // The adapter starts with the current pieList, which is empty until the first
                // successful 1032 case, then receives new lists through updateItemsData.
                pieChartAdapter = new PieChartAdapter(HomeActivity.this,pieList);
                mRecycleview.setAdapter(pieChartAdapter);

                //获取基础信息
                new BaseInfoThread(HomeActivity.this,mHandler).start();

            } else if (position==1) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.home_use_water_info, container, false);
                }
                // All four charts are found and styled before any of this page's request threads
                // starts.
                chart1 = (LineChart) convertView.findViewById(R.id.chart1);
                chart2 = (BarChart) convertView.findViewById(R.id.chart2);
                chart3 = (BarChart) convertView.findViewById(R.id.chart3);
                chart4 = (BarChart) convertView.findViewById(R.id.chart4);
                //获取图表样式
                initLineChart1(chart1);
                initBarChart2(chart2);
                initBarChart3(chart3);
                // chart4 is the last to be styled; only after this do the four request threads
                // start.
                initBarChart4(chart4);

                //获取月用水统计信息
                new MonthStatisticsThread(HomeActivity.this,mHandler).start();
                //获取亩均用水量信息
                new AveWaterThread(HomeActivity.this,mHandler).start();
                //获取县区用水及水权信息
                new CountyWaterAndWaterRightThread(HomeActivity.this,mHandler).start();
                //获取分县奖补金额及 得分信息
                new ScoreAndRewardThread(HomeActivity.this,mHandler).start();
            }
            // Returns the same view whether it was inflated here or passed in.
            return convertView;
        }
    }


    /**
     * Static styling only: the data, the y-axis unit formatter and the month labels are set later
     * by showChart1.
     */
    private void initLineChart1(LineChart mChart) {
        //背景颜色
        mChart.setDrawGridBackground(false);
        //不显示描述
        Description description = new Description();
        // An empty description text hides the chart's corner label.
        description.setText("");
        mChart.setDescription(description);
        // Empty no-data text keeps the chart blank until a reply arrives; showChart1 replaces it
        // with 没有数据 only when the reply holds no rows.
        mChart.setNoDataText("");
        //设置边界线
        mChart.setDrawBorders(false);
        // 能否拖动
        mChart.setDragEnabled(false);
        // 能否触摸
        mChart.setTouchEnabled(true);
        //取消网格线
        XAxis xAxis = mChart.getXAxis();
        // Granularity 1 keeps labels on whole x values, matching the integer indexes showChart1
        // uses to look up month names.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        //左侧Y轴
        YAxis leftYAxis = mChart.getAxisLeft();
        YAxis rightYAxis = mChart.getAxisRight();
        // Only the left axis shows values.
        rightYAxis.setEnabled(false);
        // X轴自定义显示label
        xAxis.setLabelRotationAngle(-60);//-60倾斜
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x starts at 0, where the first month's point sits; the left y axis starts at 0 whatever
        // the data.
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1);
        leftYAxis.setAxisMinimum(0);
        //图例
        Legend legend = mChart.getLegend();
        // LegendForm.EMPTY draws no colour key, and showChart1 labels its only data set with an
        // empty string, so the legend shows no visible entry.
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        // 是否可以缩放
        mChart.setScaleEnabled(false);

        // 设置气泡
        HomeMarkerView mv = new HomeMarkerView(this);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
    }

    /**
     * Shared line styling; color sets both the line and the point circles, and a null mode falls
     * back to CUBIC_BEZIER.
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

        // showChart1 passes CUBIC_BEZIER explicitly, so the null branch only matters for other
        // callers.
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * Styles the grouped chart of use water against water right; the left axis carries the 万m³
     * unit, and showChart2 divides both values by 10000 before plotting.
     */
    private void initBarChart2(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        // 超过60个条目时不绘制数值
        mChart.setMaxVisibleValueCount(60);
        // 缩放
        mChart.setPinchZoom(false);
        // 网格线背景
        mChart.setDrawGridBackground(false);
        // 自定义值x轴
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // This formatter applies only until showChart2 replaces it with a county-name formatter
        // after a reply with rows.
        xAxis.setValueFormatter(xAxisFormatter);
        MyValueFormatter custom = new MyValueFormatter("万m³");
        YAxis leftAxis = mChart.getAxisLeft();
        //设置Y轴单位格式
        leftAxis.setValueFormatter(custom);
        //设置Y轴显示在外测还是内侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        //设置Y轴坐标从0开始
        leftAxis.setAxisMinimum(0);
        // Right axis off: both data sets share the left axis.
        mChart.getAxisRight().setEnabled(false);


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

        //不可以缩放
        mChart.setScaleEnabled(false);

        HomeMarkerView mv = new HomeMarkerView(this);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
    }

    /**
     * Same styling as chart2 except that the y unit is m³ and the legend is hidden; showChart3
     * plots its values without dividing them.
     */
    private void initBarChart3(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        // 超过60个条目时不绘制数值
        mChart.setMaxVisibleValueCount(60);
        // 缩放
        mChart.setPinchZoom(false);
        // 网格线背景
        mChart.setDrawGridBackground(false);
        // 自定义值x轴
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        // m³ without 万, matching aveWater values that showChart3 plots as received.
        MyValueFormatter custom = new MyValueFormatter("m³");
        YAxis leftAxis = mChart.getAxisLeft();
        //设置Y轴单位格式
        leftAxis.setValueFormatter(custom);
        //设置Y轴显示在外测还是内侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        //设置Y轴坐标从0开始
        leftAxis.setAxisMinimum(0);
        mChart.getAxisRight().setEnabled(false);


        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        // With the legend off, the data set label in showChart3 never appears.
        l.setEnabled(false);

        //不可以缩放
        mChart.setScaleEnabled(false);

        HomeMarkerView mv = new HomeMarkerView(this);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
    }

    /**
     * Styles the dual-axis chart: the left axis uses 万元 and the reward colour, and the right axis
     * stays enabled with 分 and the score colour, which the right-axis dependency in showChart4
     * relies on.
     */
    private void initBarChart4(BarChart mChart) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        // 超过60个条目时不绘制数值
        mChart.setMaxVisibleValueCount(60);
        // 缩放
        mChart.setPinchZoom(false);
        // 网格线背景
        mChart.setDrawGridBackground(false);
        // 自定义值x轴
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        MyValueFormatter custom = new MyValueFormatter("万元");
        YAxis leftAxis = mChart.getAxisLeft();
        //设置Y轴单位格式
        leftAxis.setValueFormatter(custom);
        //设置Y轴显示在外测还是内侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // This colour matches set1 in showChart4, and the right axis colour below matches set2, so
        // each axis is tied visually to its bars.
        leftAxis.setTextColor(Color.parseColor("#537FE6"));
        //设置Y轴坐标从0开始
        MyValueFormatter custom2 = new MyValueFormatter("分");
        leftAxis.setAxisMinimum(0);
        // Unlike the other bar charts the right axis is kept, and both axes start at 0 so the two
        // bar series share a baseline.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setValueFormatter(custom2);
        rightAxis.setTextColor(Color.parseColor("#EF5774"));
        rightAxis.setAxisMinimum(0);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        //不可以缩放
        mChart.setScaleEnabled(false);

        HomeMarkerView mv = new HomeMarkerView(this);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
    }

    /**
     * Turns monthStatisticsList into one line: x is the row index and y is totalWater divided by
     * 10000, so 25000 plots as 2.5 on the 万m³ axis. With no rows it clears the chart and shows the
     * no-data text.
     */
    public void showChart1(){
        if (monthStatisticsList.size() > 0) {
            //y轴的数据
            List<Entry> values1 = new ArrayList<>();
            final ArrayList<String> xValues = new ArrayList<String>();
            for (int i = 0; i < monthStatisticsList.size(); i++) {
                // parseFloat throws on a non-numeric totalWater; the handler's try block catches
                // it before setData runs, so the chart keeps its previous data.
                values1.add(new Entry(i, Float.parseFloat(monthStatisticsList.get(i).getTotalWater())/10000));
                xValues.add(monthStatisticsList.get(i).getMonth());
            }
            LineDataSet set1 = new LineDataSet(values1, "");
            set1.setDrawValues(false);
            initLineDataSet(set1, Color.parseColor("#4BA7F2"), LineDataSet.Mode.CUBIC_BEZIER);

            //用y轴的集合来设置参数
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData lineData = new LineData(dataSets);
            MyValueFormatter custom = new MyValueFormatter("万m³");
            YAxis leftAxis = chart1.getAxisLeft();
            //设置Y轴单位格式
            leftAxis.setValueFormatter(custom);
            XAxis xAxis = chart1.getXAxis();
            // One label per month, so each index gets its own month string.
            xAxis.setLabelCount(monthStatisticsList.size());
            // Maps an axis value back to a month by truncating it to an index: 2.0 gives
            // xValues.get(2), and 0.7 truncates to 0.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    //这里是这是X轴的值
                    try {
                        return xValues.get((int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An index outside the list, such as -1 or one past the end, throws and
                        // falls back to the first month; this branch requires at least one row, so
                        // that element always exists.
                        return xValues.get(0);
                    }
                }
            });

            // setData replaces any earlier data, and the invalidate below redraws with it.
            chart1.setData(lineData);
        }else{
            // Null data makes the chart draw its no-data text, now 没有数据 instead of the empty text
            // set in initLineChart1.
            chart1.setData(null);
            chart1.setNoDataText("没有数据");
        }
        chart1.invalidate();
    }

    /**
     * Builds two bar series per county from waterRightList, use water and water right, each
     * divided by 10000 to match the 万m³ axis, so 35000 plots as 3.5.
     */
    private void showChart2(){
        if (waterRightList.size()>0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            final ArrayList<String> xValues =  new ArrayList<String>();

            for (int i=0;i<waterRightList.size();i++) {
                yVals1.add(new BarEntry(i, Float.parseFloat(waterRightList.get(i).getUseWater())/10000));
                yVals2.add(new BarEntry(i, Float.parseFloat(waterRightList.get(i).getWaterRight())/10000));
                xValues.add(waterRightList.get(i).getCountyName());
            }

            //x轴
            XAxis xAxis = chart2.getXAxis();
            // The label count depends on the number of rows, so it is set here rather than in
            // initBarChart2.
            xAxis.setLabelCount(waterRightList.size());
            xAxis.setLabelRotationAngle(-60);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try{
                        // Same index lookup as chart1: the truncated axis value picks a county
                        // name.
                        return xValues.get((int)value);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        // Out-of-range indexes fall back to the first county name.
                        return xValues.get(0);

                    }
                }
            });

            // set1 is added first, so within each county's pair the use-water bar comes first and
            // the water-right bar second.
            BarDataSet set1 = new BarDataSet(yVals1, "年总用水量");
            set1.setDrawIcons(false);
            BarDataSet set2 = new BarDataSet(yVals2, "水权水量");
            set2.setDrawIcons(false);
            set1.setColor(Color.parseColor("#49C7FA"));
            set2.setColor(Color.parseColor("#723CF6"));
            set1.setDrawValues(false);
            set2.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width 0.45 feeds the group arithmetic below; changing it moves the bars away
            // from their labels.
            data.setBarWidth(0.45f);

            float groupSpace = 0.10f;
            float barSpace = 0.00f; // x2 dataset
            // Each group spans (0.45 + 0.00) * 2 + 0.10 = 1.0 x unit, so groups sit one unit apart
            // starting at x = -0.4. Group i covers -0.4 + i to 0.6 + i, under label i. Changing
            // barWidth, barSpace or groupSpace changes this spacing.
            data.groupBars(-0.4f, groupSpace, barSpace);

            chart2.setData(data);
        }else{
            chart2.setData(null);
            chart2.setNoDataText("没有数据");
        }
        chart2.invalidate();
    }

    /**
     * Single-series chart: each county's aveWater is plotted as received, centred on its own index
     * with 0.45-wide bars and no grouping.
     */
    private void showChart3(){
        if (aveWaterList.size()>0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            final ArrayList<String> xValues =  new ArrayList<String>();

            for (int i=0;i<aveWaterList.size();i++) {
                // No division here, unlike chart2, matching the m³ unit on chart3's axis.
                yVals1.add(new BarEntry(i, Float.parseFloat(aveWaterList.get(i).getAveWater())));
                xValues.add(aveWaterList.get(i).getCountyName());
            }

            //x轴
            XAxis xAxis = chart3.getXAxis();
            xAxis.setLabelCount(aveWaterList.size());
            xAxis.setLabelRotationAngle(-60);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try{
                        // A truncated axis value indexes the county names; out-of-range values
                        // fall back to the first name.
                        return xValues.get((int)value);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        return xValues.get(0);

                    }
                }
            });

            // The label text does not appear on screen because initBarChart3 hides the legend.
            BarDataSet set1 = new BarDataSet(yVals1, "年总用水量");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setColor(Color.parseColor("#49C7FA"));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Without groupBars each bar stays centred on its integer x, directly above its label.
            data.setBarWidth(0.45f);
            chart3.setData(data);
        }else{
            chart3.setData(null);
            chart3.setNoDataText("没有数据");
        }
        chart3.invalidate();
    }

    /**
     * Two series per county from scoreAndRewardList, grouped with the same geometry as chart2 but
     * tied to two different axes.
     */
    private void showChart4(){
        if (scoreAndRewardList.size()>0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            final ArrayList<String> xValues =  new ArrayList<String>();

            for (int i=0;i<scoreAndRewardList.size();i++) {
                // Reward and score are plotted as received, with no division by 10000, the reward
                // against the left 万元 axis and the score against the right 分 axis.
                yVals1.add(new BarEntry(i, Float.parseFloat(scoreAndRewardList.get(i).getRewardAmount())));
                yVals2.add(new BarEntry(i, Float.parseFloat(scoreAndRewardList.get(i).getScore())));
                xValues.add(scoreAndRewardList.get(i).getCountyName());
            }

            //x轴
            XAxis xAxis = chart4.getXAxis();
            // One label per county row, set here because the count depends on the reply.
            xAxis.setLabelCount(scoreAndRewardList.size());
            xAxis.setLabelRotationAngle(-60);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try{
                        return xValues.get((int)value);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        return xValues.get(0);

                    }
                }
            });

            // set1 uses the default left axis; only set2 is moved to the right axis below.
            BarDataSet set1 = new BarDataSet(yVals1, "奖补金额");
            set1.setDrawIcons(false);
            BarDataSet set2 = new BarDataSet(yVals2, "得分");
            set2.setDrawIcons(false);
            // Scores are drawn against the right axis, which carries the 分 labels.
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);

            // These colours match the axis text colours set in initBarChart4.
            set1.setColor(Color.parseColor("#537FE6"));
            set2.setColor(Color.parseColor("#EF5774"));
            set1.setDrawValues(false);
            set2.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Width 0.45 with two bars and a group space of 0.10 gives one x unit per county, as
            // the group arithmetic below relies on.
            data.setBarWidth(0.45f);

            float groupSpace = 0.10f;
            float barSpace = 0.00f; // x2 dataset
            // Same geometry as chart2: (0.45 + 0.00) * 2 + 0.10 = 1.0 per group, with the first
            // group starting at x = -0.4.
            data.groupBars(-0.4f, groupSpace, barSpace);

            chart4.setData(data);
        }else{
            chart4.setData(null);
            chart4.setNoDataText("没有数据");
        }
        chart4.invalidate();
    }

    /**
     * Needs two presses within 2000 ms to finish: the first sets isExit and shows a hint, a
     * TimerTask clears the flag after the delay, and a second press while it is still true calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            // A new task is made for each first press; no task is scheduled while isExit is true,
            // because that path finishes instead.
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            // The delay is in milliseconds, so the exit window is two seconds from the first
            // press.
            timer.schedule(timeTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only resets isExit; nothing schedules on it once the page is gone.
        timer.cancel();
    }

}
