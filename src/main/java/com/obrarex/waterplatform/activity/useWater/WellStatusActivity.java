/*
 * Shows a paged list of wells with their online and in-use state, plus a right-hand drawer that
 * narrows the list by county, town, village and well and by four state check boxes. Each server
 * call runs on a worker thread: WellStatusThread for the rows, the County, Town, Village and
 * WellListThread classes for the drawer lists, and RefreshTokenThread for the token. Each thread
 * is handed mHandler, whose cases, keyed by msg.what, parse the replies on the main thread. The
 * drawer keeps the chosen place in countyCode and in the town, village and well id and code pairs,
 * with "0" meaning none; picking a level clears the levels below it, and the town, village and
 * well tabs open only once the level above has a code. Rows come 20 a page: pull-to-refresh and
 * the search button start page 1 on a new list, reaching the bottom appends the next page, and a
 * page that does not arrive is handed back. The static SELECT_LEVEL tells the shared tap code and
 * reply code which level the drawer list holds.
 */
package com.obrarex.waterplatform.activity.useWater;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.UseWaterGroupTab;
import com.obrarex.waterplatform.adapter.SelectAdapter;
import com.obrarex.waterplatform.adapter.WellDetailAdapter;
import com.obrarex.waterplatform.model.Select;
import com.obrarex.waterplatform.model.WellDetail;
import com.obrarex.waterplatform.thread.dropdownList.CountyListThread;
import com.obrarex.waterplatform.thread.dropdownList.TownListThread;
import com.obrarex.waterplatform.thread.dropdownList.VillageListThread;
import com.obrarex.waterplatform.thread.dropdownList.WellListThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.waterCount.WellStatusThread;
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
 * Implements View.OnClickListener itself, so every clickable view wired in initView is routed to
 * the single onClick switch, keyed by view id.
 */
public class WellStatusActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView img_back;
    private ImageView img_select;

    //当前筛选类型 1为县区，2为乡镇，3为村庄，5为机井
    public static int SELECT_LEVEL = 1;

    private TextView tv_allOpen;  //全部收缩和展开水井列表

    /**
     * Typed text filters the current level's entries by name; each tab switch clears it.
     */
    private EditText et_select;
    private TextView tv_county2,tv_town2,tv_village2,tv_well2,tv_wellStatus;  //条件查询界面 切换
    private Button btn_reset;
    /**
     * ll_search is shown with listView2 for the place tabs, ll_date replaces both for the state
     * tab, and UpdateData shows ll_nodata when no rows are loaded.
     */
    private LinearLayout ll_date,ll_search,ll_nodata;

    /**
     * A checked box sends "1" for its flag to WellStatusThread and an unchecked one sends "0". The
     * boxes are read when a request is built, so a change takes effect on the next search, refresh
     * or load-more.
     */
    private CheckBox chb_isOnline,chb_isOffLine,chb_isUse,chb_isNotUse;

    //主界面
    private SwipeRefreshView mSwipeRefreshView1;
    private ListView listView1;
    private DrawerLayout dlShow;

    //条件查询界面
    private ListView listView2;
    private Button btn_search;

    //点击返回键的变量
    private volatile boolean isExit = false;
    /**
     * One timer for the activity. It runs the task that clears isExit 2000 ms after the first back
     * press, and onDestroy cancels it, which drops any pending task.
     */
    private Timer timer = new Timer();
    private TimerTask timeTask = null;

    private WellDetailAdapter wellDetailAdapter;
    /**
     * The rows shown in listView1. Refresh and search replace it with a new list rather than
     * clearing it, the 1029 case appends a page to it, and UpdateData hands it to
     * wellDetailAdapter, so the adapter only sees a new list object when UpdateData runs.
     */
    private ArrayList<WellDetail> wellDetailList = new ArrayList<>();

    /**
     * Points at the adapter over whichever list was bound last: initListView2 binds selectList,
     * initListView22 binds searchtList, and the list replies push the rebuilt selectList into it.
     */
    private SelectAdapter selectAdapter;
    /**
     * Entries of the level the drawer shows now, rebuilt by each list reply. The selected flag on
     * an entry marks the current choice.
     */
    private ArrayList<Select> selectList = new ArrayList<>();
    /**
     * Entries of selectList whose names contain the typed text. It holds the same Select objects,
     * not copies, so flags cleared through selectList are cleared here too.
     */
    private ArrayList<Select> searchtList = new ArrayList<>();

    /**
     * The current filter, with "0" meaning nothing chosen at that level; the 全部 entry carries "0",
     * so picking it clears the level. The county is kept only by code, while town, village and
     * well keep both an id and a code. The ids and countyCode go into the well status request; the
     * codes key the child-list requests and the tab checks in onClick.
     */
    private String countyCode = "0",townId = "0",villageId = "0",wellId = "0"
            ,townCode = "0",villageCode="0",wellCode = "0";  //筛选模糊查询的条件

    /**
     * True after 全部打开 has opened every loaded row; each tv_allOpen click flips it together with
     * the label.
     */
    private boolean isAllOpen = false;

    /**
     * 1-based page number for the well status request. Every request sends a page size of "20".
     */
    private int page_data = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_well_status);

        // initView does all the wiring and also starts the first well status request and the
        // county list request.
        initView();
    }

    /**
     * Finds the views, wires the clicks, builds the row adapter in initEvent, attaches the name
     * filter, then starts page 1 and the county list. The adapters are in place before this method
     * returns, and the replies can only be handled after that, because they arrive as mHandler
     * messages on this same main thread.
     */
    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_select = (ImageView) findViewById(R.id.img_select);
        img_select.setOnClickListener(this);

        tv_title.setText("机井状态");

        tv_allOpen = (TextView) findViewById(R.id.tv_allOpen);

        mSwipeRefreshView1 = (SwipeRefreshView) findViewById(R.id.srl);
        listView1 = (ListView) findViewById(R.id.lv1);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        dlShow = (DrawerLayout) findViewById(R.id.dlShow);

        //筛选界面
        et_select = (EditText) findViewById(R.id.et_select);
        tv_county2 = (TextView) findViewById(R.id.tv_county2);
        tv_town2 = (TextView) findViewById(R.id.tv_town2);
        tv_village2 = (TextView) findViewById(R.id.tv_village2);
        tv_wellStatus = (TextView) findViewById(R.id.tv_wellStatus);
        tv_well2 = (TextView) findViewById(R.id.tv_well2);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        chb_isOnline = (CheckBox) findViewById(R.id.chb_isOnline);
        chb_isOffLine = (CheckBox) findViewById(R.id.chb_isOffLine);
        chb_isUse = (CheckBox) findViewById(R.id.chb_isUse);
        chb_isNotUse = (CheckBox) findViewById(R.id.chb_isNotUse);
        listView2 = (ListView) findViewById(R.id.lv2);
        btn_search = (Button) findViewById(R.id.btn_search);

        tv_allOpen.setOnClickListener(this);
        tv_county2.setOnClickListener(this);
        tv_town2.setOnClickListener(this);
        tv_village2.setOnClickListener(this);
        tv_wellStatus.setOnClickListener(this);
        tv_well2.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        initEvent();

        //edittext输入监听，筛选列表
        et_select.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");

                // Rebuilds the filter from selectList on every change. Matching is a
                // case-sensitive substring test, so empty text matches every entry. For example,
                // typing "B" over entries named "AB", "BC" and "CD" keeps "AB" and "BC". The
                // result is bound through initListView22, which replaces the adapter and its click
                // listener.
                searchtList = new ArrayList<>();
                for(int i=0;i<selectList.size();i++) {
                    if(selectList.get(i).getName().contains(et_select.getText().toString())) {
                        searchtList.add(selectList.get(i));
                    }
                }
                initListView22();
            }
        });

        //第一次进入加载数据
        WellStatusThread thread = new WellStatusThread(this,mHandler,countyCode,townId,
                villageId,wellId,chb_isOnline.isChecked() ? "1" : "0",chb_isOffLine.isChecked() ? "1" : "0"
                ,chb_isUse.isChecked() ? "1" : "0",chb_isNotUse.isChecked() ? "1" : "0",page_data+""
                ,"20");
        // Page 1 with the start filter: every place value "0" and the four flags taken from the
        // check boxes. The reply is handled in the 1029 case.
        thread.start();
        // The progress overlay goes on getParent(), the group activity hosting this one; each
        // reply case in mHandler hides it first.
        Util.showOperaProgress(getParent(),"查询中");

        // Gives selectAdapter its first value, bound to the still-empty selectList; the list reply
        // cases call updateItemsData on it.
        initListView2();

        //初始化查询条件列表
        SELECT_LEVEL = 1; // the static may still hold an earlier instance's level
        new CountyListThread(this,mHandler).start();
    }

    //筛选后的查询条件列表初始化
    private void initListView22(){
        // Runs on every text change. It binds a new adapter over searchtList and replaces the
        // click listener, so positions from a tap index into the filtered list.
        selectAdapter = new SelectAdapter(this, searchtList);
        listView2.setAdapter(selectAdapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every entry of the level list is cleared first, hidden ones too, so the branch
                // below always ticks the tapped entry. One entry is selected at a time, and a
                // second tap keeps it selected.
                for(int i=0;i<selectList.size();i++) {
                    selectList.get(i).setSelect(false);
                }

                if(searchtList.get(position).isSelect()) {
                    searchtList.get(position).setSelect(false);
                } else {
                    searchtList.get(position).setSelect(true);
                }

                // Picking a level takes its value and resets every level below it to "0", so a
                // later request never pairs a new town with an old village. For example, at level
                // 2, tapping a town with id 12 and code 3401 sets townId 12 and townCode 3401 and
                // clears the village and well values. Level 5 changes only the well.
                if(SELECT_LEVEL == 1) {
                    countyCode = searchtList.get(position).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if(SELECT_LEVEL == 2) {
                    townId = searchtList.get(position).getId();
                    townCode = searchtList.get(position).getCode();
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if(SELECT_LEVEL == 3) {
                    villageId = searchtList.get(position).getId();
                    villageCode = searchtList.get(position).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if(SELECT_LEVEL == 5) {
                    wellId = searchtList.get(position).getId();
                    wellCode = searchtList.get(position).getCode();
                }

                // searchtList shares its objects with selectList, so the flag set here also shows
                // up when the unfiltered list is bound again.
                selectAdapter.updateItemsData(searchtList);
            }
        });
    }

    //查询条件结果显示列表初始化
    private void initListView2(){
        // Binds the unfiltered level list. Each tab switch calls this after clearing the text box,
        // because the clear fires afterTextChanged, which would otherwise leave the adapter on the
        // filtered copy.
        selectAdapter = new SelectAdapter(this, selectList);
        listView2.setAdapter(selectAdapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same single-choice rule as in the filtered list: all flags are cleared, so
                // the check below always selects the tapped entry. The listener reads the
                // selectList field at tap time, so it sees the list built by the latest reply.
                for(int i=0;i<selectList.size();i++) {
                    selectList.get(i).setSelect(false);
                }

                if(selectList.get(position).isSelect()) {
                    selectList.get(position).setSelect(false);
                } else {
                    selectList.get(position).setSelect(true);
                }

                // The same cascade as in initListView22: the chosen level is taken and lower
                // levels are reset to "0".
                if(SELECT_LEVEL == 1) {
                    countyCode = selectList.get(position).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if(SELECT_LEVEL == 2) {
                    townId = selectList.get(position).getId();
                    townCode = selectList.get(position).getCode();
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if(SELECT_LEVEL == 3) {
                    villageId = selectList.get(position).getId();
                    villageCode = selectList.get(position).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if(SELECT_LEVEL == 5) {
                    wellId = selectList.get(position).getId();
                    wellCode = selectList.get(position).getCode();
                }

                selectAdapter.updateItemsData(selectList);


            }
        });
    }

    private void initEvent() {

        // Starts with an empty list given to the adapter; the 1029 case appends to wellDetailList
        // and passes it back in through UpdateData.
        wellDetailList = new ArrayList<>();
        wellDetailAdapter = new WellDetailAdapter(this,wellDetailList);

        listView1.setAdapter(wellDetailAdapter);

        mSwipeRefreshView1.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView1.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);

        mSwipeRefreshView1.setItemCount(5);
        mSwipeRefreshView1.measure(0,0);

        mSwipeRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A new list is started and the page reset before the request so the reply starts
                // a fresh page 1. The adapter keeps showing the old rows until UpdateData.
                wellDetailList = new ArrayList<>();
                page_data = 1;
                WellStatusThread thread = new WellStatusThread(WellStatusActivity.this,mHandler,countyCode,townId,
                        villageId,wellId,chb_isOnline.isChecked() ? "1" : "0",chb_isOffLine.isChecked() ? "1" : "0"
                        ,chb_isUse.isChecked() ? "1" : "0",chb_isNotUse.isChecked() ? "1" : "0",page_data+""
                        , "20");
                // A refresh shows no progress overlay; the swipe indicator is stopped at the top
                // of the 1029 case.
                thread.start();
            }
        });

        //列表滚动到底自动加载更多
        mSwipeRefreshView1.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    /**
     * Hands the current row list to the adapter, shows the no-data view when it is empty, and stops
     * both the refresh and the load-more indicators.
     */
    private void UpdateData(){

        // The list object is passed each time because refresh and search replace wellDetailList
        // with a new instance that the adapter has not seen yet.
        wellDetailAdapter.updateItemsData(wellDetailList);
        // An empty list, for example page 1 with no rows, shows ll_nodata; any row hides it.
        ll_nodata.setVisibility(wellDetailList.size() > 0 ? View.GONE : View.VISIBLE);

        if (mSwipeRefreshView1.isRefreshing()) {
            mSwipeRefreshView1.setRefreshing(false);
        }

        // Any exception thrown by setLoading is caught and dropped, so UpdateData returns normally
        // past this point.
        try {
            mSwipeRefreshView1.setLoading(false);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for the next page using the filter fields and check boxes as they stand now. These can
     * differ from page 1 if the drawer was changed without pressing search. The rows arrive in the
     * 1029 case and are appended.
     */
    private void loadMoreData(){

        // Incremented before the request, so the first load-more asks for page 2. The 1029 reply
        // takes it back when the page does not come.
        page_data++;
        WellStatusThread thread = new WellStatusThread(this,mHandler,countyCode,townId,
                villageId,wellId,chb_isOnline.isChecked() ? "1" : "0",chb_isOffLine.isChecked() ? "1" : "0"
                ,chb_isUse.isChecked() ? "1" : "0",chb_isNotUse.isChecked() ? "1" : "0",page_data+""
                ,"20");
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // Goes back through the hosting group: the group starts or shows the activity
                // under the id UseWaterActivity and takes over its window.
                gotoNextActivity(UseWaterActivity.class, "UseWaterActivity");
                break;
            case R.id.img_select:
                // The filter drawer opens from the right edge, and the same icon closes it.
                if(dlShow.isDrawerOpen(Gravity.RIGHT)) {
                    dlShow.closeDrawers();
                } else {
                    dlShow.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_allOpen:
                // Flips the open flag on every loaded row at once and redraws through UpdateData.
                // Rows from pages loaded later are not touched by isAllOpen.
                if(isAllOpen) {
                    isAllOpen = false;
                    for(int i=0;i<wellDetailList.size();i++) {
                        wellDetailList.get(i).setOpen(false);
                    }
                    UpdateData();
                    tv_allOpen.setText("全部打开");
                } else {
                    isAllOpen = true;
                    for(int i=0;i<wellDetailList.size();i++) {
                        wellDetailList.get(i).setOpen(true);
                    }
                    UpdateData();
                    tv_allOpen.setText("全部关闭");
                }
                break;
            // Each place tab highlights itself in #2396F3, greys the others, shows the list and
            // filter box, clears the text, rebinds the unfiltered list, sets SELECT_LEVEL and
            // requests that level's entries. SELECT_LEVEL has to be set before the reply arrives,
            // because both updateListView2 and later taps branch on it.
            case R.id.tv_county2:
                tv_county2.setTextColor(Color.parseColor("#2396F3"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_wellStatus.setTextColor(Color.parseColor("#333333"));

                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);

                et_select.setHint("请输入县/区");
                et_select.getText().clear();

                //刷新列表
                initListView2();

                SELECT_LEVEL = 1;

                new CountyListThread(this,mHandler).start();

                Util.showOperaProgress(getParent(),"查询中");
                break;
            case R.id.tv_town2:
                // A town list needs a county. A null, empty or "0" countyCode (the 全部 entry) shows
                // a hint instead, and the town list is requested by countyCode.
                if(countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(WellStatusActivity.this,"请先选择查询的县区");
                } else {
                    tv_county2.setTextColor(Color.parseColor("#333333"));
                    tv_town2.setTextColor(Color.parseColor("#2396F3"));
                    tv_village2.setTextColor(Color.parseColor("#333333"));
                    tv_well2.setTextColor(Color.parseColor("#333333"));
                    tv_wellStatus.setTextColor(Color.parseColor("#333333"));

                    listView2.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.VISIBLE);
                    ll_date.setVisibility(View.GONE);

                    et_select.setHint("请输入镇名称");
                    et_select.getText().clear();

                    //刷新列表
                    initListView2();

                    SELECT_LEVEL = 2;

                    new TownListThread(this,mHandler,countyCode).start();

                    Util.showOperaProgress(getParent(),"查询中");
                }
                break;
            case R.id.tv_village2:
                // The checks run top-down, so the hint names the first level that is missing. The
                // village list is requested by townCode.
                if(countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(WellStatusActivity.this,"请先选择查询的县区");
                } else if(townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(WellStatusActivity.this,"请先选择查询的镇");
                } else {
                    tv_county2.setTextColor(Color.parseColor("#333333"));
                    tv_town2.setTextColor(Color.parseColor("#333333"));
                    tv_village2.setTextColor(Color.parseColor("#2396F3"));
                    tv_well2.setTextColor(Color.parseColor("#333333"));
                    tv_wellStatus.setTextColor(Color.parseColor("#333333"));

                    listView2.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.VISIBLE);
                    ll_date.setVisibility(View.GONE);

                    et_select.setHint("请输入村名称");
                    et_select.getText().clear();

                    //刷新列表
                    initListView2();

                    SELECT_LEVEL = 3;

                    new VillageListThread(this,mHandler,townCode).start();

                    Util.showOperaProgress(getParent(),"查询中");
                }
                break;
            case R.id.tv_well2:
                // Needs county, town and village codes. The well list is requested by villageCode,
                // and its reply adds no 全部 entry.
                if(countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(WellStatusActivity.this,"请先选择查询的县区");
                } else if(townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(WellStatusActivity.this,"请先选择查询的镇");
                } else if(villageCode == null || villageCode.equals("") || villageCode.equals("0")) {
                    ToastUtil.showText(WellStatusActivity.this,"请先选择查询的村");
                } else {
                    tv_county2.setTextColor(Color.parseColor("#333333"));
                    tv_town2.setTextColor(Color.parseColor("#333333"));
                    tv_village2.setTextColor(Color.parseColor("#333333"));
                    tv_well2.setTextColor(Color.parseColor("#2396F3"));
                    tv_wellStatus.setTextColor(Color.parseColor("#333333"));

                    listView2.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.VISIBLE);
                    ll_date.setVisibility(View.GONE);

                    et_select.setHint("请输入机井名称");
                    et_select.getText().clear();

                    //刷新列表
                    initListView2();

                    // The reply and tap code test for exactly 1, 2, 3 and 5, so this is the well
                    // level.
                    SELECT_LEVEL = 5;

                    new WellListThread(this,mHandler,villageCode).start();

                    Util.showOperaProgress(getParent(),"查询中");
                }
                break;
            // The state tab hides the place list and filter box and shows ll_date; SELECT_LEVEL
            // and the place filter stay as they were.
            case R.id.tv_wellStatus:
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_wellStatus.setTextColor(Color.parseColor("#2396F3"));

                listView2.setVisibility(View.GONE);
                ll_search.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_reset:  //清空重置
                clearSelectData();
                break;
            case R.id.btn_search:  //查询条件查询
                // Closes the drawer, then runs page 1 with the current filter on a new list, which
                // the 1029 case fills.
                dlShow.closeDrawers();

                page_data = 1;
                wellDetailList = new ArrayList<>();
                WellStatusThread thread = new WellStatusThread(this,mHandler,countyCode,townId,
                        villageId,wellId,chb_isOnline.isChecked() ? "1" : "0",chb_isOffLine.isChecked() ? "1" : "0"
                        ,chb_isUse.isChecked() ? "1" : "0",chb_isNotUse.isChecked() ? "1" : "0",page_data+""
                        ,"20");
                thread.start();
                Util.showOperaProgress(getParent(),"查询中");

                break;
            default:

                break;
        }
    }

    /**
     * Runs after each list reply and marks the entry that matches the current choice, so a
     * reopened level shows what was picked. Level 1 matches on code because county entries have an
     * empty id. The other levels match on id and copy that entry's code back into townCode,
     * villageCode or wellCode. For example, with countyCode "0" the 全部 entry (code "0") is marked.
     * Well lists have no 全部 entry, so with wellId "0" a well is marked only if its id is "0".
     */
    private void updateListView2() {
        for(int i=0;i<selectList.size();i++) {
            if(SELECT_LEVEL == 1) {
                if (selectList.get(i).getCode().equals(countyCode)) {
                    selectList.get(i).setSelect(true);
                }
            } else if(SELECT_LEVEL == 2) {
                if (selectList.get(i).getId().equals(townId)) {
                    selectList.get(i).setSelect(true);
                    townCode = selectList.get(i).getCode();
                }
            } else if(SELECT_LEVEL == 3) {
                if (selectList.get(i).getId().equals(villageId)) {
                    selectList.get(i).setSelect(true);
                    villageCode = selectList.get(i).getCode();
                }
            } else if(SELECT_LEVEL == 5) {
                if (selectList.get(i).getId().equals(wellId)) {
                    selectList.get(i).setSelect(true);
                    wellCode = selectList.get(i).getCode();
                }
            }
        }

        selectAdapter.updateItemsData(selectList);
        // Scrolls toward each selected entry in order; if several are selected, the last call
        // wins.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isSelect()) {
                listView2.smoothScrollToPosition(i);
            }
        }
    }

    /**
     * Returns the drawer to the county tab and sets countyCode, townId, villageId, wellId,
     * page_data and SELECT_LEVEL back to their start values, then reloads the county list. The
     * rows already shown stay until the next search, refresh or load-more.
     */
    private void clearSelectData() {
        et_select.getText().clear();
        tv_county2.setTextColor(Color.parseColor("#2396F3"));
        tv_town2.setTextColor(Color.parseColor("#333333"));
        tv_village2.setTextColor(Color.parseColor("#333333"));
        tv_well2.setTextColor(Color.parseColor("#333333"));
        tv_wellStatus.setTextColor(Color.parseColor("#333333"));

        listView2.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.VISIBLE);
        ll_date.setVisibility(View.GONE);

        et_select.setHint("请输入县/区");
        et_select.getText().clear();
        initListView2();

        countyCode = "0";
        townId = "0";
        villageId = "0";
        wellId = "0";
        page_data = 1;
        SELECT_LEVEL = 1;

        new CountyListThread(this,mHandler).start();

        Util.showOperaProgress(getParent(),"查询中");
    }

    /**
     * Starts aty inside UseWaterGroupTab.group under the given id and makes the group show that
     * activity's decor view, so the switch happens inside the group's content area.
     */
    private void gotoNextActivity(Class<?> aty, String id) {
        Intent mIntent = new Intent(WellStatusActivity.this, aty);
        Window wind = UseWaterGroupTab.group.getLocalActivityManager().startActivity(id,
                mIntent);
        View decorView = wind.getDecorView();
        UseWaterGroupTab.group.setContentView(decorView);
    }

    //两秒内点击两次退出程序
    @Override
    public void onBackPressed() {
        // The first press sets isExit and schedules its reset; a second press before the 2000 ms
        // task runs finishes the activity. isExit is volatile because the timer thread writes it
        // and the main thread reads it.
        if(isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(),"再按一次退出程序");
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timeTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the timer thread and drops a pending reset task. Scheduling on this
        // timer after cancel throws IllegalStateException.
        timer.cancel();
    }

    /**
     * Created with no Looper argument while the activity is built on the main thread, so it uses
     * the main looper and every case runs there. Each case calls msg.obj.toString() first, so a
     * sender must put a non-null object in msg.obj.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1005 :  //刷新token结果
                    Util.hideOperaProgress();
                    String data_reFreshToken = msg.obj.toString();

                    if (data_reFreshToken != null && !data_reFreshToken.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_reFreshToken);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            // This case has only the success, dialog and toast branches. For
                            // example, 10000000 % 1000 = 0 counts as success and stores the new
                            // accessToken under "Token", while 20000005 leaves remainder 5 and a
                            // leading 2, so it gives a toast.
                            if(resultCode % 1000L == 0L) {
                                //刷新成功
                                JSONObject jsonBD = new JSONObject(data);

                                SharedPreferences sp = getSharedPreferences("water_platform", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("Token", jsonBD.getString("accessToken"));
                                editor.commit();
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1012 :  //县区列表
                    Util.hideOperaProgress();
                    String data_Countylist = msg.obj.toString();

                    // Replaced before parsing and handed to the adapter, so on any path that misses
                    // updateListView2 the drawer shows the empty list.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (data_Countylist != null && !data_Countylist.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_Countylist);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            // The result code is tested in this order: remainder 6 or 7 mod
                            // 10000000, then last three digits 000 for success, then leading digit
                            // 1 for a dialog or 2 for a toast. For example, 10000006 starts a
                            // token refresh, 10000123 shows a dialog, 20000000 counts as success
                            // because mod 1000 is tested first, and 30000001 matches no branch and
                            // does nothing.
                            if(resultCode % 10000000L == 6L) {  //需要刷新token
                                new RefreshTokenThread(WellStatusActivity.this,mHandler).start();
                            } else if(resultCode % 10000000L == 7L) {  //异地登录
                                Util.othersLoginDialog(getParent(), WellStatusActivity.this);
                            } else if(resultCode % 1000L == 0L) {
                                JSONArray ja = new JSONArray(data);

                                // The 全部 entry comes first with id and code "0", so picking it
                                // resets the level to nothing chosen and matches the start value
                                // in updateListView2.
                                Select mselect = new Select();
                                mselect.setId("0");
                                mselect.setCode("0");
                                mselect.setName("全部");
                                selectList.add(mselect);

                                for(int i=0;i<ja.length();i++) {
                                    JSONObject jsonBD = ja.getJSONObject(i);

                                    Select select = new Select();
                                    // County entries get an empty id. The county choice is kept by
                                    // code, and updateListView2 matches counties on code.
                                    select.setId("");
                                    select.setCode(jsonBD.getString("countyCode"));
                                    select.setName(jsonBD.getString("countyName"));

                                    selectList.add(select);
                                }

                                // Marks the current choice in the rebuilt list and passes it to
                                // the adapter.
                                updateListView2();
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1013 :  //镇列表
                    Util.hideOperaProgress();
                    String data_Townlist = msg.obj.toString();

                    // The same shape as the county reply: the 全部 entry, then one entry per town
                    // built from townId, townCode and townName.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (data_Townlist != null && !data_Townlist.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_Townlist);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if(resultCode % 10000000L == 6L) {  //需要刷新token
                                new RefreshTokenThread(WellStatusActivity.this,mHandler).start();
                            } else if(resultCode % 10000000L == 7L) {  //异地登录
                                Util.othersLoginDialog(getParent(), WellStatusActivity.this);
                            } else if(resultCode % 1000L == 0L) {

                                JSONArray ja = new JSONArray(data);

                                Select mselect = new Select();
                                mselect.setId("0");
                                mselect.setCode("0");
                                mselect.setName("全部");
                                selectList.add(mselect);

                                for(int i=0;i<ja.length();i++) {
                                    JSONObject jsonBD = ja.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(jsonBD.getString("townId"));
                                    select.setCode(jsonBD.getString("townCode"));
                                    select.setName(jsonBD.getString("townName"));

                                    selectList.add(select);
                                }

                                updateListView2();
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1014 :  //村列表
                    Util.hideOperaProgress();
                    String data_Villagelist = msg.obj.toString();

                    // The same shape again, with villageId, villageCode and villageName per entry.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (data_Villagelist != null && !data_Villagelist.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_Villagelist);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if(resultCode % 10000000L == 6L) {  //需要刷新token
                                new RefreshTokenThread(WellStatusActivity.this,mHandler).start();
                            } else if(resultCode % 10000000L == 7L) {  //异地登录
                                Util.othersLoginDialog(getParent(), WellStatusActivity.this);
                            } else if(resultCode % 1000L == 0L) {

                                JSONArray ja = new JSONArray(data);

                                Select mselect = new Select();
                                mselect.setId("0");
                                mselect.setCode("0");
                                mselect.setName("全部");
                                selectList.add(mselect);

                                for(int i=0;i<ja.length();i++) {
                                    JSONObject jsonBD = ja.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(jsonBD.getString("villageId"));
                                    select.setCode(jsonBD.getString("villageCode"));
                                    select.setName(jsonBD.getString("villageName"));

                                    selectList.add(select);
                                }

                                updateListView2();
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1015 :  //农户列表
                    Util.hideOperaProgress();
                    String data_Farmerlist = msg.obj.toString();

                    // The same shape, with entries built from farmerId, farmerCode and farmerName.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (data_Farmerlist != null && !data_Farmerlist.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_Farmerlist);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if(resultCode % 10000000L == 6L) {  //需要刷新token
                                new RefreshTokenThread(WellStatusActivity.this,mHandler).start();
                            } else if(resultCode % 10000000L == 7L) {  //异地登录
                                Util.othersLoginDialog(getParent(), WellStatusActivity.this);
                            } else if(resultCode % 1000L == 0L) {

                                JSONArray ja = new JSONArray(data);

                                Select mselect = new Select();
                                mselect.setId("0");
                                mselect.setCode("0");
                                mselect.setName("全部");
                                selectList.add(mselect);

                                for(int i=0;i<ja.length();i++) {
                                    JSONObject jsonBD = ja.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(jsonBD.getString("farmerId"));
                                    select.setCode(jsonBD.getString("farmerCode"));
                                    select.setName(jsonBD.getString("farmerName"));

                                    selectList.add(select);
                                }

                                updateListView2();
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1016 :  //机井列表
                    Util.hideOperaProgress();
                    String data_Welllist = msg.obj.toString();

                    // Unlike the other lists, no 全部 entry is added, so the list holds only wells.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (data_Welllist != null && !data_Welllist.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_Welllist);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if(resultCode % 10000000L == 6L) {  //需要刷新token
                                new RefreshTokenThread(WellStatusActivity.this,mHandler).start();
                            } else if(resultCode % 10000000L == 7L) {  //异地登录
                                Util.othersLoginDialog(getParent(), WellStatusActivity.this);
                            } else if(resultCode % 1000L == 0L) {

                                JSONArray ja = new JSONArray(data);

                                for(int i=0;i<ja.length();i++) {
                                    JSONObject jsonBD = ja.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(jsonBD.getString("wellId"));
                                    select.setCode(jsonBD.getString("wellCode"));
                                    select.setName(jsonBD.getString("wellName"));

                                    selectList.add(select);
                                }

                                updateListView2();
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1029 :  //机井状态列表
                    Util.hideOperaProgress();
                    // The indicators stop before parsing, so they end even when the reply fails.
                    // loaded records whether a page was appended.
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    String data_Well_Status = msg.obj.toString();
                    boolean loaded = false;

                    if (data_Well_Status != null && !data_Well_Status.equals("")) {
                        try {
                            JSONObject json = new JSONObject(data_Well_Status);

                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if(resultCode % 10000000L == 6L) {  //需要刷新token
                                new RefreshTokenThread(WellStatusActivity.this,mHandler).start();
                            } else if(resultCode % 10000000L == 7L) {  //异地登录
                                Util.othersLoginDialog(getParent(), WellStatusActivity.this);
                            } else if(resultCode % 1000L == 0L) {

                                JSONObject jsonBD = new JSONObject(data);

                                // total is read only to require it: a reply without it throws
                                // JSONException, and no rows are added.
                                jsonBD.getString("total");
                                // rows arrives as a string and is parsed again as an array. On
                                // page 1, an empty array leaves the list empty, and UpdateData
                                // then shows ll_nodata.
                                JSONArray rows = new JSONArray(jsonBD.getString("rows"));

                                for(int i=0;i<rows.length();i++) {
                                    JSONObject jsonBD2 = rows.getJSONObject(i);

                                    WellDetail mWellDetail = new WellDetail();
                                    mWellDetail.setRegionName(jsonBD2.getString("regionName"));
                                    mWellDetail.setTownName(jsonBD2.getString("townName"));
                                    mWellDetail.setVillageName(jsonBD2.getString("villageName"));
                                    mWellDetail.setWellNum(jsonBD2.getString("wellNum"));
                                    mWellDetail.setWellName(jsonBD2.getString("wellName"));
                                    mWellDetail.setPhone(jsonBD2.getString("phone"));
                                    mWellDetail.setFarmerName(jsonBD2.getString("farmerName"));
                                    mWellDetail.setUpdateTime(jsonBD2.getString("updateTime"));
                                    mWellDetail.setIsUsing(jsonBD2.getString("isUsing"));
                                    mWellDetail.setIsOnline(jsonBD2.getString("isOnline"));

                                    // Rows are appended. Refresh and search start a new list before
                                    // requesting page 1, and load-more keeps what is there.
                                    wellDetailList.add(mWellDetail);
                                }

                                UpdateData();
                                // An empty page still counts as loaded, so page_data is kept:
                                // after an empty page 3, the next load-more asks for page 4.
                                loaded = true;
                            }else if(resultCode / 10000000L == 1L) {
                                Util.resultDialog(getParent(), message);
                            } else if(resultCode / 10000000L == 2L) {
                                ToastUtil.showText(WellStatusActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WellStatusActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WellStatusActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    // A load-more page that did not come is asked for again by the next one.
                    if(!loaded && page_data > 1) {
                        // For example, load-more raised page_data to 3 and the reply asked for a
                        // token refresh: it drops back to 2, so the next load-more asks for 3
                        // again. Page 1 is never lowered.
                        page_data--;
                    }
                    break;
                default :

                    break;
            }
            super.handleMessage(msg);
        }
    };
}
