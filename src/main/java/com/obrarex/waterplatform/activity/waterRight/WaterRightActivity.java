/*
 * Shows water-right rows for four nested levels (county, town, village and farmer) in one paged
 * list, with the allocated right, quota and planned total shown as plain decimals, and filters
 * them from a right-hand drawer of options. Requests are started on thread objects that are handed
 * mHandler. Its handleMessage parses each JSON reply on the main thread by its what code, and
 * either appends rows to the list kept for that level and redraws, or rebuilds the drawer options.
 * The static DATA_LEVEL decides which list, page counter and request every refresh, load-more and
 * search uses, while SELECT_LEVEL decides how a drawer tap or an options reply is read. Filter ids
 * and codes are strings where "0" means nothing chosen. A row's next button drills one level down,
 * and the back arrow shows the kept list of the level above again without asking the server.
 */
package com.obrarex.waterplatform.activity.waterRight;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.adapter.SelectAdapter;
import com.obrarex.waterplatform.adapter.WaterRightAdapter;
import com.obrarex.waterplatform.model.Select;
import com.obrarex.waterplatform.model.WaterRight;
import com.obrarex.waterplatform.thread.dropdownList.CountyListThread;
import com.obrarex.waterplatform.thread.dropdownList.FarmerListThread;
import com.obrarex.waterplatform.thread.dropdownList.TownListThread;
import com.obrarex.waterplatform.thread.dropdownList.VillageListThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.waterRight.WaterRightThread_county;
import com.obrarex.waterplatform.thread.waterRight.WaterRightThread_farmer;
import com.obrarex.waterplatform.thread.waterRight.WaterRightThread_town;
import com.obrarex.waterplatform.thread.waterRight.WaterRightThread_village;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;
import com.obrarex.waterplatform.view.SwipeRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterRightActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in initView; none of the level switches below change it.
     */
    private TextView tv_title;  //标题
    /**
     * Hidden at the county level and after any top-tab load. It is shown after a row drill-down,
     * and kept by backData_town or backData_village only when the level above was itself reached
     * by drilling.
     */
    private ImageView img_back;
    private ImageView img_select;   //筛选按钮

    private SwipeRefreshView mSwipeRefreshView1;    //水权管控数据，SwipeRefresh
    private ListView listView1; //水权管控数据列表

    /**
     * UpdateData shows this when the list it is handed is empty and hides it otherwise.
     */
    private LinearLayout ll_nodata; //无数据提示框

    /**
     * img_select opens and closes it from the Gravity.RIGHT side; 查询 closes it before querying.
     */
    private DrawerLayout dlShow;  //右侧滑出布局

    /**
     * Top tabs: each tap resets every filter to "0" and loads that level unfiltered from page 1.
     */
    private TextView tv_county;
    private TextView tv_town;
    private TextView tv_village;
    private TextView tv_farmer;

    /**
     * Exactly one of these is VISIBLE, under the active top tab; each refreshData_* and backData_*
     * method sets all four.
     */
    private ImageView img_county;
    private ImageView img_town;
    private ImageView img_village;
    private ImageView img_farmer;

    /**
     * Each edit narrows the drawer options to the names that contain the typed text, kept in
     * searchtList.
     */
    private EditText et_select; //筛选文本框
    /**
     * Drawer level tabs: the one coloured #2396F3 is the level whose options listView2 shows. Tabs
     * for levels deeper than DATA_LEVEL are GONE, so filters can only be picked down to the level
     * shown.
     */
    private TextView tv_county2;
    private TextView tv_town2;
    private TextView tv_village2;
    private TextView tv_farmer2;

    private ListView listView2; //筛选列表

    /**
     * 查询 runs the current level's query with the picks; 重置 only clears the picks and reloads the
     * county options.
     */
    private Button btn_search;  //查询按钮
    private Button btn_reset;   //重置按钮

    //创建一个标记位，来判断双击退出程序的双击间隔是否符合状况
    private volatile boolean isExit = false;
    //创建一个Timer类的timer对象，用来计时双击退出程序的双击间隔
    private Timer timer = new Timer();
    //创建一个TimerTask类的TimeTask对象，用来在双击退出程序的每次双击间隔不符合状况下恢复标记位的真假
    private TimerTask timeTask = null;

    /**
     * 当前列表数据层级、筛选层级（1县级区划 2乡镇 3村级区划 4农户）
     */
    public static int DATA_LEVEL = 1;
    /**
     * DATA_LEVEL is the level shown in listView1 and SELECT_LEVEL is the level of the drawer's
     * option list. Both must stay in 1..4; every branch below tests only those four values and
     * does nothing for any other. Being static, they are shared by the instances of this activity
     * in the same process, so onCreate sets them back to 1.
     */
    public static int SELECT_LEVEL = 1;

    /**
     * One list per level, so the back arrow can show the upper level again without a request.
     * Replies append to these. Refresh, search and the refreshData_* methods replace them with new
     * lists before asking for page 1.
     */
    private ArrayList<WaterRight> waterRightList_county = new ArrayList<>();    //水权管控_县级区划_列表数据
    private ArrayList<WaterRight> waterRightList_town = new ArrayList<>();    //水权管控_乡镇_列表数据
    private ArrayList<WaterRight> waterRightList_village = new ArrayList<>();    //水权管控_村级区划_列表数据
    private ArrayList<WaterRight> waterRightList_farmer = new ArrayList<>();    //水权管控_农户_列表数据

    private WaterRightAdapter waterRightAdapter;    //水权管控_列表适配器

    private SelectAdapter selectAdapter;    //筛选列表适配器

    /**
     * Each counter starts at 1 and rises by one per load-more; every fresh query of its level sets
     * it back to 1. Every request asks for pages of 20 rows.
     */
    private int page_county = 1;    //页数（县级区划）

    private int page_town = 1;    //页数（乡镇）

    private int page_village = 1;    //页数（村级区划）

    private int page_farmer = 1;    //页数（农户）

    /**
     * 筛选框数据
     */
    private ArrayList<Select> selectList = new ArrayList<>();  //筛选框列表数据

    /**
     * Rebuilt on each text change from references into selectList, so both lists hold the same
     * Select objects and a selected flag set through one shows in the other.
     */
    private ArrayList<Select> searchtList = new ArrayList<>();  //搜索后的列表数据

    /**
     * The data queries send countyCode with townId, villageId and farmerId, while the option lists
     * are fetched by countyCode, townCode and villageCode. So a town filters the list by its id,
     * but its villages are fetched by its code, and each pair must be set together. "0" is also
     * the id and code of the 全部 option.
     */
    private String countyCode = "0";    //县级行政区划编号，当前选择的

    private String townId = "0";    //乡镇id，当前选择的

    private String villageId = "0"; //村级行政区划id，当前选择的

    private String farmerId = "0";  //农户id，当前选择的

    private String farmerCode = "0";  //农户Code，当前选择的

    private String villageCode = "0";  //村级行政区划Code，当前选择的

    private String townCode = "0";  //乡镇code，当前选择的

    /**
     * These record whether the level below was reached by tapping a row of this level.
     * backData_town and backData_village read the first two to decide whether the back arrow stays
     * visible after going up one level. Tapping a level tab clears all three.
     */
    private boolean canBackCounty = false;  //是否可以返回县级区划

    private boolean canBackTown = false;  //是否可以返回乡级区划

    private boolean canBackVillage = false;  //是否可以返回村级区划

    /**
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_right);
        // Reset before initView, because the first data reply and the county options reply that it
        // triggers are read at level 1.
        DATA_LEVEL = 1;
        SELECT_LEVEL = 1;
        initView();
    }

    /**
     * Binds every view and listener, then sends the first county page request and the county
     * options request. The adapters are made before both requests so that their replies have
     * something to update.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_select = (ImageView) findViewById(R.id.img_select);

        img_select.setOnClickListener(this);

        tv_title.setText("县级水权");
        // The county level has no level above it, so the arrow starts hidden.
        img_back.setVisibility(View.GONE);

        img_back.setOnClickListener(this);

        mSwipeRefreshView1 = (SwipeRefreshView) findViewById(R.id.srl);
        listView1 = (ListView) findViewById(R.id.lv1);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        dlShow = (DrawerLayout) findViewById(R.id.dlShow);

        tv_county = (TextView) findViewById(R.id.tv_county);
        tv_town = (TextView) findViewById(R.id.tv_town);
        tv_village = (TextView) findViewById(R.id.tv_village);
        tv_farmer = (TextView) findViewById(R.id.tv_farmer);

        img_county = (ImageView) findViewById(R.id.img_county);
        img_town = (ImageView) findViewById(R.id.img_town);
        img_village = (ImageView) findViewById(R.id.img_village);
        img_farmer = (ImageView) findViewById(R.id.img_farmer);

        //筛选栏控件初始化

        et_select = (EditText) findViewById(R.id.et_select);
        tv_county2 = (TextView) findViewById(R.id.tv_county2);
        tv_town2 = (TextView) findViewById(R.id.tv_town2);
        tv_village2 = (TextView) findViewById(R.id.tv_village2);
        tv_farmer2 = (TextView) findViewById(R.id.tv_farmer2);

        listView2 = (ListView) findViewById(R.id.lv2);

        btn_search = (Button) findViewById(R.id.btn_search);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        //筛选列表选项点击事件

        tv_county.setOnClickListener(this);
        tv_town.setOnClickListener(this);
        tv_village.setOnClickListener(this);
        tv_farmer.setOnClickListener(this);

        tv_county2.setOnClickListener(this);
        tv_town2.setOnClickListener(this);
        tv_village2.setOnClickListener(this);
        tv_farmer2.setOnClickListener(this);

        btn_search.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        // Only afterTextChanged does any work. It rebuilds searchtList from selectList with a
        // case-sensitive substring test on the name and rebinds listView2 to it. An empty box
        // matches every name, so clearing it shows all options again, still through searchtList.
        // Example: with options 全部, A镇 and B镇, typing B leaves one row, B镇, at position 0.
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
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                searchtList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    if(selectList.get(i).getName().contains(et_select.getText().toString())){
                        searchtList.add(selectList.get(i));
                    }
                }
                initListView22();
            }
        });

        // Builds the list adapter on a new empty list, so no rows show until the first reply
        // reaches UpdateData.
        initEvent(waterRightList_county);   //初始化显示水权管控_县级区划数据列表

        // First query: every county (countyCode "0"), page 1 of 20 rows. Case 1008 of mHandler
        // reads county rows and hides the progress shown next.
        new WaterRightThread_county(this, mHandler, countyCode, "" + page_county, "20").start(); //线程获取水权管控_县级区划数据
        Util.showOperaProgress(this, "查询中");

        // Must come before the options request below, because the option cases of mHandler call
        // selectAdapter.updateItemsData, which needs the adapter made here.
        initListView2(); //初始化listView2

        new CountyListThread(this, mHandler).start();   //设置县区
    }

    /**
     * Binds the drawer to the filtered searchtList. Its tap listener repeats initListView2's but
     * indexes searchtList, because a tap reports a position in the bound list. Reading selectList
     * here would pick the wrong option once typing has narrowed the list.
     */
    private void initListView22() {
        selectAdapter = new SelectAdapter(this,searchtList);
        listView2.setAdapter(selectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first, so the check below always finds the tapped option
                // unselected and selects it. It ends up as the only selected option in
                // searchtList.
                for (int i = 0; i < searchtList.size(); i++) {
                    searchtList.get(i).setSelect(false);
                }

                if (searchtList.get(position).isSelect()) {
                    searchtList.get(position).setSelect(false);
                } else {
                    searchtList.get(position).setSelect(true);
                }

                // Picking a level resets every level below it to "0". Nothing is requested here;
                // the values go out when 查询 is tapped, or when a drawer tab asks for the next
                // level's options.
                if(SELECT_LEVEL == 1){
                    countyCode = searchtList.get(position).getCode(); //县级行政区划编号

                    townId = "0";   //乡镇id
                    townCode = "0";   //乡镇Code

                    villageId = "0";    //村级区划id
                    villageCode = "0";    //村级区划Code

                    farmerId = "0";   //农户id
                    farmerCode = "0";   //农户Code
                }else if(SELECT_LEVEL == 2){
                    townId = searchtList.get(position).getId();  //乡镇id
                    townCode = searchtList.get(position).getCode();  //乡镇Code

                    villageId = "0";    //村级区划id
                    villageCode = "0";    //村级区划Code

                    farmerId = "0";   //农户id
                    farmerCode = "0";   //农户Code
                }else if(SELECT_LEVEL == 3){
                    villageId = searchtList.get(position).getId();    //村级区划id
                    villageCode = searchtList.get(position).getCode();    //村级区划编号

                    farmerId = "0";   //农户id
                    farmerCode = "0";   //农户Code
                }else if(SELECT_LEVEL == 4){
                    farmerId = searchtList.get(position).getId();    //农户id
                    farmerCode = searchtList.get(position).getCode();    //农户Code
                }

                selectAdapter.updateItemsData(searchtList);
            }
        });
    }

    /**
     * Binds the drawer to the full selectList with a new adapter. Every tab switch and reset calls
     * this after clearing the text box, so the drawer ends up on selectList even if clearing ran
     * afterTextChanged and bound searchtList. The listener reads the selectList field at tap time,
     * so it still works after an options reply replaces the list.
     */
    private void initListView2() {
        selectAdapter = new SelectAdapter(this,selectList);
        listView2.setAdapter(selectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < selectList.size(); i++) {
                    selectList.get(i).setSelect(false);
                }

                if (selectList.get(position).isSelect()) {
                    selectList.get(position).setSelect(false);
                } else {
                    selectList.get(position).setSelect(true);
                }

                // These assignments are the same as in initListView22; the two listeners must be
                // changed together.
                if(SELECT_LEVEL == 1){
                    countyCode = selectList.get(position).getCode(); //县级行政区划编号

                    townId = "0";   //乡镇id
                    townCode = "0";   //乡镇Code

                    villageId = "0";    //村级区划id
                    villageCode = "0";    //村级区划Code

                    farmerId = "0";   //农户id
                    farmerCode = "0";   //农户Code
                }else if(SELECT_LEVEL == 2){
                    townId = selectList.get(position).getId();  //乡镇id
                    townCode = selectList.get(position).getCode();  //乡镇Code

                    villageId = "0";    //村级区划id
                    villageCode = "0";    //村级区划Code

                    farmerId = "0";   //农户id
                    farmerCode = "0";   //农户Code
                }else if(SELECT_LEVEL == 3){
                    villageId = selectList.get(position).getId();    //村级区划id
                    villageCode = selectList.get(position).getCode();    //村级区划编号

                    farmerId = "0";   //农户id
                    farmerCode = "0";   //农户Code
                }else if(SELECT_LEVEL == 4){
                    farmerId = selectList.get(position).getId();    //农户id
                    farmerCode = selectList.get(position).getCode();    //农户Code
                }

                selectAdapter.updateItemsData(selectList);
            }
        });
    }

    /**
     * Sets up listView1 and ties pull-to-refresh and load-more to whatever DATA_LEVEL is at the
     * moment they fire.
     */
    private void initEvent(ArrayList<WaterRight> list) {
        ArrayList<WaterRight> list1= new ArrayList<>();
        // btn_onClickCall is a field set when the activity is constructed, so it is ready before
        // onCreate reaches this line.
        waterRightAdapter = new WaterRightAdapter(this, list1,btn_onClickCall);  //创建水权管控_列表适配器，并显示数据
        listView1.setAdapter(waterRightAdapter);

        mSwipeRefreshView1.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView1.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView1.setItemCount(5);
        mSwipeRefreshView1.measure(0, 0);

        mSwipeRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts the current level's list anew before page 1 is asked for. The
                // response appends, so without it the rows would be shown twice. It is replaced, not
                // cleared, as in search: the adapter keeps showing the old list until UpdateData.
                if (DATA_LEVEL == 1) {
                    waterRightList_county = new ArrayList<>();
                    page_county = 1;
                    new WaterRightThread_county(WaterRightActivity.this, mHandler, countyCode, "" + page_county, "20").start();
                } else if (DATA_LEVEL == 2) {
                    waterRightList_town = new ArrayList<>();
                    page_town = 1;
                    new WaterRightThread_town(WaterRightActivity.this, mHandler, countyCode, townId, "" + page_town, "20").start();
                } else if (DATA_LEVEL == 3) {
                    waterRightList_village = new ArrayList<>();
                    page_village = 1;
                    new WaterRightThread_village(WaterRightActivity.this, mHandler, countyCode, townId, villageId, "" + page_village, "20").start();
                } else if (DATA_LEVEL == 4) {
                    waterRightList_farmer = new ArrayList<>();
                    page_farmer = 1;
                    new WaterRightThread_farmer(WaterRightActivity.this, mHandler, countyCode, townId, villageId, farmerId, "" + page_farmer, "20").start();
                }
            }
        });

        // Load-more asks for the next page of the level shown; see loadMoreData.
        mSwipeRefreshView1.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }


    /**
     * Exits only on a second press within two seconds. Example: presses at 0 s and 1.5 s finish
     * the activity. Presses at 0 s and 2.5 s each show the toast, because the TimerTask set isExit
     * back to false at 2 s.
     */
    @Override
    public void onBackPressed() {

        if (isExit) {
            finish();   //退出程序
        } else {
            // isExit is volatile because the TimerTask writes it on the Timer's thread while this
            // method reads it on the main thread.
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            timeTask = new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timeTask, 2 * 1000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer's thread ends with the page.
        timer.cancel();
    }

    /**
     * 更新水权管控_列表适配器，并结束刷新、加载状态
     */
    private void UpdateData(ArrayList<WaterRight> list) {

        // The adapter gets the whole kept list of the level, not just the new page. After three
        // loads of 20 rows it shows all 60.
        waterRightAdapter.updateItemsData(list);
        // A first page with no rows shows the no-data box.
        ll_nodata.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);

        // The indicators are stopped here as well, because backData_* reach UpdateData without any
        // reply arriving.
        if (mSwipeRefreshView1.isRefreshing()) {
            mSwipeRefreshView1.setRefreshing(false);
        }
        // Any exception from setLoading is dropped, after the rows have already been handed over
        // above.
        try {
            mSwipeRefreshView1.setLoading(false);
        } catch (Exception e) {
        }
    }

    /**
     * 向上拉，加载更多数据
     */
    private void loadMoreData() {
        // The current level's page counter is advanced before the request, and the kept list is
        // left alone, so the reply's rows are appended after the rows shown. Example: on the town
        // level after the first page, page_town becomes 2, and page 2 of size 20 is asked with the
        // same countyCode and townId.
        if (DATA_LEVEL == 1) {
            page_county = page_county + 1;
            new WaterRightThread_county(WaterRightActivity.this, mHandler, countyCode, "" + page_county, "20").start();
        } else if (DATA_LEVEL == 2) {
            page_town = page_town + 1;
            new WaterRightThread_town(WaterRightActivity.this, mHandler, countyCode, townId, "" + page_town, "20").start();
        } else if (DATA_LEVEL == 3) {
            page_village = page_village + 1;
            new WaterRightThread_village(WaterRightActivity.this, mHandler, countyCode, townId, villageId, "" + page_village, "20").start();
        } else if (DATA_LEVEL == 4) {
            page_farmer = page_farmer + 1;
            new WaterRightThread_farmer(WaterRightActivity.this, mHandler, countyCode, townId, villageId, farmerId, "" + page_farmer, "20").start();
        }
    }

    /**
     * listView1数据管理，主线程
     */
    private Handler mHandler = new Handler() {
        // Each case reads msg.obj as a JSON string holding resultCode, message and data, and
        // handles the codes the same way. Cases 1008 to 1011 append rows to one level's list, and
        // 1012 to 1016 rebuild the drawer options.
        @Override
        public void handleMessage(Message msg) {

            String json;
            switch (msg.what) {
                // data must be an object whose accessToken replaces the Token kept in the
                // water_platform preferences.
                case 1005: //更新token

                    Util.hideOperaProgress();

                    json = msg.obj.toString();
                    // An empty reply shows only a toast, and the stored token stays as it was.
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            // getLong and getString throw JSONException when a key is missing, and
                            // that goes to the catch below.
                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            // resultCode is read by its digits. A value divisible by 1000 is a
                            // success. Otherwise result_code / 10000000 picks how the message is
                            // shown. For example 20000123 / 10000000 = 2 gives a Toast.
                            if (result_code % 1000 == 0) {//结果正常
                                JSONObject jo = new JSONObject(result_data);
                                SharedPreferences mySharedPreferences = getSharedPreferences("water_platform", MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                // 存储新的token
                                editor.putString("Token", jo.getString("accessToken"));
                                // commit writes synchronously, so the new token is stored before
                                // this case returns.
                                editor.commit();//提交数据
                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1008: //水权管控_县级区划数据，主线程

                    // The progress and both swipe indicators are stopped before parsing, so they
                    // end even when the reply is empty or cannot be read.
                    Util.hideOperaProgress();
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }

                    json = msg.obj.toString();
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            // All three keys are read before the code is tested, so a reply
                            // missing message or data goes to the catch even when its code asks
                            // only for a token refresh.
                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            // The token checks use the last seven digits and run before the
                            // success test. Example: 10000006 % 10000000 = 6 starts
                            // RefreshTokenThread. 20000007 gives 7 and opens the login dialog, not
                            // the toast its leading 2 would otherwise pick.
                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常
                                // data is an object holding total and rows; rows is read as a
                                // string and parsed again as an array.
                                JSONObject jo = new JSONObject(result_data);
                                String total = jo.getString("total");
                                JSONArray json_array = new JSONArray(jo.getString("rows"));
                                // Rows are appended to waterRightList_county. Refresh and search
                                // have replaced it beforehand and load-more has kept it, so the
                                // same code serves first pages and later pages.
                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    WaterRight waterRight = new WaterRight();  //WaterRight指定对象

                                    // regionCode, and at lower levels townId and villageId, are
                                    // read back by btnClick_next1 when a row's next button is
                                    // tapped.
                                    waterRight.setRegionCode(json_i.getString("regionCode")); //水权管控_县级区划-行政区划编号
                                    waterRight.setRegionName(json_i.getString("regionName")); //水权管控_县级区划-行政区划名称
                                    waterRight.setYear(json_i.getString("year")); //水权管控_县级区划-年份
                                    // Amounts pass through BigDecimal so they show without an
                                    // exponent: 1.5E+3 becomes 1500. A value that is not a number
                                    // throws NumberFormatException, caught below. Rows parsed
                                    // before it stay in the list, but this reply does not redraw.
                                    BigDecimal bddwaterRight = new BigDecimal(json_i.getString("waterRight"));
                                    waterRight.setWaterRight(bddwaterRight.toPlainString()); //分水权
                                    BigDecimal bddquotaWater = new BigDecimal(json_i.getString("quotaWater"));
                                    waterRight.setQuotaWater(bddquotaWater.toPlainString()); //供水限额
                                    BigDecimal bddtotalWater = new BigDecimal(json_i.getString("totalWater"));
                                    waterRight.setTotalWater(bddtotalWater.toPlainString()); //计划用水总量

                                    waterRightList_county.add(waterRight);
                                }

                                //更新水权管控_列表适配器，显示水权管控_列表数据
                                    UpdateData(waterRightList_county);

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                // Failure codes are shown by their leading digit: 1 gives a dialog
                                // and 2 a toast. Any other code that is neither a success nor a
                                // token case shows nothing.
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException | NumberFormatException e) {
                            // One toast covers both unreadable JSON and a bad amount.
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1009: //水权管控_乡级区划数据，主线程

                    // Same steps as case 1008, for town rows, which also carry townId and
                    // townName.
                    Util.hideOperaProgress();
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }

                    json = msg.obj.toString();
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常
                                // Only the row fields differ between the four data cases; any
                                // change to the code handling must be made in all of them.
                                JSONObject jo = new JSONObject(result_data);
                                String total = jo.getString("total");
                                JSONArray json_array = new JSONArray(jo.getString("rows"));
                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    WaterRight waterRight = new WaterRight();  //WaterRight指定对象

                                    // The townId set here is what a town row's next button copies
                                    // into the townId filter.
                                    waterRight.setRegionCode(json_i.getString("regionCode")); //水权管控_县级区划-行政区划编号
                                    waterRight.setRegionName(json_i.getString("regionName")); //水权管控_县级区划-行政区划名称
                                    waterRight.setTownId(json_i.getString("townId")); //水权管控_乡级区划-乡镇ID
                                    waterRight.setTownName(json_i.getString("townName")); //水权管控_乡级区划-乡镇名称
                                    waterRight.setYear(json_i.getString("year")); //水权管控_县级区划-年份
                                    BigDecimal bddwaterRight = new BigDecimal(json_i.getString("waterRight"));
                                    waterRight.setWaterRight(bddwaterRight.toPlainString()); //分水权
                                    BigDecimal bddquotaWater = new BigDecimal(json_i.getString("quotaWater"));
                                    waterRight.setQuotaWater(bddquotaWater.toPlainString()); //供水限额
                                    BigDecimal bddtotalWater = new BigDecimal(json_i.getString("totalWater"));
                                    waterRight.setTotalWater(bddtotalWater.toPlainString()); //计划用水总量

                                    waterRightList_town.add(waterRight);
                                }

                                //更新水权管控_列表适配器，显示水权管控_列表数据
                                    UpdateData(waterRightList_town);

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1010: //水权管控_村级区划数据，主线程

                    // Same steps as case 1009, for village rows, which add villageId and
                    // villageName.
                    Util.hideOperaProgress();
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }

                    json = msg.obj.toString();
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常
                                JSONObject jo = new JSONObject(result_data);
                                String total = jo.getString("total");
                                JSONArray json_array = new JSONArray(jo.getString("rows"));
                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    WaterRight waterRight = new WaterRight();  //WaterRight指定对象

                                    waterRight.setRegionCode(json_i.getString("regionCode")); //水权管控_县级区划-行政区划编号
                                    waterRight.setRegionName(json_i.getString("regionName")); //水权管控_县级区划-行政区划名称
                                    waterRight.setTownId(json_i.getString("townId")); //水权管控_乡级区划-乡镇ID
                                    waterRight.setTownName(json_i.getString("townName")); //水权管控_乡级区划-乡镇名称
                                    // A village row's next button reads this back as the villageId
                                    // filter for its farmer list.
                                    waterRight.setVillageId(json_i.getString("villageId")); //水权管控_村级区划-村级ID
                                    waterRight.setVillageName(json_i.getString("villageName")); //水权管控_村级区划-村级名称
                                    waterRight.setYear(json_i.getString("year")); //水权管控_县级区划-年份
                                    BigDecimal bddwaterRight = new BigDecimal(json_i.getString("waterRight"));
                                    waterRight.setWaterRight(bddwaterRight.toPlainString()); //分水权
                                    BigDecimal bddquotaWater = new BigDecimal(json_i.getString("quotaWater"));
                                    waterRight.setQuotaWater(bddquotaWater.toPlainString()); //供水限额
                                    BigDecimal bddtotalWater = new BigDecimal(json_i.getString("totalWater"));
                                    waterRight.setTotalWater(bddtotalWater.toPlainString()); //计划用水总量

                                    waterRightList_village.add(waterRight);
                                }

                                //更新水权管控_列表适配器，显示水权管控_列表数据
                                    UpdateData(waterRightList_village);

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1011: //水权管控_农户数据，主线程

                    // Same steps as case 1010, for farmer rows, which add farmerName; farmer rows
                    // have no next level to drill into.
                    Util.hideOperaProgress();
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }

                    json = msg.obj.toString();
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常
                                JSONObject jo = new JSONObject(result_data);
                                String total = jo.getString("total");
                                JSONArray json_array = new JSONArray(jo.getString("rows"));
                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    WaterRight waterRight = new WaterRight();  //WaterRight指定对象

                                    waterRight.setRegionCode(json_i.getString("regionCode")); //水权管控_县级区划-行政区划编号
                                    waterRight.setRegionName(json_i.getString("regionName")); //水权管控_县级区划-行政区划名称
                                    waterRight.setTownId(json_i.getString("townId")); //水权管控_乡级区划-乡镇ID
                                    waterRight.setTownName(json_i.getString("townName")); //水权管控_乡级区划-乡镇名称
                                    waterRight.setVillageId(json_i.getString("villageId")); //水权管控_村级区划-村级ID
                                    waterRight.setVillageName(json_i.getString("villageName")); //水权管控_村级区划-村级名称
                                    waterRight.setFarmerName(json_i.getString("farmerName")); //水权管控_农户-农户名称
                                    waterRight.setYear(json_i.getString("year")); //水权管控_县级区划-年份
                                    BigDecimal bddwaterRight = new BigDecimal(json_i.getString("waterRight"));
                                    waterRight.setWaterRight(bddwaterRight.toPlainString()); //分水权
                                    BigDecimal bddquotaWater = new BigDecimal(json_i.getString("quotaWater"));
                                    waterRight.setQuotaWater(bddquotaWater.toPlainString()); //供水限额
                                    BigDecimal bddtotalWater = new BigDecimal(json_i.getString("totalWater"));
                                    waterRight.setTotalWater(bddtotalWater.toPlainString()); //计划用水总量

                                    waterRightList_farmer.add(waterRight);
                                }

                                //更新水权管控_列表适配器，显示水权管控_列表数据
                                    UpdateData(waterRightList_farmer);

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1012: //县级区域

                    // Hides the progress shown by the county tab, by reset and by the first load.
                    Util.hideOperaProgress();

                    json = msg.obj.toString();
                    // selectList is replaced before parsing. On an empty reply, a failure code or
                    // bad JSON it stays empty, and the drawer is handed it at once, so it never
                    // shows old entries while taps index the new list.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常

                                // Here data is the array itself, not an object with rows; option
                                // lists are not paged.
                                JSONArray json_array = new JSONArray(result_data);

                                // A leading 全部 option with id and code "0" lets the user set a
                                // filter back to none.
                                Select selectModel = new Select();
                                selectModel.setId("0");
                                selectModel.setCode("0");
                                selectModel.setName("全部");

                                selectList.add(selectModel);

                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    Select select = new Select();  //select指定对象

                                    // County options carry an empty id, which is why
                                    // updateListView2 matches counties by code.
                                    select.setId("");
                                    select.setCode(json_i.getString("countyCode")); //县级区域_code
                                    select.setName(json_i.getString("countyName")); //县级区域_name

                                    selectList.add(select);
                                }

                                // SELECT_LEVEL was set to 1 before the request, so the option
                                // whose code equals countyCode is marked. With countyCode "0", 全部
                                // is the one marked.
                                updateListView2();

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException e) {
                            // On a bad reply the drawer stays empty, because selectList was
                            // replaced above.
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1013: //乡级区域-表头

                    // Same steps as case 1012 for towns; each option carries townId, townCode and
                    // townName.
                    Util.hideOperaProgress();

                    json = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常

                                JSONArray json_array = new JSONArray(result_data);

                                Select selectModel = new Select();
                                selectModel.setId("0");
                                selectModel.setCode("0");
                                selectModel.setName("全部");

                                selectList.add(selectModel);

                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    Select select = new Select();  //select指定对象

                                    select.setId(json_i.getString("townId")); //乡级区域_Id
                                    select.setCode(json_i.getString("townCode")); //乡级区域_Code
                                    select.setName(json_i.getString("townName")); //乡级区域_name

                                    selectList.add(select);
                                }

                                // With SELECT_LEVEL 2 this marks the option whose id is townId and
                                // copies its code into townCode, which the 村 tab needs.
                                // btnClick_next1 relies on this to obtain a missing townCode.
                                updateListView2();

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1014: //村级区域-表头

                    // Same steps for villages; each option carries villageId, villageCode and
                    // villageName.
                    Util.hideOperaProgress();

                    json = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常

                                JSONArray json_array = new JSONArray(result_data);

                                Select selectModel = new Select();
                                selectModel.setId("0");
                                selectModel.setCode("0");
                                selectModel.setName("全部");

                                selectList.add(selectModel);

                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    Select select = new Select();  //select指定对象

                                    select.setId(json_i.getString("villageId")); //村级区域_Id
                                    select.setCode(json_i.getString("villageCode")); //村级区域_Code
                                    select.setName(json_i.getString("villageName")); //村级区域_name

                                    selectList.add(select);
                                }

                                // Marks villageId's option and fills villageCode, which the 户 tab
                                // checks before fetching farmers.
                                updateListView2();

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1015: //农户区域-表头

                    // Same steps for farmers; each option carries farmerId, farmerCode and
                    // farmerName.
                    Util.hideOperaProgress();

                    json = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常

                                JSONArray json_array = new JSONArray(result_data);

                                Select selectModel = new Select();
                                selectModel.setId("0");
                                selectModel.setCode("0");
                                selectModel.setName("全部");

                                selectList.add(selectModel);

                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    Select select = new Select();  //select指定对象

                                    select.setId(json_i.getString("farmerId")); //农户区域_ID
                                    select.setCode(json_i.getString("farmerCode")); //农户区域_Code
                                    select.setName(json_i.getString("farmerName")); //农户区域_name

                                    selectList.add(select);
                                }

                                // Marks farmerId's option and fills farmerCode.
                                updateListView2();

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1016: //井表头

                    // Well options are built like the others, but without a leading 全部 option, so
                    // every entry comes from the reply.
                    Util.hideOperaProgress();

                    json = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterRightActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // 利用org.json将msg消息中的字符串转成JSONObject对象
                            JSONObject json_obj = new JSONObject(json);

                            long result_code = json_obj.getLong("resultCode");
                            String result_msg = json_obj.getString("message");
                            String result_data = json_obj.getString("data");

                            if (result_code % 10000000 == 6) { //refresh token
                                new RefreshTokenThread(WaterRightActivity.this, mHandler).start();
                            } else if (result_code % 10000000 == 7) { //Token invalid
                                Util.othersLoginDialog(WaterRightActivity.this, WaterRightActivity.this);
                            } else if (result_code % 1000 == 0) {//结果正常

                                JSONArray json_array = new JSONArray(result_data);

                                for (int i = 0; i < json_array.length(); i++) {//转换为JSONObject

                                    JSONObject json_i = json_array.getJSONObject(i);

                                    Select select = new Select();  //select指定对象

                                    select.setId(json_i.getString("wellId")); //井_ID
                                    select.setCode(json_i.getString("wellCode")); //井区域_Code
                                    select.setName(json_i.getString("wellName")); //井区域_name

                                    selectList.add(select);
                                }

                                updateListView2();

                            } else if (result_code / 10000000 == 1) {   //弹窗显示提示信息
                                Util.resultDialog(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 2) {   //Toast显示提示信息
                                ToastUtil.showText(WaterRightActivity.this, result_msg);
                            } else if (result_code / 10000000 == 3) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterRightActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Marks the option that matches the current filter of SELECT_LEVEL, copies that option's code
     * into the matching code field for towns, villages and farmers, then scrolls to it. It runs
     * after each successful options reply, so SELECT_LEVEL must already name the level of the list
     * received.
     */
    private void updateListView2() {
        for (int i = 0; i < selectList.size(); i++) {
            // Counties are compared by code because their options have an empty id; the other
            // levels are compared by id. Example: with townId "0", the leading 全部 option matches
            // and townCode becomes "0".
            if (SELECT_LEVEL == 1) {
                if(selectList.get(i).getCode().equals(countyCode)){
                    selectList.get(i).setSelect(true);
                }
            } else if (SELECT_LEVEL == 2) {
                // If two options share the id, both are marked and the code of the later one is
                // kept.
                if(selectList.get(i).getId().equals(townId)){
                    selectList.get(i).setSelect(true);
                    townCode = selectList.get(i).getCode();
                }
            } else if (SELECT_LEVEL == 3) {
                if(selectList.get(i).getId().equals(villageId)){
                    selectList.get(i).setSelect(true);
                    villageCode = selectList.get(i).getCode();
                }
            } else if (SELECT_LEVEL == 4) {
                if(selectList.get(i).getId().equals(farmerId)){
                    selectList.get(i).setSelect(true);
                    farmerCode = selectList.get(i).getCode();
                }
            }
        }
        // The marks are drawn before scrolling, so the chosen option is already highlighted when
        // it comes into view.
        selectAdapter.updateItemsData(selectList);

        // The list is scrolled toward each marked option in turn. With a single mark this brings
        // the chosen option into view.
        for (int i = 0; i < selectList.size(); i++) {
            if(selectList.get(i).isSelect()==true){
                listView2.smoothScrollToPosition(i);
            }
        }
    }


    /**
     * Called when a row's next button is tapped. It drills from the row's level to the one below.
     * It loads the lower rows, points the drawer at the lower option list (or at the county's towns
     * when the drawer's options don't give the row's code), and shows the back arrow.
     */
    private WaterRightAdapter.Btn_onClickCall btn_onClickCall = new WaterRightAdapter.Btn_onClickCall() {
        // Rows at DATA_LEVEL 4 have no level below, so none of the branches runs for them.
        @Override
        public void btnClick_next1(WaterRight waterRight) {

            // From a county row. The town query is filtered by this county. The town filter is
            // reset; village and farmer fields are left as they are.
            if (DATA_LEVEL == 1) {
                countyCode = waterRight.getRegionCode();
                townId = "0";
                townCode = "0";
                // refreshData_town sends countyCode and townId, so they must be assigned before
                // this call. villageId and farmerId are not sent at the town level.
                refreshData_town();
                img_back.setVisibility(View.VISIBLE);
                canBackCounty = true;

                // The drawer moves to the town tab, the level the list now shows.
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#2396F3"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));

                et_select.setHint("请输入镇名称");
                et_select.getText().clear();

                // The drawer is rebound and SELECT_LEVEL set before the new option list is asked
                // for, so that updateListView2 matches ids at the new level.
                initListView2();
                SELECT_LEVEL = 2;
                new TownListThread(WaterRightActivity.this, mHandler, countyCode).start();

            } else if (DATA_LEVEL == 2) {
                // countyCode is taken from the row too, because the town list may have been loaded
                // for all counties.
                countyCode = waterRight.getRegionCode();
                townId = waterRight.getTownId();
                // townCode is taken from the drawer's options only while they are town options
                // (the ids of other levels can be the same numbers). If none has this id, townCode
                // is "0" and the drawer is sent to the county's towns below.
                townCode = "0";
                for (int i = 0; i < selectList.size(); i++) {
                    if(SELECT_LEVEL == 2 && selectList.get(i).getId().equals(townId)){
                        townCode = selectList.get(i).getCode();
                    }
                }

                // The old village pick is reset for the new town; farmerId is left as it is.
                villageId = "0";
                villageCode = "0";
                // Loads page 1 of villages for countyCode and townId, with villageId "0".
                refreshData_village();
                img_back.setVisibility(View.VISIBLE);
                canBackTown = true;

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#2396F3"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));

                et_select.setHint("请输入村名称");
                et_select.getText().clear();

                if (townCode.equals("0")) {
                    // Without the town's code its villages can't be asked for. The 镇 tab loads the
                    // county's towns, whose reply marks this town and fills in townCode
                    // (updateListView2), so the 村 tab then lists its villages.
                    onClick(tv_town2);
                } else {
                    // townCode came from the town options, so the village options can be asked for
                    // directly.
                    initListView2();
                    SELECT_LEVEL = 3;
                    new VillageListThread(WaterRightActivity.this, mHandler, townCode).start();
                }
            } else if (DATA_LEVEL == 3) {
                // All three ids come from the row, so the farmer list is limited to this village
                // even when the village list was loaded without filters.
                countyCode = waterRight.getRegionCode();
                townId = waterRight.getTownId();
                villageId = waterRight.getVillageId();
                // Same lookup as for towns, in village options only. villageCode is "0" if no
                // current option has this id.
                villageCode = "0";
                for (int i = 0; i < selectList.size(); i++) {
                    if(SELECT_LEVEL == 3 && selectList.get(i).getId().equals(villageId)){
                        villageCode = selectList.get(i).getCode();
                    }
                }

                // The farmer filter is reset, so the farmer list shows every farmer of this
                // village.
                farmerId = "0";
                farmerCode = "0";
                refreshData_farmer();
                img_back.setVisibility(View.VISIBLE);
                canBackVillage = true;

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#2396F3"));

                et_select.setHint("请输入农户名称");
                et_select.getText().clear();

                if (villageCode.equals("0")) {
                    // As for towns: the 镇 tab marks this row's town and fills in townCode, its 村
                    // tab then marks this village and fills in villageCode.
                    onClick(tv_town2);
                } else {
                    // villageCode is known, so this village's farmer options are asked for
                    // directly.
                    initListView2();
                    SELECT_LEVEL = 4;
                    new FarmerListThread(WaterRightActivity.this, mHandler, villageCode).start();
                }
            }

        }
    };


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Top tabs change what listView1 shows and reset every filter. Drawer tabs only change
        // which options listView2 offers. 查询 applies the picks to the level shown.
        switch (v.getId()) {
            case R.id.img_back:
                // Back goes up one level and shows that level's kept rows without a request; at
                // level 1 it does nothing. Filters set by the drill-down stay, so a later refresh
                // above uses them. Example: after drilling from county row C and going back, a
                // refresh asks for the county list with countyCode C.
                if (DATA_LEVEL == 2) {
                    backData_county();
                } else if (DATA_LEVEL == 3) {
                    backData_town();
                } else if (DATA_LEVEL == 4) {
                    backData_village();
                }
                break;
            case R.id.img_select:
                if (dlShow.isDrawerOpen(Gravity.RIGHT)) {
                    dlShow.closeDrawers();
                } else {
                    dlShow.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_county://县级区划筛选
                // Must run before refreshData_county, so the query goes out with every filter at
                // "0".
                clearSelectData();

                refreshData_county();
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
				break;
            case R.id.tv_county2://县级区划筛选2
                // This tab only reloads the options; the filter values stay until another option
                // is tapped, and the reply marks the current countyCode.
                tv_county2.setTextColor(Color.parseColor("#2396F3"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));

                et_select.setHint("请输入县/区");
                et_select.getText().clear();

                // SELECT_LEVEL is set before the request so the reply is matched as counties.
                initListView2();
                SELECT_LEVEL = 1;
                new CountyListThread(WaterRightActivity.this, mHandler).start();
                Util.showOperaProgress(this, "查询中");
                break;
            case R.id.tv_town://乡镇区划筛选

                clearSelectData();

                refreshData_town();
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_town2://乡镇区划筛选

                // Town options are requested by county code, so a real county must be picked
                // first. "0" is both the 全部 option and the reset value.
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(WaterRightActivity.this, "请先选择查询的县区");
                    return;
                }

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#2396F3"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));

                et_select.setHint("请输入镇名称");
                et_select.getText().clear();

                initListView2();
                SELECT_LEVEL = 2;
                new TownListThread(WaterRightActivity.this, mHandler, countyCode).start();
                Util.showOperaProgress(this, "查询中");
                break;
            case R.id.tv_village://村级区划筛选

                clearSelectData();

                refreshData_village();
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_village2://村级区划筛选

                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(WaterRightActivity.this, "请先选择查询的县区");
                    return;
                }

                // Village options are requested by townCode. It is set by tapping a town option,
                // or by updateListView2 marking townId's option.
                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(WaterRightActivity.this, "请先选择查询的镇");
                    return;
                }

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#2396F3"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));

                et_select.setHint("请输入村名称");
                et_select.getText().clear();

                initListView2();
                SELECT_LEVEL = 3;
                new VillageListThread(WaterRightActivity.this, mHandler, townCode).start();
                Util.showOperaProgress(this, "查询中");
                break;
            case R.id.tv_farmer://农户区划筛选

                clearSelectData();

                refreshData_farmer();
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_farmer2://农户区划筛选2
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(WaterRightActivity.this, "请先选择查询的县区");
                    return;
                }

                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(WaterRightActivity.this, "请先选择查询的镇");
                    return;
                }

                // Farmer options need villageCode. The county and town checks come first, so the
                // toast names the highest level still missing. Example: with neither county nor
                // town set, it asks for the county.
                if (villageCode == null || villageCode.equals("") || villageCode.equals("0")) {
                    ToastUtil.showText(WaterRightActivity.this, "请先选择查询的村");
                    return;
                }

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#2396F3"));

                et_select.setHint("请输入农户名称");
                et_select.getText().clear();

                initListView2();
                SELECT_LEVEL = 4;
                new FarmerListThread(WaterRightActivity.this, mHandler, villageCode).start();
                Util.showOperaProgress(this, "查询中");
                break;
            case R.id.btn_search:   //查询按钮

                // Only the filters up to DATA_LEVEL are sent: on the town level, countyCode and
                // townId. Picks at deeper levels wait until that level is shown.
                dlShow.closeDrawers();

                if (DATA_LEVEL == 1) {

                    // As in onRefresh, the page and kept list are reset so the reply does not
                    // append to the old rows.
                    page_county = 1;
                    waterRightList_county = new ArrayList<>();

                    new WaterRightThread_county(WaterRightActivity.this, mHandler, countyCode, "" + page_county, "20").start();
                    Util.showOperaProgress(this, "查询中");

                } else if (DATA_LEVEL == 2) {

                    page_town = 1;
                    waterRightList_town = new ArrayList<>();

                    new WaterRightThread_town(WaterRightActivity.this, mHandler, countyCode, townId, "" + page_town, "20").start();
                    Util.showOperaProgress(this, "查询中");

                } else if (DATA_LEVEL == 3) {

                    page_village = 1;
                    waterRightList_village = new ArrayList<>();

                    new WaterRightThread_village(WaterRightActivity.this, mHandler, countyCode, townId, villageId, "" + page_village, "20").start();
                    Util.showOperaProgress(this, "查询中");

                } else if (DATA_LEVEL == 4) {

                    page_farmer = 1;
                    waterRightList_farmer = new ArrayList<>();

                    new WaterRightThread_farmer(WaterRightActivity.this, mHandler, countyCode, townId, villageId, farmerId, "" + page_farmer, "20").start();
                    Util.showOperaProgress(this, "查询中");

                }

                break;
            case R.id.btn_reset:    //重置按钮
                // Only the picks and the drawer are reset; listView1 keeps its rows until 查询 is
                // tapped.
                clearSelectData();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the drawer back at its start: the text is cleared, the county tab is highlighted, every
     * id and code is "0", SELECT_LEVEL is 1 and the county options are fetched again. It is called
     * by 重置 and before each top-tab load.
     */
    private void clearSelectData() {
        et_select.getText().clear();
        tv_county2.setTextColor(Color.parseColor("#2396F3"));
        tv_town2.setTextColor(Color.parseColor("#333333"));
        tv_village2.setTextColor(Color.parseColor("#333333"));
        tv_farmer2.setTextColor(Color.parseColor("#333333"));

        et_select.setHint("请输入县/区");
        et_select.getText().clear();
        initListView2();

        countyCode = "0";
        townId = "0";
        townCode = "0";
        villageId = "0";
        villageCode = "0";
        farmerId = "0";
        farmerCode = "0";

        // SELECT_LEVEL goes back to 1 before the request, so the reply is matched against
        // countyCode "0" and 全部 is marked.
        SELECT_LEVEL = 1;
        new CountyListThread(WaterRightActivity.this, mHandler).start();
        Util.showOperaProgress(this, "查询中");
    }


    /**
     * 县级区划数据筛选
     */
    private void refreshData_county() {
        // Switches to the county level and asks for page 1 again with countyCode. The lower drawer
        // tabs are hidden because the county query takes no other filter.
        tv_county.setTextColor(Color.parseColor("#2396F3"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));

        img_county.setVisibility(View.VISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);

        tv_town2.setVisibility(View.GONE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);

        img_back.setVisibility(View.GONE);

        DATA_LEVEL = 1;

        page_county = 1;
        waterRightList_county = new ArrayList<>();

        new WaterRightThread_county(WaterRightActivity.this, mHandler, countyCode, "" + page_county, "20").start();
        Util.showOperaProgress(this, "查询中");
    }

    /**
     * 返回按钮(返回到水权管控_县级区划)
     */
    private void backData_county() {
        // Goes up to counties without a request. The header, marker and drawer tabs are set as in
        // refreshData_county, and the kept county rows are shown with their page counter
        // unchanged, so load-more continues where that list stopped.
        tv_county.setTextColor(Color.parseColor("#2396F3"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));

        img_county.setVisibility(View.VISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);

        tv_town2.setVisibility(View.GONE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);

        img_back.setVisibility(View.GONE);
        canBackCounty = false;
        DATA_LEVEL = 1;
        UpdateData(waterRightList_county);
    }

    /**
     * 乡级区划数据筛选
     */
    private void refreshData_town() {
        // Shows the town level and queries it with the current countyCode and townId; the back
        // arrow stays hidden unless btnClick_next1 shows it afterwards.
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#2396F3"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));

        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.VISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);

        // The town drawer tab is visible at this level. The village and farmer tabs stay hidden
        // because the town query sends only countyCode and townId.
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);

        img_back.setVisibility(View.GONE);

        DATA_LEVEL = 2;

        page_town = 1;
        waterRightList_town = new ArrayList<>();

        new WaterRightThread_town(WaterRightActivity.this, mHandler, countyCode, townId, "" + page_town, "20").start();
        Util.showOperaProgress(this, "查询中");
    }

    /**
     * 返回按钮(返回到水权管控_乡级区划)
     */
    private void backData_town() {
        // Goes up to towns and shows waterRightList_town as kept. Example: county, then town by
        // drill-down, then village, then back; the arrow stays because a county level lies above.
        // If the town level was opened by its tab, the arrow hides.
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#2396F3"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));

        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.VISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);

        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);

        if (canBackCounty) {
            img_back.setVisibility(View.VISIBLE);
        } else {
            img_back.setVisibility(View.GONE);
        }
        // Cleared because the village level it served has been left.
        canBackTown = false;
        DATA_LEVEL = 2;
        UpdateData(waterRightList_town);
    }

    /**
     * 村级区划数据筛选
     */
    private void refreshData_village() {
        // Shows the village level and asks for page 1 with countyCode, townId and villageId. The
        // town and village drawer tabs are visible because all three are sent.
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#2396F3"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));

        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.VISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);

        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        tv_farmer2.setVisibility(View.GONE);

        img_back.setVisibility(View.GONE);

        DATA_LEVEL = 3;

        page_village = 1;
        waterRightList_village = new ArrayList<>();

        new WaterRightThread_village(WaterRightActivity.this, mHandler, countyCode, townId, villageId, "" + page_village, "20").start();
        Util.showOperaProgress(this, "查询中");
    }

    /**
     * 返回按钮(返回到水权管控_村级区划)
     */
    private void backData_village() {
        // Goes up from farmers to villages and shows the kept village rows. The arrow stays only
        // if the village level was reached by drilling from a town row.
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#2396F3"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));

        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.VISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);

        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        tv_farmer2.setVisibility(View.GONE);

        if (canBackTown) {
            img_back.setVisibility(View.VISIBLE);
        } else {
            img_back.setVisibility(View.GONE);
        }
        canBackVillage = false;
        DATA_LEVEL = 3;
        UpdateData(waterRightList_village);
    }

    /**
     * 农户数据筛选
     */
    private void refreshData_farmer() {
        // Shows the farmer level and asks for page 1 with all four filters, so every drawer tab is
        // visible. A drill-down from a village row calls this with farmerId "0", so every farmer
        // of that village is listed.
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#2396F3"));

        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.VISIBLE);

        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        tv_farmer2.setVisibility(View.VISIBLE);

        img_back.setVisibility(View.GONE);

        DATA_LEVEL = 4;

        page_farmer = 1;
        waterRightList_farmer = new ArrayList<>();

        new WaterRightThread_farmer(WaterRightActivity.this, mHandler, countyCode, townId, villageId, farmerId, "" + page_farmer, "20").start();
        Util.showOperaProgress(this, "查询中");
    }

}
