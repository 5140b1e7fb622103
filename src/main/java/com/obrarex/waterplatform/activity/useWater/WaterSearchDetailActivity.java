/*
 * Lists water-use detail records in pages of 20, first for the record passed in the launching
 * intent and later for filters chosen in a right-hand drawer (county, town, village, well and a
 * date range). Requests run on worker threads that are given mHandler, and handleMessage reads
 * each JSON reply from msg.obj, with msg.what picking the case. Every reply is read the same way,
 * as resultCode, message and data. The drawer shows one level at a time in selectList, and
 * SELECT_LEVEL tells the shared click and reply code which filter fields to read and write.
 * haveSelect and page_data decide which query and page pull-to-refresh, load-more and the search
 * button send.
 */
package com.obrarex.waterplatform.activity.useWater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.UseWaterGroupTab;
import com.obrarex.waterplatform.adapter.SelectAdapter;
import com.obrarex.waterplatform.adapter.UseWaterSearchDetailAdapter;
import com.obrarex.waterplatform.model.Select;
import com.obrarex.waterplatform.model.UseWaterSearchDetailInfo;
import com.obrarex.waterplatform.model.UseWaterSearchInfo;
import com.obrarex.waterplatform.thread.dropdownList.CountyListThread;
import com.obrarex.waterplatform.thread.dropdownList.TownListThread;
import com.obrarex.waterplatform.thread.dropdownList.VillageListThread;
import com.obrarex.waterplatform.thread.dropdownList.WellListThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.waterCount.WaterSearchDetail2Thread;
import com.obrarex.waterplatform.thread.waterCount.WaterSearchDetailThread;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;
import com.obrarex.waterplatform.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用水明细
 */
public class WaterSearchDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set on the main thread by onBackPressed and cleared two seconds later by a TimerTask running
     * on the Timer's own thread. volatile makes that background write visible to the next back
     * press.
     */
    private volatile boolean isExit = false;//是否退出程序
    /**
     * One Timer serves the whole activity and is cancelled in onDestroy. Each first back press
     * schedules a new task on it.
     */
    private Timer timer = new Timer();//退出程序定时器
    private TimerTask timeTask = null;//退出程序

    private ImageView img_back;//返回
    private TextView tv_title;//标题
    private ImageView img_select;//筛选
    private TextView tv_allOpen;//全部打开

    private SwipeRefreshView mSwipeRefreshView1;
    private ListView listView1;
    private LinearLayout ll_nodata;

    private DrawerLayout dlShow;//侧滑
    private EditText et_select;//搜索框
    private TextView tv_county2;//县区
    private TextView tv_town2;//乡镇
    private TextView tv_village2;//村
    private TextView tv_date;//日期
    private TextView tv_well2;//井
    private ListView listView2;//筛选列表

    private LinearLayout ll_date;//日期选择布局
    private LinearLayout ll_search;//搜索框布局
    private EditText et_satrtDate;//开始日期
    private EditText et_endDate;//结束日期
    private Button btn_search;//查询
    private Button btn_reset;//重置

    private UseWaterSearchDetailAdapter useWaterSearchDetailAdapter;
    private ArrayList<UseWaterSearchDetailInfo> waterSearchInfoList = new ArrayList<>();

    private SelectAdapter selectAdapter;
    private ArrayList<Select> selectList = new ArrayList<>();
    private ArrayList<Select> searchtList = new ArrayList<>();
    /**
     * Static, so every instance of this activity shares it, and initView sets it back to 1. Only
     * 1, 2, 3 and 5 are ever assigned here, so wells use 5. Each drawer tab sets it before
     * starting its list request, because the reply cases and updateListView2 read it to decide
     * which filter field a row matches.
     */
    public static int SELECT_LEVEL = 1;//当前筛选类型 1为县区，2为乡镇，3为村庄，5为机井

    /**
     * Filter values, where "0" means no choice; the 全部 row carries id and code "0". The county is
     * tracked and sent as a code. The filtered query sends town, village and well ids, while the
     * town, village and well list requests are keyed by the parent level's code. Choosing a level
     * resets every level below it to "0".
     */
    private String countyCode = "0";
    private String townId = "0";
    private String villageId = "0";
    private String wellId = "0";
    private String townCode = "0";
    private String villageCode = "0";
    private String wellCode = "0";

    /**
     * Flipped only by the tv_allOpen click, and mirrored in that view's label.
     */
    private boolean isAllOpen = false;//是否全部打开
    /**
     * False until the search button is pressed. Nothing in this class sets it back, so from then
     * on refresh and load-more send the filtered query.
     */
    private boolean haveSelect = false;//是否按筛选条件查询

    /**
     * Page numbers start at 1 and are sent as text, together with a fixed page size of "20".
     * Refresh and search reset it to 1; load-more raises it.
     */
    private int page_data = 1;//当前页码
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the reply type. Values with no case skip the switch and only reach
            // super.handleMessage.
            switch (msg.what) {
                // Unlike the list and detail cases, the token reply does not test for codes 6 and
                // 7, so a failed refresh cannot start another refresh from here.
                case 1005://刷新token
                    Util.hideOperaProgress();
                    String str_refreshToken = msg.obj.toString();
                    if (str_refreshToken != null && !str_refreshToken.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_refreshToken);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据

                            // On success, data is itself a JSON object string. Only its
                            // accessToken is kept, and this handler does not re-send the request
                            // that triggered the refresh.
                            if (resultCode % 1000L == 0L) {//获取数据成功
                                JSONObject jsonObject = new JSONObject(data);

                                // MODE_PRIVATE keeps the "water_platform" preferences readable by
                                // this app only.
                                SharedPreferences sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                editor.putString("Token", jsonObject.getString("accessToken"));
                                // commit writes the change before returning, and it does so on the
                                // main thread.
                                editor.commit();
                            } else if (resultCode / 10000000L == 1) {
                                // Dialogs take getParent(), the activity hosting this one, as
                                // their context, while toasts use this activity itself.
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1012://查询县列表
                    // The progress shown when the request started is hidden first, so it goes away
                    // whatever the reply holds.
                    Util.hideOperaProgress();
                    String str_getCountyResult = msg.obj.toString();
                    // The list is replaced before parsing and handed to the adapter at once, so an
                    // error reply leaves the drawer empty; updateListView2 fills it on success.
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (str_getCountyResult != null && !str_getCountyResult.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_getCountyResult);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据
                            // The tests run in a fixed order. For example, 20000006 % 10000000 is
                            // 6, so it starts a token refresh before any other test. 10000000 %
                            // 1000 is 0, so it counts as success even though 10000000 / 10000000
                            // is 1. Codes that match no branch, including a leading digit of 3, do
                            // nothing.
                            if (resultCode % 10000000L == 6L) {
                                // Only a token refresh starts here. The county request is not
                                // repeated by this handler, so the drawer stays empty until a tab
                                // is tapped again.
                                new RefreshTokenThread(WaterSearchDetailActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7L) {//被踢下线
                                // Code 7 hands over to Util.othersLoginDialog, passing both the
                                // hosting activity and this one.
                                Util.othersLoginDialog(WaterSearchDetailActivity.this.getParent(), WaterSearchDetailActivity.this);
                            } else if (resultCode % 1000L == 0L) {
                                // The 全部 row goes first with id and code "0". Choosing it sets
                                // countyCode back to "0", which the town tab then refuses.
                                JSONArray jsonArr = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                for (int i = 0; i < jsonArr.length(); i++) {//解析json数据
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    select = new Select();
                                    // County rows get an empty id, so updateListView2 matches them
                                    // by code, unlike the lower levels, which match by id.
                                    select.setId("");
                                    select.setCode(jsonObject.getString("countyCode"));
                                    select.setName(jsonObject.getString("countyName"));
                                    selectList.add(select);
                                }
                                // Marks and scrolls to the row that matches the current filter,
                                // then hands the list to the adapter.
                                updateListView2();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON ends here with a toast. selectList
                            // was already emptied above, so the drawer shows no rows.
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty reply shows the no-response toast and also leaves the drawer
                        // empty.
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1013://县查询镇列表
                    Util.hideOperaProgress();
                    String str_getTownResult = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (str_getTownResult != null && !str_getTownResult.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_getTownResult);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据
                            if (resultCode % 10000000L == 6L) {
                                new RefreshTokenThread(WaterSearchDetailActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7L) {//被踢下线
                                Util.othersLoginDialog(WaterSearchDetailActivity.this.getParent(), WaterSearchDetailActivity.this);
                            } else if (resultCode % 1000L == 0L) {
                                JSONArray jsonArr = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                for (int i = 0; i < jsonArr.length(); i++) {//解析json数据
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    select = new Select();
                                    // Town rows carry both values: the id goes into the filtered
                                    // query and the code into the village list request.
                                    select.setId(jsonObject.getString("townId"));
                                    select.setCode(jsonObject.getString("townCode"));
                                    select.setName(jsonObject.getString("townName"));
                                    selectList.add(select);
                                }
                                updateListView2();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1014://镇查询村列表
                    Util.hideOperaProgress();
                    String str_getVillageResult = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (str_getVillageResult != null && !str_getVillageResult.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_getVillageResult);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据
                            if (resultCode % 10000000L == 6L) {
                                new RefreshTokenThread(WaterSearchDetailActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7L) {//被踢下线
                                Util.othersLoginDialog(WaterSearchDetailActivity.this.getParent(), WaterSearchDetailActivity.this);
                            } else if (resultCode % 1000L == 0L) {
                                JSONArray jsonArr = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                for (int i = 0; i < jsonArr.length(); i++) {//解析json数据
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    select = new Select();
                                    // Village rows likewise keep the id for the filtered query and
                                    // the code for the well list request.
                                    select.setId(jsonObject.getString("villageId"));
                                    select.setCode(jsonObject.getString("villageCode"));
                                    select.setName(jsonObject.getString("villageName"));
                                    selectList.add(select);
                                }
                                updateListView2();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1015://农户列表
                    Util.hideOperaProgress();
                    String str_getFarmerResult = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (str_getFarmerResult != null && !str_getFarmerResult.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_getFarmerResult);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据
                            if (resultCode % 10000000L == 6L) {
                                new RefreshTokenThread(WaterSearchDetailActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7L) {//被踢下线
                                Util.othersLoginDialog(WaterSearchDetailActivity.this.getParent(), WaterSearchDetailActivity.this);
                            } else if (resultCode % 1000L == 0L) {
                                JSONArray jsonArr = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                for (int i = 0; i < jsonArr.length(); i++) {//解析json数据
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    select = new Select();
                                    select.setId(jsonObject.getString("farmerId"));
                                    select.setCode(jsonObject.getString("farmerCode"));
                                    select.setName(jsonObject.getString("farmerName"));
                                    selectList.add(select);
                                }
                                updateListView2();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1016://机井列表
                    Util.hideOperaProgress();
                    String str_getWellResult = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (str_getWellResult != null && !str_getWellResult.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_getWellResult);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据
                            if (resultCode % 10000000L == 6L) {
                                new RefreshTokenThread(WaterSearchDetailActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7L) {//被踢下线
                                Util.othersLoginDialog(WaterSearchDetailActivity.this.getParent(), WaterSearchDetailActivity.this);
                            } else if (resultCode % 1000L == 0L) {
                                // Well lists get no 全部 row. A wellId of "0" therefore marks
                                // nothing in updateListView2 unless a well's own id is "0".
                                JSONArray jsonArr = new JSONArray(data);
                                for (int i = 0; i < jsonArr.length(); i++) {//解析json数据
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    Select select = new Select();
                                    select.setId(jsonObject.getString("wellId"));
                                    select.setCode(jsonObject.getString("wellCode"));
                                    select.setName(jsonObject.getString("wellName"));
                                    selectList.add(select);
                                }
                                updateListView2();
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Handles the detail page reply for both the unfiltered and the filtered query.
                // Both spinners are stopped before parsing, so a failed or refused reply does not
                // leave them running.
                case 1023:
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    // setLoading on the custom SwipeRefreshView is wrapped, so any exception it
                    // throws is ignored and the handler carries on.
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    Util.hideOperaProgress();
                    String str_getWaterSearchConsult = msg.obj.toString();
                    // Set only once a page has been parsed and shown; the rollback below reads it.
                    boolean loaded = false;
                    if (str_getWaterSearchConsult != null && !str_getWaterSearchConsult.equals("")) {
                        try {
                            JSONObject object = new JSONObject(str_getWaterSearchConsult);
                            long resultCode = object.getLong("resultCode");//5位返回码和3位成功或失败描述码
                            String message = object.getString("message");//返回码描述
                            String data = object.getString("data");//返回的数据
                            if (resultCode % 10000000L == 6L) {
                                new RefreshTokenThread(WaterSearchDetailActivity.this, mHandler).start();
                            } else if (resultCode % 10000000L == 7L) {//被踢下线
                                Util.othersLoginDialog(WaterSearchDetailActivity.this.getParent(), WaterSearchDetailActivity.this);
                            } else if (resultCode % 1000L == 0L) {
                                // data is a JSON object string holding total and rows, and rows is
                                // itself a JSON array string.
                                JSONObject jsonObject = new JSONObject(data);
                                String total = jsonObject.getString("total");//总条数
                                JSONArray jsonArr = new JSONArray(jsonObject.getString("rows"));
                                // Rows are appended. Pull-to-refresh starts a new list first, while
                                // load-more keeps the earlier pages.
                                for (int i = 0; i < jsonArr.length(); i++) {//解析json数据
                                    // Each row must carry every key read below. One missing key
                                    // throws JSONException and stops the loop, so rows already
                                    // added stay in waterSearchInfoList but are not passed to the
                                    // adapter in this pass.
                                    jsonObject = jsonArr.getJSONObject(i);
                                    UseWaterSearchDetailInfo useWaterSearchDetailInfo = new UseWaterSearchDetailInfo();
                                    useWaterSearchDetailInfo.setRegionName(jsonObject.getString("regionName"));
                                    useWaterSearchDetailInfo.setTownName(jsonObject.getString("townName"));
                                    useWaterSearchDetailInfo.setVillageName(jsonObject.getString("villageName"));
                                    useWaterSearchDetailInfo.setWellNum(jsonObject.getString("wellNum"));
                                    useWaterSearchDetailInfo.setWellName(jsonObject.getString("wellName"));
                                    useWaterSearchDetailInfo.setTotalWater(jsonObject.getString("totalWater"));
                                    useWaterSearchDetailInfo.setElec(jsonObject.getString("elec"));
                                    useWaterSearchDetailInfo.setFlow(jsonObject.getString("flow"));
                                    useWaterSearchDetailInfo.setReportTime(jsonObject.getString("reportTime"));
                                    useWaterSearchDetailInfo.setAddTime(jsonObject.getString("addTime"));
                                    useWaterSearchDetailInfo.setWaterType(jsonObject.getString("waterType"));
                                    waterSearchInfoList.add(useWaterSearchDetailInfo);
                                }
                                // UpdateData hands the whole accumulated list to the adapter and
                                // sets the no-data view.
                                UpdateData();
                                loaded = true;
                            } else if (resultCode / 10000000L == 1) {
                                Util.resultDialog(WaterSearchDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000L == 2) {
                                ToastUtil.showText(WaterSearchDetailActivity.this, message);
                            } else if (resultCode / 10000000L == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchDetailActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    // A load-more page that did not come is asked for again by the next one.
                    if (!loaded && page_data > 1) {
                        // For example, load-more raises page_data from 2 to 3. A code-6 reply
                        // leaves loaded false and brings it back to 2. On page 1 nothing is taken
                        // back.
                        page_data--;
                    }
                    break;
            }
            // Runs after every case, including unknown what values.
            super.handleMessage(msg);
        }
    };

    /**
     * Read from the launching intent's "useWaterSearchInfo" extra and required. The first query
     * and every unfiltered refresh or load-more read its well id, well number, farmer phone and
     * use-water number.
     */
    UseWaterSearchInfo useWaterSearchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_search_detail);

        // All views, listeners and the first requests are set up in initView.
        initView();
    }

    private void initView() {
        // Read first, because the query at the end of this method needs it.
        useWaterSearchInfo = (UseWaterSearchInfo) getIntent().getSerializableExtra("useWaterSearchInfo");

        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_select = (ImageView) findViewById(R.id.img_select);
        img_select.setOnClickListener(this);

        tv_title.setText("用水明细");
        tv_allOpen = (TextView) findViewById(R.id.tv_allOpen);
        mSwipeRefreshView1 = (SwipeRefreshView) findViewById(R.id.srl);
        listView1 = (ListView) findViewById(R.id.lv1);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        dlShow = (DrawerLayout) findViewById(R.id.dlShow);
        et_select = (EditText) findViewById(R.id.et_select);
        tv_county2 = (TextView) findViewById(R.id.tv_county2);
        tv_town2 = (TextView) findViewById(R.id.tv_town2);
        tv_village2 = (TextView) findViewById(R.id.tv_village2);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_well2 = (TextView) findViewById(R.id.tv_well2);
        listView2 = (ListView) findViewById(R.id.lv2);

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_satrtDate = (EditText) findViewById(R.id.et_satrtDate);
        et_endDate = (EditText) findViewById(R.id.et_endDate);
        // The date fields are prefilled from Util helpers. Their text is passed as-is as the start
        // and end of the filtered query.
        et_satrtDate.setText(Util.getBeforeDate(1));
        et_endDate.setText(Util.getTheDate());
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        tv_allOpen.setOnClickListener(this);
        tv_county2.setOnClickListener(this);
        tv_town2.setOnClickListener(this);
        tv_village2.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_well2.setOnClickListener(this);
        et_satrtDate.setOnClickListener(this);
        et_endDate.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        // initEvent builds the detail list and its adapter before any request starts, because the
        // detail reply calls UpdateData, which uses that adapter.
        initEvent();

        // Filters the current drawer level as the user types in the search box.
        et_select.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("输入结束执行该方法", "输入结束");
                // Builds a new list each time from every row of selectList whose name contains the
                // typed text. The match is case-sensitive and keeps the original order, and empty
                // text keeps every row. The rows are the same Select objects, so a selection flag
                // set through either list shows in both.
                searchtList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getName().contains(et_select.getText().toString())) {
                        searchtList.add(selectList.get(i));
                    }
                }
                // Builds a fresh adapter on the filtered list. selectAdapter points at it until
                // initListView2 runs again.
                initListView22();
            }
        });

        // First unfiltered query, for page 1 with 20 rows. Both this method and the handler run on
        // the main thread, so its reply is handled only after initView returns.
        new WaterSearchDetailThread(this, mHandler, useWaterSearchInfo.getWellId(), useWaterSearchInfo.getWellNum(),
                useWaterSearchInfo.getFarmerPhone(), useWaterSearchInfo.getUseWaterNo(), page_data + "", "20").start();
        // Progress is shown over getParent(), the hosting activity, and each reply case hides it
        // again.
        Util.showOperaProgress(this.getParent(), "查询中");

        // selectAdapter must exist before the county reply is handled, because every list reply
        // calls updateItemsData on it first.
        initListView2();
        SELECT_LEVEL = 1; // the static may still hold an earlier instance's level
        // Loads the county level so the drawer has rows before it is first opened.
        new CountyListThread(this, mHandler).start();
    }

    /**
     * Works like initListView2, but reads and writes through searchtList, so the tapped position
     * indexes the filtered rows rather than the full level list.
     */
    private void initListView22() {
        selectAdapter = new SelectAdapter(WaterSearchDetailActivity.this, searchtList);
        listView2.setAdapter(selectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every item of the level list is cleared first, hidden ones too, so the tapped
                // item always ends up selected and at most one item is selected at a time.
                for (int j = 0; j < selectList.size(); j++) {
                    selectList.get(j).setSelect(false);
                }
                if (searchtList.get(i).isSelect()) {
                    searchtList.get(i).setSelect(false);
                } else {
                    searchtList.get(i).setSelect(true);
                }
                // The chosen level takes the tapped row's values, and every lower level drops to
                // "0" so a narrower old choice is not sent. For example, with county A, town T and
                // village V chosen, picking county B leaves countyCode B with town, village and
                // well all "0".
                if (SELECT_LEVEL == 1) {
                    countyCode = searchtList.get(i).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 2) {
                    townId = searchtList.get(i).getId();
                    townCode = searchtList.get(i).getCode();
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 3) {
                    villageId = searchtList.get(i).getId();
                    villageCode = searchtList.get(i).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 5) {
                    wellId = searchtList.get(i).getId();
                    wellCode = searchtList.get(i).getCode();
                }
                // Redraws the filtered rows so the new mark shows.
                selectAdapter.updateItemsData(searchtList);
            }
        });
    }

    /**
     * 初始化筛选框
     */
    private void initListView2() {
        // The adapter is given the selectList object current at this moment. The reply cases later
        // replace selectList with a new list and pass it through updateItemsData so the adapter
        // sees the new rows.
        selectAdapter = new SelectAdapter(WaterSearchDetailActivity.this, selectList);
        listView2.setAdapter(selectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < selectList.size(); j++) {
                    selectList.get(j).setSelect(false);
                }
                // After the loop above every flag is false, so this test always marks the tapped
                // row; tapping it again cannot unmark it.
                if (selectList.get(i).isSelect()) {
                    selectList.get(i).setSelect(false);
                } else {
                    selectList.get(i).setSelect(true);
                }
                // For example, at level 3 tapping a village with id "41" and code "410" keeps the
                // county and town, sets villageId "41" and villageCode "410", and resets wellId
                // and wellCode to "0".
                if (SELECT_LEVEL == 1) {
                    countyCode = selectList.get(i).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 2) {
                    townId = selectList.get(i).getId();
                    townCode = selectList.get(i).getCode();
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 3) {
                    villageId = selectList.get(i).getId();
                    villageCode = selectList.get(i).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 5) {
                    wellId = selectList.get(i).getId();
                    wellCode = selectList.get(i).getCode();
                }
                selectAdapter.updateItemsData(selectList);
            }
        });
    }

    /**
     * 下拉刷新加载更多
     */
    private void initEvent() {
        // A fresh list goes to the adapter here. Refresh and search later swap in new lists, and
        // UpdateData passes each one to this same adapter.
        waterSearchInfoList = new ArrayList<UseWaterSearchDetailInfo>();
        useWaterSearchDetailAdapter = new UseWaterSearchDetailAdapter(WaterSearchDetailActivity.this, waterSearchInfoList);
        listView1.setAdapter(useWaterSearchDetailAdapter);

        mSwipeRefreshView1.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView1.setColorSchemeResources(
                R.color.colorAccent,
                android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);

        mSwipeRefreshView1.setItemCount(5);
        mSwipeRefreshView1.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 设置下拉刷新监听
        mSwipeRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new list replaces the old one for the reply to fill. The adapter keeps showing
                // the old rows until UpdateData runs.
                waterSearchInfoList = new ArrayList<UseWaterSearchDetailInfo>();
                page_data = 1;
                // The query depends on whether search has been pressed. The filtered one sends the
                // county code, the town, village and well ids, and the two date texts.
                if (!haveSelect) {
                    new WaterSearchDetailThread(WaterSearchDetailActivity.this, mHandler, useWaterSearchInfo.getWellId(), useWaterSearchInfo.getWellNum(), useWaterSearchInfo.getFarmerPhone(), useWaterSearchInfo.getUseWaterNo(), page_data + "", "20").start();
                } else {
                    new WaterSearchDetail2Thread(WaterSearchDetailActivity.this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_data + "", "20").start();
                }
            }
        });
        // 设置上拉加载更多监听
        mSwipeRefreshView1.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadMoreData moves on to the next page of whichever query is in use.
                loadMoreData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void UpdateData() {
        // Called after each page and after the open-all toggle. It passes the current list object,
        // because refresh and search replace that object.
        useWaterSearchDetailAdapter.updateItemsData(waterSearchInfoList);
        // The empty view shows whenever the list holds no rows, for example when a filtered
        // query's first page comes back empty.
        ll_nodata.setVisibility(waterSearchInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        // Stops both indicators here as well, because the open-all toggle also calls this method.
        if (mSwipeRefreshView1.isRefreshing()) {
            mSwipeRefreshView1.setRefreshing(false);
        }
        try {
            mSwipeRefreshView1.setLoading(false);
        } catch (Exception e) {
        }
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The page number is advanced before the request so the new value goes out with it. The
        // 1023 reply takes it back when the page does not come.
        page_data++;
        // haveSelect picks the same query kind as refresh, so the new page continues the list
        // already shown.
        if (!haveSelect) {
            new WaterSearchDetailThread(WaterSearchDetailActivity.this, mHandler, useWaterSearchInfo.getWellId(), useWaterSearchInfo.getWellNum(), useWaterSearchInfo.getFarmerPhone(), useWaterSearchInfo.getUseWaterNo(), page_data + "", "20").start();
        } else {
            new WaterSearchDetail2Thread(WaterSearchDetailActivity.this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_data + "", "20").start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back swaps the tab group's content to the search screen rather than finishing
                // this activity.
                gotoNextActivity(WaterSearchActivity.class, "WaterSearchActivity");
                break;
            case R.id.img_select:
                // The filter drawer is anchored on the right, and this icon opens or closes it.
                if (dlShow.isDrawerOpen(Gravity.RIGHT)) {
                    dlShow.closeDrawers();
                } else {
                    dlShow.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_allOpen:
                // Flips the open flag of every row loaded so far and swaps the label. Rows loaded
                // later are not touched by this toggle.
                if (isAllOpen) {
                    isAllOpen = false;
                    for (int i = 0; i < waterSearchInfoList.size(); i++) {
                        waterSearchInfoList.get(i).setOpen(false);
                    }
                    UpdateData();
                    tv_allOpen.setText("全部打开");
                } else {
                    isAllOpen = true;
                    for (int i = 0; i < waterSearchInfoList.size(); i++) {
                        waterSearchInfoList.get(i).setOpen(true);
                    }
                    UpdateData();
                    tv_allOpen.setText("全部关闭");
                }
                break;
            case R.id.tv_county2:
                // Each level tab highlights its own label in blue, greys the others, shows the
                // list and search box, and hides the date pane.
                tv_county2.setTextColor(Color.parseColor("#2396F3"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#333333"));
                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);

                et_select.setHint("请输入县/区");
                et_select.getText().clear();
                // initListView2 comes after the clear, so the drawer ends up on the full-list
                // adapter even if clearing ran the text watcher.
                initListView2();
                // SELECT_LEVEL is set before the request, so the reply marks rows by the right
                // field.
                SELECT_LEVEL = 1;
                new CountyListThread(WaterSearchDetailActivity.this, mHandler).start();
                Util.showOperaProgress(this.getParent(), "查询中");
                break;
            case R.id.tv_town2:
                // The town tab needs a real county code. Null, empty and "0" (the 全部 row) are all
                // refused with a toast.
                if (countyCode != null && !countyCode.equals("") && !countyCode.equals("0")) {
                    tv_county2.setTextColor(Color.parseColor("#333333"));
                    tv_town2.setTextColor(Color.parseColor("#2396F3"));
                    tv_village2.setTextColor(Color.parseColor("#333333"));
                    tv_well2.setTextColor(Color.parseColor("#333333"));
                    tv_date.setTextColor(Color.parseColor("#333333"));
                    listView2.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.VISIBLE);
                    ll_date.setVisibility(View.GONE);

                    et_select.setHint("请输入镇名称");
                    et_select.getText().clear();
                    initListView2();
                    SELECT_LEVEL = 2;
                    // Town lists are requested by county code.
                    new TownListThread(WaterSearchDetailActivity.this, mHandler, countyCode).start();
                    Util.showOperaProgress(this.getParent(), "查询中");
                } else {
                    ToastUtil.showText(this, "请先选择查询的县区");
                }
                break;
            case R.id.tv_village2:
                if (countyCode != null && !countyCode.equals("") && !countyCode.equals("0")) {
                    // Village needs both the county and the town code. The checks run from outer
                    // to inner, so the toast names the highest level still missing.
                    if (townCode != null && !townCode.equals("") && !townCode.equals("0")) {
                        tv_county2.setTextColor(Color.parseColor("#333333"));
                        tv_town2.setTextColor(Color.parseColor("#333333"));
                        tv_village2.setTextColor(Color.parseColor("#2396F3"));
                        tv_well2.setTextColor(Color.parseColor("#333333"));
                        tv_date.setTextColor(Color.parseColor("#333333"));
                        listView2.setVisibility(View.VISIBLE);
                        ll_search.setVisibility(View.VISIBLE);
                        ll_date.setVisibility(View.GONE);

                        et_select.setHint("请输入村名称");
                        et_select.getText().clear();
                        initListView2();
                        SELECT_LEVEL = 3;
                        new VillageListThread(WaterSearchDetailActivity.this, mHandler, townCode).start();
                        Util.showOperaProgress(this.getParent(), "查询中");
                    } else {
                        ToastUtil.showText(this, "请先选择查询的镇");
                    }
                } else {
                    ToastUtil.showText(this, "请先选择查询的县区");
                }
                break;
            case R.id.tv_well2:
                if (countyCode != null && !countyCode.equals("") && !countyCode.equals("0")) {
                    if (townCode != null && !townCode.equals("") && !townCode.equals("0")) {
                        // Wells need the county, town and village codes, checked in that order.
                        if (villageCode != null && !villageCode.equals("") && !villageCode.equals("0")) {
                            tv_county2.setTextColor(Color.parseColor("#333333"));
                            tv_town2.setTextColor(Color.parseColor("#333333"));
                            tv_village2.setTextColor(Color.parseColor("#333333"));
                            tv_well2.setTextColor(Color.parseColor("#2396F3"));
                            tv_date.setTextColor(Color.parseColor("#333333"));
                            listView2.setVisibility(View.VISIBLE);
                            ll_search.setVisibility(View.VISIBLE);
                            ll_date.setVisibility(View.GONE);

                            et_select.setHint("请输入机井名称");
                            et_select.getText().clear();
                            initListView2();
                            SELECT_LEVEL = 5;
                            // Wells are requested by village code and use level 5.
                            new WellListThread(WaterSearchDetailActivity.this, mHandler, villageCode).start();
                            Util.showOperaProgress(this.getParent(), "查询中");
                        } else {
                            ToastUtil.showText(this, "请先选择查询的村");
                        }
                    } else {
                        ToastUtil.showText(this, "请先选择查询的镇");
                    }
                } else {
                    ToastUtil.showText(this, "请先选择查询的县区");
                }
                break;
            case R.id.tv_date:
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#2396F3"));
                // The date tab hides the level list and search box, shows the start and end
                // fields, and starts no request.
                listView2.setVisibility(View.GONE);
                ll_search.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_search:
                dlShow.closeDrawers();
                // Search starts over at page 1 with a new list. haveSelect switches later
                // refreshes and load-more to the filtered query.
                page_data = 1;
                haveSelect = true;
                waterSearchInfoList = new ArrayList<UseWaterSearchDetailInfo>();
                new WaterSearchDetail2Thread(WaterSearchDetailActivity.this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_data + "", "20").start();
                Util.showOperaProgress(this.getParent(), "查询中");
                break;
            case R.id.btn_reset:
                // Reset works only on the drawer. haveSelect stays as it is, and the detail list
                // is not reloaded.
                clearSelectData();
                break;
        }
    }

    /**
     * Runs after a level list is parsed. It marks the row that matches the current filter for
     * SELECT_LEVEL and re-reads that row's code, so the next lower tab is requested with the code
     * that belongs to the chosen id. County rows match by code because their ids are empty. With
     * townId "0", the 全部 row is the one marked.
     */
    private void updateListView2() {
        for (int i = 0; i < selectList.size(); i++) {
            if (SELECT_LEVEL == 1) {
                if (selectList.get(i).getCode().equals(countyCode)) {
                    selectList.get(i).setSelect(true);
                }
            } else if (SELECT_LEVEL == 2) {
                if (selectList.get(i).getId().equals(townId)) {
                    selectList.get(i).setSelect(true);
                    townCode = selectList.get(i).getCode();
                }
            } else if (SELECT_LEVEL == 3) {
                if (selectList.get(i).getId().equals(villageId)) {
                    selectList.get(i).setSelect(true);
                    villageCode = selectList.get(i).getCode();
                }
            } else if (SELECT_LEVEL == 5) {
                if (selectList.get(i).getId().equals(wellId)) {
                    selectList.get(i).setSelect(true);
                    wellCode = selectList.get(i).getCode();
                }
            }
        }
        // Items go to whichever adapter selectAdapter points at when the reply is handled.
        selectAdapter.updateItemsData(selectList);
        // smoothScrollToPosition is called once for each marked row, in list order.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isSelect()) {
                listView2.smoothScrollToPosition(i);
            }
        }
    }

    /**
     * Returns the drawer to the county tab with countyCode and the town, village and well ids back
     * to "0", then reloads the county list.
     */
    private void clearSelectData() {
        et_select.getText().clear();
        tv_county2.setTextColor(Color.parseColor("#2396F3"));
        tv_town2.setTextColor(Color.parseColor("#333333"));
        tv_village2.setTextColor(Color.parseColor("#333333"));
        tv_well2.setTextColor(Color.parseColor("#333333"));
        tv_date.setTextColor(Color.parseColor("#333333"));
        listView2.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.VISIBLE);
        ll_date.setVisibility(View.GONE);

        et_select.setHint("请输入县/区");
        et_select.getText().clear();
        // The drawer goes back to the full-list adapter before the county list is reloaded.
        initListView2();
        // townCode, villageCode and wellCode keep their values. The town, village and well tabs
        // stay refused until a county is picked, and picking one sets those codes to "0".
        countyCode = "0";
        townId = "0";
        villageId = "0";
        wellId = "0";
        SELECT_LEVEL = 1;
        // With countyCode now "0", the county reply marks the 全部 row.
        new CountyListThread(WaterSearchDetailActivity.this, mHandler).start();
        Util.showOperaProgress(this.getParent(), "查询中");
    }

    @Override
    public void onBackPressed() {
        // The first press arms a two-second window and shows a toast, and a second press inside it
        // finishes the activity. For example, presses 1.5 s apart finish it, while presses 2.5 s
        // apart just show the toast again.
        if (isExit == false) {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            // A new task is scheduled for each armed press. It runs on the Timer thread and only
            // clears the flag.
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timeTask, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer discards any pending reset task and lets its thread end.
        timer.cancel();
    }

    /**
     * Starts cls inside UseWaterGroupTab.group's LocalActivityManager under the given id and shows
     * that activity's window as the group's content, so navigation stays within the tab.
     */
    private void gotoNextActivity(Class cls, String id) {
        Intent intent = new Intent(this, cls);
        Window subActivity = UseWaterGroupTab.group.getLocalActivityManager().startActivity(id, intent);
        View view = subActivity.getDecorView();
        UseWaterGroupTab.group.setContentView(view);
    }
}
