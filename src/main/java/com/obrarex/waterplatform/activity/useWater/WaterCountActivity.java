/*
 * Shows water-use statistics as a paged list at five levels (county, town, village, farmer and
 * well), with a filter panel for picking a region at each level and a date range. Queries are
 * started as threads that are given mHandler, and mHandler parses the JSON replies by message
 * code: 1012 to 1016 rebuild the picker's selectList, 1017 to 1021 append rows to one level's
 * cached list and show it through UpdateData, and 1005 saves a renewed token. DATA_LEVEL decides
 * which list, page counter and query refresh, load-more, search and back use, and SELECT_LEVEL
 * decides which region fields a picker tap writes. Row buttons drill down one level from the row's
 * ids, and refuseBack with the canBack flags lets the back arrow return to the cached list of the
 * level above. Region fields hold "0" for none, and choosing a level resets the fields below it to
 * "0".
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
import com.obrarex.waterplatform.adapter.UseWaterCountAdapter;
import com.obrarex.waterplatform.model.Select;
import com.obrarex.waterplatform.model.UseWaterCount;
import com.obrarex.waterplatform.thread.dropdownList.CountyListThread;
import com.obrarex.waterplatform.thread.dropdownList.FarmerListThread;
import com.obrarex.waterplatform.thread.dropdownList.TownListThread;
import com.obrarex.waterplatform.thread.dropdownList.VillageListThread;
import com.obrarex.waterplatform.thread.dropdownList.WellListThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.waterCount.WaterCountThread_county;
import com.obrarex.waterplatform.thread.waterCount.WaterCountThread_farmer;
import com.obrarex.waterplatform.thread.waterCount.WaterCountThread_town;
import com.obrarex.waterplatform.thread.waterCount.WaterCountThread_village;
import com.obrarex.waterplatform.thread.waterCount.WaterCountThread_well;
import com.obrarex.waterplatform.util.MyDatePickerDialog;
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

/**
 * Runs inside the activity group UseWaterGroupTab.group, so progress, date and message dialogs are
 * attached to getParent(), and leaving through the back arrow swaps the group's content view.
 * mHandler is created while the activity is built on the main thread, so every reply is parsed on
 * that thread and can touch views and fields directly. The one exception is the Timer task in
 * onBackPressed, which writes isExit from the Timer's thread.
 */
public class WaterCountActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back, img_select, img_county, img_town, img_village, img_farmer, img_well;
    /**
     * The tabs without a 2 switch the statistics list between levels and start a query. The tabs
     * ending in 2 switch the picker in the filter panel to one level and load its region list.
     * tv_date swaps the picker for the two date fields.
     */
    private TextView tv_title, tv_county, tv_town, tv_village, tv_farmer, tv_well, tv_county2, tv_town2, tv_village2, tv_farmer2, tv_well2, tv_date;
    private DrawerLayout dlShow;
    /**
     * et_select filters the picker entries by name as the text changes. The two date fields are
     * read again as text by every query, so an edited date takes effect with the next refresh,
     * search, load-more or tab switch, not at once.
     */
    private EditText et_select, et_satrtDate, et_endDate;
    /**
     * ll_nodata shows when the list of the current level is empty. ll_search (with listView2) and
     * ll_date take turns in the filter panel, and exactly one of the two is visible after each
     * picker tab, date tab or reset.
     */
    private LinearLayout ll_nodata, ll_date, ll_search;
    //下拉刷新绑定控件
    private SwipeRefreshView mSwipeRefreshView1;
    /**
     * listView1 shows the statistics rows of DATA_LEVEL through useWaterCountAdapter. listView2
     * shows the region entries of SELECT_LEVEL through selectAdapter.
     */
    private ListView listView1, listView2;
    private Button btn_search, btn_reset;
    /**
     * initListView2 binds this adapter to selectList, and initListView22 binds it to searchtList.
     * Each call makes a new adapter and assigns it here, so every later updateItemsData call goes
     * to whichever adapter was made last, even if it was built on the filtered list.
     */
    private SelectAdapter selectAdapter;
    /**
     * Decides which selection fields a tap in listView2 writes and how updateListView2 matches
     * entries. Static, so onCreate sets it back to 1 for a new page.
     */
    public static int SELECT_LEVEL = 1;//记录查询级别（初始为县/区,1）， 在列表中点击条目时调用，用来区别
    /**
     * Picks the list, page counter and thread used by refresh, load-more, search and the back
     * button. The refreshData_ and backData_ methods change it; static, so onCreate sets it back
     * to 1 to match the first query in initView, the county query.
     */
    public static int DATA_LEVEL = 1;//记录数据级别（初始为县/区,1），用来判断当前列表为哪一级
    //----------------------------------退出程序处理部分------------------------------------------
    private volatile boolean isExit = false;
    /**
     * A single Timer serves every back press, and each first press schedules a new task on it.
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Only the latest task is kept. A press after the two-second reset schedules a fresh task on
     * the same timer.
     */
    private TimerTask timeTask = null;
    //----------------------------------数据处理部分-------------------------------------------
    private UseWaterCountAdapter useWaterCountAdapter;
    /**
     * There is one cached list per level. The reply cases append to these lists, so refresh,
     * search and the level tabs assign a new list before their request to start clean from page 1.
     * The backData_ methods show a cached list again without a request, which is why the other
     * levels are left untouched.
     */
    private ArrayList<UseWaterCount> waterCountList_county = new ArrayList<>();
    private ArrayList<UseWaterCount> waterCountList_town = new ArrayList<>();
    private ArrayList<UseWaterCount> waterCountList_village = new ArrayList<>();
    private ArrayList<UseWaterCount> waterCountList_farmer = new ArrayList<>();
    private ArrayList<UseWaterCount> waterCountList_well = new ArrayList<>();
    /**
     * These are one-based page numbers per level, sent as text together with the page size "20".
     * loadMoreData raises the counter of the current level before its request, and refresh, search
     * and the level tabs set it back to 1. Example: two load-more gestures on the county level
     * after the first load send pages "2" and then "3".
     */
    private int page_county = 1, page_town = 1, page_village = 1, page_farmer = 1, page_well = 1;
    //-------------------------------（第二层级）筛选布局数据处理------------------------------------------------
    private ArrayList<Select> selectList = new ArrayList<>(), searchtList = new ArrayList<>();
    //记录当前需要查询的地区编号
    private String countyCode = "0", townId = "0", villageId = "0", farmerId = "0";//用于查询是的参数
    /**
     * The codes look up entries in the picker lists. Towns are asked for by countyCode, villages
     * by townCode, and farmers and wells by villageCode. A code is set by a picker tap, by
     * updateListView2 copying it from the entry whose id matches, or by the lookups in the row
     * buttons.
     */
    private String townCode = "0", villageCode = "0", farmerCode = "0", wellCode = "0";//用于地址选择
    /**
     * The ids go to the statistics queries, together with countyCode. "0" is what every reset
     * writes, and it is also the id and code of the 全部 entry at the top of most picker lists.
     */
    private String wellId = "0";//用于查询是的参数

    //记录能否回退到上一级列表
    private boolean canBackCounty = false;
    /**
     * canBackCounty is set by drilling into a county row, canBackTown by drilling into a town row,
     * and canBackVillage by drilling into a village row. backData_town reads canBackCounty and
     * backData_village reads canBackTown to decide whether one more back press may climb a further
     * level. Every level tab clears all three flags.
     */
    private boolean canBackTown = false;
    private boolean canBackVillage = false;
    //用来判断是否需要返回上层列表数据（保证'返回按钮'及其事件的正确执行）
    private boolean refuseBack = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_count);
        SELECT_LEVEL = 1;
        DATA_LEVEL = 1;
        // initView binds the views, sets up both lists and starts the first county statistics
        // query and the county picker request, so both static levels must already be 1 by this
        // point.
        initView();
    }

    /**
     * Looks up every view and routes the clicks to onClick, fills the date fields, then starts two
     * requests: county statistics with countyCode "0" at page 1, and the county picker list. Views
     * and adapters must exist before these start, because their replies update listView1,
     * listView2, the swipe view and ll_nodata.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_select = (ImageView) findViewById(R.id.img_select);
        img_select.setOnClickListener(this);

        tv_title.setText("用水统计");

        mSwipeRefreshView1 = (SwipeRefreshView) findViewById(R.id.srl);
        listView1 = (ListView) findViewById(R.id.lv1);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        //------------------------------筛选部分控件------------------------------------
        dlShow = (DrawerLayout) findViewById(R.id.dlShow);
        tv_county = (TextView) findViewById(R.id.tv_county);
        tv_town = (TextView) findViewById(R.id.tv_town);
        tv_village = (TextView) findViewById(R.id.tv_village);
        tv_farmer = (TextView) findViewById(R.id.tv_farmer);
        tv_well = (TextView) findViewById(R.id.tv_well);
        img_county = (ImageView) findViewById(R.id.img_county);
        img_town = (ImageView) findViewById(R.id.img_town);
        img_village = (ImageView) findViewById(R.id.img_village);
        img_farmer = (ImageView) findViewById(R.id.img_farmer);
        img_well = (ImageView) findViewById(R.id.img_well);
        et_select = (EditText) findViewById(R.id.et_select);
        tv_county2 = (TextView) findViewById(R.id.tv_county2);
        tv_town2 = (TextView) findViewById(R.id.tv_town2);
        tv_village2 = (TextView) findViewById(R.id.tv_village2);
        tv_farmer2 = (TextView) findViewById(R.id.tv_farmer2);
        tv_well2 = (TextView) findViewById(R.id.tv_well2);

        tv_date = (TextView) findViewById(R.id.tv_date);
        listView2 = (ListView) findViewById(R.id.lv2);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_satrtDate = (EditText) findViewById(R.id.et_satrtDate);
        et_endDate = (EditText) findViewById(R.id.et_endDate);
        //设置默认起始日期和结束日期
        et_satrtDate.setText(Util.getBeforeDate(6));
        // Both fields are plain text. Every statistics query reads them at call time, so no other
        // field keeps a copy of the dates that could go stale.
        et_endDate.setText(Util.getTheDate());
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        //设置监听事件
        tv_county.setOnClickListener(this);
        tv_town.setOnClickListener(this);
        tv_village.setOnClickListener(this);
        tv_farmer.setOnClickListener(this);
        tv_well.setOnClickListener(this);

        tv_county2.setOnClickListener(this);
        tv_town2.setOnClickListener(this);
        tv_village2.setOnClickListener(this);
        tv_farmer2.setOnClickListener(this);
        tv_well2.setOnClickListener(this);

        tv_date.setOnClickListener(this);
        et_satrtDate.setOnClickListener(this);
        et_endDate.setOnClickListener(this);

        btn_search.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        // This must run before the first request below. It creates useWaterCountAdapter and a
        // fresh waterCountList_county, which the county reply appends to and passes to UpdateData.
        initEvent();//初始化事件
        //---------------------------------------------------------------------------------
        et_select.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                //按输入内容筛选列表
                searchtList = new ArrayList<>();
                // The picker entries are filtered by substring on the name, redone against the
                // whole selectList after each edit. searchtList holds the same Select objects as
                // selectList, so a selection made while filtered is also marked in selectList. An
                // empty filter keeps every entry, because contains("") is true.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getName().contains(et_select.getText().toString())) {
                        searchtList.add(selectList.get(i));
                    }
                }
                // Rebinds listView2 to the filtered list with its own adapter and tap listener.
                // selectList itself is left as it is, and the next initListView2 binds the full
                // list again.
                initListView22();
            }
        });

        // The first query has no region chosen: countyCode "0", page 1, 20 per page, over the
        // default dates.
        new WaterCountThread_county(this, mHandler, countyCode, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_county + "", "20").start();
        // The progress dialog is shown on the parent group activity, and every reply case hides it
        // first thing.
        Util.showOperaProgress(getParent(), "查询中");

        //初始化县/区数据
        initListView2();
        // The 1012 reply fills the selectAdapter that initListView2 has just set.
        new CountyListThread(this, mHandler).start();
    }

    /**
     * Handles taps the same way as initListView2, but on searchtList, whose positions match the
     * filtered rows on screen. Indexing selectList with a filtered position would pick a different
     * entry once the filter has removed any rows.
     */
    private void initListView22() {
        //初始化数据
        selectAdapter = new SelectAdapter(this, searchtList);
        listView2.setAdapter(selectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps at most one entry marked. After the loop the
                // tapped entry is always unmarked, so the branch below marks it, and tapping the
                // same row twice leaves it marked.
                for (int i = 0; i < searchtList.size(); i++) {
                    searchtList.get(i).setSelect(false);
                }
                if (searchtList.get(position).isSelect()) {
                    searchtList.get(position).setSelect(false);
                } else {
                    searchtList.get(position).setSelect(true);
                }

                // County entries carry only a code (their id is "" unless they are 全部), so level 1
                // keeps the code. Levels 2 to 5 keep both the id, for statistics, and the code,
                // for the next picker. Each level resets the fields below it to "0", so a new
                // county is never queried together with a town from another county.
                if (SELECT_LEVEL == 1) {
                    countyCode = searchtList.get(position).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    farmerId = "0";
                    farmerCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 2) {
                    townId = searchtList.get(position).getId();
                    townCode = searchtList.get(position).getCode();
                    villageId = "0";
                    villageCode = "0";
                    farmerId = "0";
                    farmerCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 3) {
                    villageId = searchtList.get(position).getId();
                    villageCode = searchtList.get(position).getCode();
                    farmerId = "0";
                    farmerCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 4) {
                    farmerId = searchtList.get(position).getId();
                    farmerCode = searchtList.get(position).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 5) {
                    farmerId = "0";
                    farmerCode = "0";
                    wellId = searchtList.get(position).getId();
                    wellCode = searchtList.get(position).getCode();
                }
                // Redraws the rows so the new mark shows. Nothing is queried until btn_search,
                // which then uses the fields written here.
                selectAdapter.updateItemsData(searchtList);

            }
        });
    }

    //------------------------------------------筛选部分方法-------------------------------------------------------------------------
    //----------------------------------------------筛选部分初始化-----------------------------------------------------
    private void initListView2() {
        //初始化数据
        selectAdapter = new SelectAdapter(this, selectList);
        // Binds listView2 to the selectList object that exists now. The picker replies assign a
        // new selectList and hand it over through updateItemsData, on arrival and again in
        // updateListView2.
        listView2.setAdapter(selectAdapter);
        // Setting a new listener also replaces the one that initListView22 left, so after a picker
        // tab or reset, taps index the full selectList again.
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

                // selectList is read when the tap happens, so it is the list from the latest
                // picker reply, not the object that was bound when this listener was set. The
                // per-level field rules match those of the filtered handler.
                if (SELECT_LEVEL == 1) {
                    countyCode = selectList.get(position).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    farmerId = "0";
                    farmerCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 2) {
                    townId = selectList.get(position).getId();
                    townCode = selectList.get(position).getCode();
                    villageId = "0";
                    villageCode = "0";
                    farmerId = "0";
                    farmerCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 3) {
                    villageId = selectList.get(position).getId();
                    villageCode = selectList.get(position).getCode();
                    farmerId = "0";
                    farmerCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 4) {
                    farmerId = selectList.get(position).getId();
                    farmerCode = selectList.get(position).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 5) {
                    farmerId = "0";
                    farmerCode = "0";
                    wellId = selectList.get(position).getId();
                    wellCode = selectList.get(position).getCode();
                }
                // Passes the current selectList, which can be a newer object than the one this
                // adapter was built with.
                selectAdapter.updateItemsData(selectList);

            }
        });
    }
    //----------------------------------------------筛选部分初始化--------------------------------------------------------

    private void initEvent() {
        //初始化适配器
        waterCountList_county = new ArrayList<>();
        // btn_onClickCall is a field with an initializer, and all instance initializers run when
        // the activity is constructed, before onCreate, so the adapter never receives null here.
        useWaterCountAdapter = new UseWaterCountAdapter(this, waterCountList_county, btn_onClickCall);
        listView1.setAdapter(useWaterCountAdapter);
        //设置可下拉刷新
        mSwipeRefreshView1.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView1.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView1.setItemCount(5);
        mSwipeRefreshView1.measure(0, 0);
        mSwipeRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the level in DATA_LEVEL is reloaded from page 1, into a new list: the adapter
                // keeps showing the old rows until UpdateData. The other levels keep their cached
                // rows for backData_.
                if (DATA_LEVEL == 1) {
                    waterCountList_county = new ArrayList<>();//保存数据前先清除，防止重复添加数据
                    //当进行下拉刷新时，需要重置当前页为第一页
                    page_county = 1;
                    new WaterCountThread_county(WaterCountActivity.this, mHandler, countyCode, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_county + "", "20").start();
                } else if (DATA_LEVEL == 2) {
                    waterCountList_town = new ArrayList<>();//保存数据前先清除，防止重复添加数据
                    //当进行下拉刷新时，需要重置当前页为第一页
                    page_town = 1;
                    new WaterCountThread_town(WaterCountActivity.this, mHandler, countyCode, townId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_town + "", "20").start();
                } else if (DATA_LEVEL == 3) {
                    waterCountList_village = new ArrayList<>();//保存数据前先清除，防止重复添加数据
                    //当进行下拉刷新时，需要重置当前页为第一页
                    page_village = 1;
                    new WaterCountThread_village(WaterCountActivity.this, mHandler, countyCode, townId, villageId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_village + "", "20").start();
                } else if (DATA_LEVEL == 4) {
                    waterCountList_farmer = new ArrayList<>();//保存数据前先清除，防止重复添加数据
                    //当进行下拉刷新时，需要重置当前页为第一页
                    page_farmer = 1;
                    new WaterCountThread_farmer(WaterCountActivity.this, mHandler, countyCode, townId, villageId, farmerId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_farmer + "", "20").start();
                } else if (DATA_LEVEL == 5) {
                    waterCountList_well = new ArrayList<>();//保存数据前先清除，防止重复添加数据
                    //当进行下拉刷新时，需要重置当前页为第一页
                    page_well = 1;
                    new WaterCountThread_well(WaterCountActivity.this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_well + "", "20").start();
                }
            }
        });

        // A load-more gesture asks for the next page of the current level, and the reply case
        // appends those rows to that level's list.
        mSwipeRefreshView1.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

    }

    //--------------------------更新界面数据----------------------------------
//-------------------------更新数据----------------------------------------
    private void UpdateData(ArrayList<UseWaterCount> waterCounts) {
        // Shows the given rows (or the no-data view when there are none) and stops both the pull
        // and load-more indicators. Any exception from setLoading is swallowed by the empty catch.
        useWaterCountAdapter.updateItemsData(waterCounts);
        // An empty list, including a first-page reply with no rows or a cached list that was never
        // filled, shows ll_nodata instead of rows.
        ll_nodata.setVisibility(waterCounts.size() > 0 ? View.GONE : View.VISIBLE);
        if (mSwipeRefreshView1.isRefreshing()) {
            mSwipeRefreshView1.setRefreshing(false);
        }

        try {
            mSwipeRefreshView1.setLoading(false);
        } catch (Exception e) {
        }
    }

    //-------------加载更多数据-------------------------
    private void loadMoreData() {
        // The counter is raised before the request, so it names the page being asked for. Example:
        // page_town 1 becomes 2, and "2" is sent with the same countyCode, townId and dates. The
        // reply appends to waterCountList_town, so the shown list grows by one page.
        if (DATA_LEVEL == 1) {
            page_county++;
            new WaterCountThread_county(this, mHandler, countyCode, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_county + "", "20").start();
        } else if (DATA_LEVEL == 2) {
            page_town++;
            new WaterCountThread_town(this, mHandler, countyCode, townId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_town + "", "20").start();
        } else if (DATA_LEVEL == 3) {
            page_village++;
            new WaterCountThread_village(this, mHandler, countyCode, townId, villageId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_village + "", "20").start();
        } else if (DATA_LEVEL == 4) {
            page_farmer++;
            new WaterCountThread_farmer(this, mHandler, countyCode, townId, villageId, farmerId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_farmer + "", "20").start();
        } else if (DATA_LEVEL == 5) {
            page_well++;
            // Well queries pass wellId where the farmer query passes farmerId, since wells sit
            // beside farmers under a village.
            new WaterCountThread_well(this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_well + "", "20").start();
        }
    }

    //----------------------------点击事件------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_satrtDate://起始时间选择
                // Both date dialogs attach to the parent group activity and write their result
                // into the field passed to them.
                new MyDatePickerDialog(getParent()).datePickDialog(et_satrtDate, 2, mHandler);
                break;
            case R.id.et_endDate://结束时间选择
                new MyDatePickerDialog(getParent()).datePickDialog(et_endDate, 2, mHandler);
                break;
            case R.id.img_back:
                // refuseBack is true only when the current list was reached through a row button,
                // so back shows the cached list one level up instead of leaving. Each backData_
                // method then sets refuseBack again from the canBack flags, which decides whether
                // the next press climbs once more or leaves.
                if (refuseBack) {
                    if (DATA_LEVEL == 2) {
                        backData_county();
                    } else if (DATA_LEVEL == 3) {
                        backData_town();
                    } else if (DATA_LEVEL == 4) {
                        backData_village();
                    } else if (DATA_LEVEL == 5) {
                        // Well rows are reached from a village row (btnClick_next2), so back from
                        // the well level returns to the village list, not to farmers.
                        backData_village();
                    }
                } else {
                    //返回数据列表
                    gotoNextActivity(UseWaterActivity.class, "UseWaterActivity");
                }
                break;
            case R.id.img_select://地区选择
                // The same icon opens and closes the right-hand drawer.
                if (dlShow.isDrawerOpen(Gravity.RIGHT)) {
                    dlShow.closeDrawers();
                } else {
                    dlShow.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_county://县/区
                // clearSelectData runs first, so the tab's query below goes out with every region
                // field at "0". It also returns the picker to counties and starts the county list
                // request.
                clearSelectData();
                refreshData_county();
                //设置最大权限不能回退
                canBackCounty = false;
                // A level tab is a fresh start, so no drill-down chain is left for the back arrow
                // to follow.
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_town://镇
                clearSelectData();
                refreshData_town();
                //设置最大权限不能回退
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_village://村
                clearSelectData();
                refreshData_village();
                //设置最大权限不能回退
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_farmer://农户
                clearSelectData();
                refreshData_farmer();
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_well://机井
                clearSelectData();
                refreshData_well();
                canBackCounty = false;
                canBackTown = false;
                canBackVillage = false;
                break;
            case R.id.tv_county2://县/区
                // Picker tab: highlights itself, shows the list and search box, empties the
                // filter, rebinds listView2 to selectList and asks for counties. SELECT_LEVEL is
                // set before the reply arrives, so taps on the new entries are read as county
                // picks.
                tv_county2.setTextColor(Color.parseColor("#2396F3"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#333333"));
                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                et_select.setHint("请输入县/区");
                et_select.getText().clear();
                initListView2();
                SELECT_LEVEL = 1;
                new CountyListThread(this, mHandler).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_town2://镇
                // A town list needs a county first. "" and "0" both count as none, since "0" is
                // the reset value and the code of the 全部 entry.
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#2396F3"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#333333"));
                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                et_select.setHint("请输入镇名称");
                et_select.getText().clear();
                initListView2();
                SELECT_LEVEL = 2;
                // Towns are requested by countyCode, villages by townCode, and farmers and wells
                // by villageCode, so each tab checks the codes it depends on.
                new TownListThread(this, mHandler, countyCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_village2://村
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
                // townCode is filled by a town tap or by updateListView2 when a town entry's id
                // matches townId. A townId set only from a row leaves townCode at "0" until the
                // town list is loaded.
                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的镇");
                    return;
                }
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#2396F3"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#333333"));
                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                et_select.setHint("请输入村名称");
                et_select.getText().clear();
                initListView2();
                SELECT_LEVEL = 3;
                new VillageListThread(this, mHandler, townCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_farmer2://农户
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的镇");
                    return;
                }
                // The farmer and well lists both depend on the village code, so both tabs check
                // county, town and village.
                if (villageCode == null || villageCode.equals("") || villageCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的村");
                    return;
                }
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#2396F3"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#333333"));
                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                et_select.setHint("请输入农户名称");
                et_select.getText().clear();
                initListView2();
                SELECT_LEVEL = 4;
                new FarmerListThread(this, mHandler, villageCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_well2://机井
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的镇");
                    return;
                }
                if (villageCode == null || villageCode.equals("") || villageCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的村");
                    return;
                }
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#2396F3"));
                tv_date.setTextColor(Color.parseColor("#333333"));
                listView2.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                et_select.setHint("请输入机井名称");
                et_select.getText().clear();
                initListView2();
                SELECT_LEVEL = 5;
                new WellListThread(this, mHandler, villageCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_date://时间选择
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#2396F3"));
                // The date tab hides the picker list and search box and shows the two date fields.
                // Nothing is queried until btn_search.
                listView2.setVisibility(View.GONE);
                ll_search.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_search://查询
                // Search closes the panel and reruns only the current DATA_LEVEL, with the current
                // region fields and dates, from page 1 into a new list. The other levels keep
                // their cached rows for the back arrow.
                dlShow.closeDrawers();
                //每次搜索重置对应参数
                if (DATA_LEVEL == 1) {
                    page_county = 1;
                    waterCountList_county = new ArrayList<>();
                    new WaterCountThread_county(this, mHandler, countyCode, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_county + "", "20").start();
                    Util.showOperaProgress(getParent(), "查询中");
                } else if (DATA_LEVEL == 2) {
                    page_town = 1;
                    waterCountList_town = new ArrayList<>();
                    new WaterCountThread_town(this, mHandler, countyCode, townId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_town + "", "20").start();
                    Util.showOperaProgress(getParent(), "查询中");
                } else if (DATA_LEVEL == 3) {
                    page_village = 1;
                    waterCountList_village = new ArrayList<>();
                    new WaterCountThread_village(this, mHandler, countyCode, townId, villageId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_village + "", "20").start();
                    Util.showOperaProgress(getParent(), "查询中");
                } else if (DATA_LEVEL == 4) {
                    page_farmer = 1;
                    waterCountList_farmer = new ArrayList<>();
                    new WaterCountThread_farmer(this, mHandler, countyCode, townId, villageId, farmerId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_farmer + "", "20").start();
                    Util.showOperaProgress(getParent(), "查询中");
                } else if (DATA_LEVEL == 5) {
                    page_well = 1;
                    waterCountList_well = new ArrayList<>();
                    new WaterCountThread_well(this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_well + "", "20").start();
                    Util.showOperaProgress(getParent(), "查询中");
                }
                break;
            case R.id.btn_reset://重置
                // Reset clears the filters and reloads the counties, but sends no statistics
                // query. The list keeps showing its rows until the next search or tab.
                clearSelectData();
                break;
        }
    }


    /**
     * After a picker reply, marks the entry that matches the current selection. For levels 2 to 5
     * it also copies that entry's code into the code field, which the next picker needs. Example:
     * a townId of "5" taken from a row, with a town entry whose id is "5", sets townCode to that
     * entry's code, and the village tab can then run. Counties match by code, and a countyCode of
     * "0" marks the 全部 entry.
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
            } else if (SELECT_LEVEL == 4) {
                if (selectList.get(i).getId().equals(farmerId)) {
                    selectList.get(i).setSelect(true);
                    farmerCode = selectList.get(i).getCode();
                }
            } else if (SELECT_LEVEL == 5) {
                // Well lists have no 全部 entry, so a wellId of "0" marks nothing and wellCode stays
                // as it was.
                if (selectList.get(i).getId().equals(wellId)) {
                    selectList.get(i).setSelect(true);
                    wellCode = selectList.get(i).getCode();
                }
            }
        }
        // Hands the adapter the new list object; the adapter may still hold the list it was built
        // with in initListView2.
        selectAdapter.updateItemsData(selectList);
        // Scrolls to each marked entry in turn. With a single mark this is the matched entry, and
        // with none the list stays where it is.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isSelect() == true) {
                listView2.smoothScrollToPosition(i);
            }
        }
    }

    /**
     * Puts the filter panel back to its start: the county picker tab, empty filter text, every
     * region field at "0", SELECT_LEVEL 1 and a new county list request. DATA_LEVEL, the dates,
     * the page counters and the cached lists are left as they are.
     */
    private void clearSelectData() {
        //清空筛选条件，并重新加载县/区列表
        et_select.getText().clear();
        tv_county2.setTextColor(Color.parseColor("#2396F3"));
        tv_town2.setTextColor(Color.parseColor("#333333"));
        tv_village2.setTextColor(Color.parseColor("#333333"));
        tv_farmer2.setTextColor(Color.parseColor("#333333"));
        tv_well2.setTextColor(Color.parseColor("#333333"));
        tv_date.setTextColor(Color.parseColor("#333333"));
        listView2.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.VISIBLE);
        ll_date.setVisibility(View.GONE);
        et_select.setHint("请输入县/区");
        et_select.getText().clear();
        initListView2();
        // All nine fields go to "0" together, so no stale town, village, farmer or well survives
        // into the next query.
        countyCode = "0";
        townId = "0";
        townCode = "0";
        villageId = "0";
        villageCode = "0";
        farmerId = "0";
        farmerCode = "0";
        wellId = "0";
        wellCode = "0";
        SELECT_LEVEL = 1;
        new CountyListThread(this, mHandler).start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    /**
     * Starts the activity inside UseWaterGroupTab.group's LocalActivityManager under the id ID,
     * then shows that activity's decor view as the group's content. The page is changed in place
     * inside the group, not pushed as a separate task.
     */
    private void gotoNextActivity(Class clazz, String ID) {
        Intent intent = new Intent(this, clazz);
        //使用TAB控制Activity显示
        Window window = UseWaterGroupTab.group.getLocalActivityManager().
                startActivity(ID, intent);
        //获得Activity的顶级视图decorview
        View view = window.getDecorView();
        //将view传入方法中
        UseWaterGroupTab.group.setContentView(view);
    }

    //-------------------------------创建handler-----------------------------------
    private Handler mHandler = new Handler() {
        // Every case hides the progress dialog first, so it closes whatever the outcome. Each
        // reply is JSON with resultCode, message and data. A body that can't be parsed, or a
        // missing key, ends in the JSONException branch with a 数据返回异常 toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //-------------------------县区列表----------------------------------------
                case 1012: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    String json = msg.obj.toString();
                    // Replaced before the body is checked, so on any outcome but success
                    // selectList stays empty, and the drawer is handed it at once so it shows no
                    // entry a tap would look for in the new list.
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json == null || json.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json);
                            // The checks run in order. resultCode % 10000000 equal to 6 starts
                            // RefreshTokenThread, and 7 opens Util.othersLoginDialog. Otherwise %
                            // 1000 equal to 0 counts as success. Failing that, resultCode /
                            // 10000000 of 1 shows a dialog and 2 shows a toast. Example: 20000123
                            // gives remainders 123 and 123, and 20000123 / 10000000 is 2, so the
                            // message is toasted.
                            long result_code = object.getLong("resultCode");
                            String message = object.getString("message");
                            String data = object.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                // The 全部 entry goes first, with id and code "0", so picking it
                                // writes the same value a reset does.
                                JSONArray array = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);

                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                    Select select1 = new Select();
                                    // County entries get an empty id. County taps and
                                    // updateListView2 use the code at this level, and the
                                    // row-button lookups compare ids only at levels 2 and 3, so
                                    // this id is not compared.
                                    select1.setId("");
                                    select1.setCode(object.getString("countyCode"));
                                    select1.setName(object.getString("countyName"));
                                    selectList.add(select1);
                                }
                                //解析后的数据更新界面
                                updateListView2();
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                //-------------------------乡镇列表----------------------------------------
                case 1013: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    String json2 = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json2 == null || json2.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object2 = null;
                        try {
                            object2 = new JSONObject(json2);
                            long result_code = object2.getLong("resultCode");
                            String message = object2.getString("message");
                            String data = object2.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                JSONArray array = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object2 = array.getJSONObject(i);
                                    Select select1 = new Select();
                                    // Town entries keep both values: townId goes to the statistics
                                    // queries, and townCode is what the village picker asks with.
                                    select1.setId(object2.getString("townId"));
                                    select1.setCode(object2.getString("townCode"));
                                    select1.setName(object2.getString("townName"));
                                    selectList.add(select1);
                                }
                                //解析后的数据更新界面
                                updateListView2();
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                //-------------------------村庄列表----------------------------------------
                case 1014: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    String json3 = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json3 == null || json3.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object3 = null;
                        try {
                            object3 = new JSONObject(json3);
                            long result_code = object3.getLong("resultCode");
                            String message = object3.getString("message");
                            String data = object3.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                JSONArray array = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object3 = array.getJSONObject(i);
                                    Select select1 = new Select();
                                    // The village id goes to the statistics queries, and the code
                                    // to the farmer and well pickers.
                                    select1.setId(object3.getString("villageId"));
                                    select1.setCode(object3.getString("villageCode"));
                                    select1.setName(object3.getString("villageName"));
                                    selectList.add(select1);
                                }
                                //解析后的数据更新界面
                                updateListView2();
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                //-------------------------农户列表----------------------------------------
                case 1015: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    String json4 = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json4 == null || json4.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object4 = null;
                        try {
                            object4 = new JSONObject(json4);
                            long result_code = object4.getLong("resultCode");
                            String message = object4.getString("message");
                            String data = object4.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                JSONArray array = new JSONArray(data);
                                Select select = new Select();
                                select.setId("0");
                                select.setCode("0");
                                select.setName("全部");
                                selectList.add(select);
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object4 = array.getJSONObject(i);
                                    Select select1 = new Select();
                                    // Farmer entries give farmerId to the farmer statistics query.
                                    // farmerCode is stored but no request here reads it.
                                    select1.setId(object4.getString("farmerId"));
                                    select1.setCode(object4.getString("farmerCode"));
                                    select1.setName(object4.getString("farmerName"));
                                    selectList.add(select1);
                                }
                                //解析后的数据更新界面
                                updateListView2();
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                //-------------------------机井列表----------------------------------------
                case 1016: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    String json5 = msg.obj.toString();
                    selectList = new ArrayList<>();
                    selectAdapter.updateItemsData(selectList);
                    if (json5 == null || json5.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object5 = null;
                        try {
                            object5 = new JSONObject(json5);
                            long result_code = object5.getLong("resultCode");
                            String message = object5.getString("message");
                            String data = object5.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                // Unlike the other pickers, no 全部 entry is added here, so the list
                                // starts with the first well and position 0 is a real well.
                                JSONArray array = new JSONArray(data);
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object5 = array.getJSONObject(i);
                                    Select select1 = new Select();
                                    select1.setId(object5.getString("wellId"));
                                    select1.setCode(object5.getString("wellCode"));
                                    select1.setName(object5.getString("wellName"));
                                    selectList.add(select1);
                                }
                                //解析后的数据更新界面
                                updateListView2();
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // County statistics. The indicators stop before parsing, so they stop on failure
                // too. Rows are appended to waterCountList_county, which refresh, search or the
                // tab made new for page 1, and which load-more keeps adding to.
                case 1017: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    //-----------------------刷新操作--------------------------------
                    //停止刷新
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    //停止加载
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    String json1 = msg.obj.toString();
                    // An empty body is toasted and nothing else changes: the list keeps its rows
                    // and the page counter keeps its value.
                    if (json1 == null || json1.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json1);
                            long result_code = object.getLong("resultCode");
                            String message = object.getString("message");
                            String data = object.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                object = new JSONObject(data);
                                //获取总共局数
                                object.getString("total");
                                // data is itself an object whose "rows" array holds one page.
                                // getString throws JSONException when "total" is missing, so a
                                // body without it is also reported as 数据返回异常.
                                JSONArray array = new JSONArray(object.getString("rows"));
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                    UseWaterCount waterCount = new UseWaterCount();
                                    waterCount.setRegionCode(object.getString("regionCode"));
                                    waterCount.setRegionName(object.getString("regionName"));
                                    // toPlainString keeps numbers out of exponent form, for
                                    // example "1.5E+3" becomes "1500". A value BigDecimal cannot
                                    // parse, such as an empty or null field, raises
                                    // NumberFormatException, which is caught below with the
                                    // JSONException.
                                    waterCount.setArea(new BigDecimal(object.getString("area")).toPlainString());
                                    waterCount.setTotalWater(new BigDecimal(object.getString("totalWater")).toPlainString());
                                    waterCount.setTotalELc(new BigDecimal(object.getString("totalELc")).toPlainString());
                                    waterCount.setAveElc(new BigDecimal(object.getString("aveElc")).toPlainString());
                                    waterCount.setAveWater(new BigDecimal(object.getString("aveWater")).toPlainString());
                                    waterCountList_county.add(waterCount);
                                }
                                // UpdateData receives the whole list, earlier pages plus this one.
                                // Appending instead of replacing is what lets load-more build the
                                // list page by page.
                                UpdateData(waterCountList_county);
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Town statistics. Rows add townId and townName, and btnClick_next1 reads townId
                // from them when drilling into villages.
                case 1018: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    //-----------------------刷新操作--------------------------------
                    //停止刷新
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    //停止加载
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    String json2 = msg.obj.toString();
                    if (json2 == null || json2.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object2 = null;
                        try {
                            object2 = new JSONObject(json2);
                            long result_code = object2.getLong("resultCode");
                            String message = object2.getString("message");
                            String data = object2.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                object2 = new JSONObject(data);
                                //获取总共局数
                                object2.getString("total");
                                JSONArray array = new JSONArray(object2.getString("rows"));
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object2 = array.getJSONObject(i);
                                    UseWaterCount waterCount = new UseWaterCount();
                                    waterCount.setRegionCode(object2.getString("regionCode"));
                                    waterCount.setRegionName(object2.getString("regionName"));
                                    waterCount.setTownId(object2.getString("townId"));
                                    waterCount.setTownName(object2.getString("townName"));
                                    waterCount.setArea(new BigDecimal(object2.getString("area")).toPlainString());
                                    waterCount.setTotalWater(new BigDecimal(object2.getString("totalWater")).toPlainString());
                                    waterCount.setTotalELc(new BigDecimal(object2.getString("totalELc")).toPlainString());
                                    waterCount.setAveElc(new BigDecimal(object2.getString("aveElc")).toPlainString());
                                    waterCount.setAveWater(new BigDecimal(object2.getString("aveWater")).toPlainString());
                                    waterCountList_town.add(waterCount);
                                }
                                UpdateData(waterCountList_town);
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Village statistics. Rows add villageId and villageName, which both row buttons
                // read when drilling into farmers or wells.
                case 1019: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    //-----------------------刷新操作--------------------------------
                    //停止刷新
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    //停止加载
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    String json3 = msg.obj.toString();
                    if (json3 == null || json3.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object3 = null;
                        try {
                            object3 = new JSONObject(json3);
                            long result_code = object3.getLong("resultCode");
                            String message = object3.getString("message");
                            String data = object3.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                object3 = new JSONObject(data);
                                //获取总共局数
                                object3.getString("total");
                                JSONArray array = new JSONArray(object3.getString("rows"));
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object3 = array.getJSONObject(i);
                                    UseWaterCount waterCount = new UseWaterCount();
                                    waterCount.setRegionCode(object3.getString("regionCode"));
                                    waterCount.setRegionName(object3.getString("regionName"));
                                    waterCount.setTownId(object3.getString("townId"));
                                    waterCount.setTownName(object3.getString("townName"));
                                    waterCount.setVillageId(object3.getString("villageId"));
                                    waterCount.setVillageName(object3.getString("villageName"));
                                    waterCount.setArea(new BigDecimal(object3.getString("area")).toPlainString());
                                    waterCount.setTotalWater(new BigDecimal(object3.getString("totalWater")).toPlainString());
                                    waterCount.setTotalELc(new BigDecimal(object3.getString("totalELc")).toPlainString());
                                    waterCount.setAveElc(new BigDecimal(object3.getString("aveElc")).toPlainString());
                                    waterCount.setAveWater(new BigDecimal(object3.getString("aveWater")).toPlainString());
                                    waterCountList_village.add(waterCount);
                                }
                                UpdateData(waterCountList_village);
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Farmer statistics. Rows add farmerId and farmerName. btnClick_next1 acts only at
                // levels 1 to 3, so these rows lead no further down.
                case 1020: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    //-----------------------刷新操作--------------------------------
                    //停止刷新
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    //停止加载
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    String json4 = msg.obj.toString();
                    if (json4 == null || json4.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object4 = null;
                        try {
                            object4 = new JSONObject(json4);
                            long result_code = object4.getLong("resultCode");
                            String message = object4.getString("message");
                            String data = object4.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                object4 = new JSONObject(data);
                                //获取总共局数
                                object4.getString("total");
                                JSONArray array = new JSONArray(object4.getString("rows"));
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object4 = array.getJSONObject(i);
                                    UseWaterCount waterCount = new UseWaterCount();
                                    waterCount.setRegionCode(object4.getString("regionCode"));
                                    waterCount.setRegionName(object4.getString("regionName"));
                                    waterCount.setTownId(object4.getString("townId"));
                                    waterCount.setTownName(object4.getString("townName"));
                                    waterCount.setVillageId(object4.getString("villageId"));
                                    waterCount.setVillageName(object4.getString("villageName"));
                                    waterCount.setFarmerId(object4.getString("farmerId"));
                                    waterCount.setFarmerName(object4.getString("farmerName"));
                                    waterCount.setArea(new BigDecimal(object4.getString("area")).toPlainString());
                                    waterCount.setTotalWater(new BigDecimal(object4.getString("totalWater")).toPlainString());
                                    waterCount.setTotalELc(new BigDecimal(object4.getString("totalELc")).toPlainString());
                                    waterCount.setAveElc(new BigDecimal(object4.getString("aveElc")).toPlainString());
                                    waterCount.setAveWater(new BigDecimal(object4.getString("aveWater")).toPlainString());
                                    waterCountList_farmer.add(waterCount);
                                }
                                UpdateData(waterCountList_farmer);
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Well statistics. Rows carry wellId and wellName where farmer rows carry the
                // farmer fields, under the same town and village.
                case 1021: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    //-----------------------刷新操作--------------------------------
                    //停止刷新
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    //停止加载
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {
                    }
                    String json5 = msg.obj.toString();
                    if (json5 == null || json5.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object5 = null;
                        try {
                            object5 = new JSONObject(json5);
                            long result_code = object5.getLong("resultCode");
                            String message = object5.getString("message");
                            String data = object5.getString("data");
                            //对过期登录的处理
                            if (result_code % 10000000 == 6) {
                                //重新获取Token
                                new RefreshTokenThread(WaterCountActivity.this, mHandler).start();
                            }
                            //对异地登录的处理
                            else if (result_code % 10000000 == 7) {
                                Util.othersLoginDialog(getParent(), WaterCountActivity.this);
                            }
                            //对于处理通过
                            else if (result_code % 1000 == 0) {
                                object5 = new JSONObject(data);
                                //获取总共局数
                                object5.getString("total");
                                JSONArray array = new JSONArray(object5.getString("rows"));
                                //解析结果信息
                                for (int i = 0; i < array.length(); i++) {
                                    object5 = array.getJSONObject(i);
                                    UseWaterCount waterCount = new UseWaterCount();
                                    waterCount.setRegionCode(object5.getString("regionCode"));
                                    waterCount.setRegionName(object5.getString("regionName"));
                                    waterCount.setTownId(object5.getString("townId"));
                                    waterCount.setTownName(object5.getString("townName"));
                                    waterCount.setVillageId(object5.getString("villageId"));
                                    waterCount.setVillageName(object5.getString("villageName"));
                                    waterCount.setWellId(object5.getString("wellId"));
                                    waterCount.setWellName(object5.getString("wellName"));
                                    waterCount.setArea(new BigDecimal(object5.getString("area")).toPlainString());
                                    waterCount.setTotalWater(new BigDecimal(object5.getString("totalWater")).toPlainString());
                                    waterCount.setTotalELc(new BigDecimal(object5.getString("totalELc")).toPlainString());
                                    waterCount.setAveElc(new BigDecimal(object5.getString("aveElc")).toPlainString());
                                    waterCount.setAveWater(new BigDecimal(object5.getString("aveWater")).toPlainString());
                                    waterCountList_well.add(waterCount);
                                }
                                UpdateData(waterCountList_well);
                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                //-------------------------刷新Token----------------------------------------
                case 1005: {
                    //取消操作提示
                    Util.hideOperaProgress();
                    // Token reply. This case starts no RefreshTokenThread of its own, so a failed
                    // renewal does not request another one.
                    String json6 = msg.obj.toString();
                    if (json6 == null || json6.equals("")) {
                        Toast.makeText(WaterCountActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json6);
                            long result_code = object.getLong("resultCode");
                            String message = object.getString("message");
                            String data = object.getString("data");
                            //对于处理通过
                            if (result_code % 1000 == 0) {
                                // accessToken is saved under "Token" in the private
                                // "water_platform" preferences. commit writes synchronously, so
                                // the value is stored before the case ends.
                                object = new JSONObject(data);
                                //存储保持登录参数
                                SharedPreferences.Editor editor = getSharedPreferences("water_platform", Context.MODE_PRIVATE).edit();
                                editor.putString("Token", object.getString("accessToken"));
                                editor.commit();

                            } else if ((result_code / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((result_code / 10000000) == 2) {
                                ToastUtil.showText(WaterCountActivity.this, message);
                            } else {
                                //对数据不正确的操作处理
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WaterCountActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
            // Passed on after the switch, so codes without a case reach only this call.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        // isExit is volatile because the Timer's thread clears it. A second press within 2000 ms
        // finishes the activity.
        if (isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            //两秒后重置退出标记
            timeTask = new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            };
            // Example: presses at 0 ms and 1500 ms finish the activity. Presses at 0 ms and 2500
            // ms show the toast twice, because the task cleared isExit at 2000 ms.
            timer.schedule(timeTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer's thread ends with the page.
        timer.cancel();
    }

    /**
     * Switches the list to the county level with a new query. It empties the adapter at once so no
     * rows of another level show while loading, highlights the county tab and arrow, hides the
     * town, village, farmer and well picker tabs, and asks for page 1 with the current countyCode.
     */
    private void refreshData_county() {
        useWaterCountAdapter.updateItemsData(new ArrayList<UseWaterCount>());
        tv_county.setTextColor(Color.parseColor("#2396F3"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.VISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.GONE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.GONE);
        // A tab switch is not a drill-down. btnClick_next1 sets refuseBack to true only after this
        // method returns, which is why it calls the refresh first.
        refuseBack = false;
        DATA_LEVEL = 1;
        page_county = 1;
        waterCountList_county = new ArrayList<>();
        new WaterCountThread_county(this, mHandler, countyCode, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_county + "", "20").start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    /**
     * Returns to the cached county rows without a request. UpdateData shows them as they were
     * left, or ll_nodata if the list is empty. Only the tab highlights and the picker tabs change,
     * matching refreshData_county.
     */
    private void backData_county() {
        tv_county.setTextColor(Color.parseColor("#2396F3"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.VISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.GONE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.GONE);
        // County is the top level, so the next back press always leaves the page.
        refuseBack = false;
        canBackCounty =false;
        DATA_LEVEL = 1;
        UpdateData(waterCountList_county);
    }

    /**
     * Town level: only the town picker tab is shown below county, and the query carries countyCode
     * and townId from page 1.
     */
    private void refreshData_town() {
        useWaterCountAdapter.updateItemsData(new ArrayList<UseWaterCount>());
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#2396F3"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.VISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.GONE);
        refuseBack = false;
        DATA_LEVEL = 2;
        page_town = 1;
        waterCountList_town = new ArrayList<>();
        new WaterCountThread_town(this, mHandler, countyCode, townId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_town + "", "20").start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    /**
     * Returns to the cached town rows without a request.
     */
    private void backData_town() {
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#2396F3"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.VISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.GONE);
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.GONE);
        // If these towns came from a county row, back may climb once more to counties. Otherwise
        // the next back press leaves the page.
        if (canBackCounty==true) {
            refuseBack = true;
        } else {
            refuseBack = false;
        }
        // Cleared because the village step below has been left. Drilling into a town row sets it
        // again.
        canBackTown =false;
        DATA_LEVEL = 2;
        UpdateData(waterCountList_town);
    }

    /**
     * Village level: the town and village picker tabs are shown, and the query adds villageId.
     */
    private void refreshData_village() {
        useWaterCountAdapter.updateItemsData(new ArrayList<UseWaterCount>());
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#2396F3"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.VISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.GONE);
        refuseBack = false;
        DATA_LEVEL = 3;
        page_village = 1;
        waterCountList_village = new ArrayList<>();
        new WaterCountThread_village(this, mHandler, countyCode, townId, villageId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_village + "", "20").start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    /**
     * Returns to the cached village rows; both back from villages and back from wells land here.
     */
    private void backData_village() {
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#2396F3"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.VISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.GONE);
        // Climbing to towns is allowed only when a town row led to these villages.
        if (canBackTown==true) {
            refuseBack = true;
        } else {
            refuseBack = false;
        }
        canBackVillage = false;
        DATA_LEVEL = 3;
        UpdateData(waterCountList_village);
    }

    /**
     * Farmer level: the town, village and farmer picker tabs are shown, and the query adds
     * farmerId.
     */
    private void refreshData_farmer() {
        useWaterCountAdapter.updateItemsData(new ArrayList<UseWaterCount>());
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#2396F3"));
        tv_well.setTextColor(Color.parseColor("#666666"));
        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.VISIBLE);
        img_well.setVisibility(View.INVISIBLE);
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        tv_farmer2.setVisibility(View.VISIBLE);
        tv_well2.setVisibility(View.GONE);
        refuseBack = false;
        DATA_LEVEL = 4;
        page_farmer = 1;
        waterCountList_farmer = new ArrayList<>();
        new WaterCountThread_farmer(this, mHandler, countyCode, townId, villageId, farmerId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_farmer + "", "20").start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    /**
     * Well level: the query passes wellId with the town and village ids.
     */
    private void refreshData_well() {
        useWaterCountAdapter.updateItemsData(new ArrayList<UseWaterCount>());
        tv_county.setTextColor(Color.parseColor("#666666"));
        tv_town.setTextColor(Color.parseColor("#666666"));
        tv_village.setTextColor(Color.parseColor("#666666"));
        tv_farmer.setTextColor(Color.parseColor("#666666"));
        tv_well.setTextColor(Color.parseColor("#2396F3"));
        img_county.setVisibility(View.INVISIBLE);
        img_town.setVisibility(View.INVISIBLE);
        img_village.setVisibility(View.INVISIBLE);
        img_farmer.setVisibility(View.INVISIBLE);
        img_well.setVisibility(View.VISIBLE);
        tv_town2.setVisibility(View.VISIBLE);
        tv_village2.setVisibility(View.VISIBLE);
        // The farmer tab is hidden here, since wells are picked under the village and not under a
        // farmer.
        tv_farmer2.setVisibility(View.GONE);
        tv_well2.setVisibility(View.VISIBLE);
        refuseBack = false;
        DATA_LEVEL = 5;
        page_well = 1;
        waterCountList_well = new ArrayList<>();
        new WaterCountThread_well(this, mHandler, countyCode, townId, villageId, wellId, et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_well + "", "20").start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    //-----------------------统计列表条目按钮回调----------------------------
    private UseWaterCountAdapter.Btn_onClickCall btn_onClickCall = new UseWaterCountAdapter.Btn_onClickCall() {
        // Drills one level down from a row of the current level. The row's ids become the region
        // fields, the lower fields are reset, the next level's statistics are queried, and the
        // picker moves to the same level so the selection shows there. The region fields must be
        // set before the refresh call, because the query reads them when it starts.
        @Override
        public void btnClick_next1(UseWaterCount waterCount) {
            if (DATA_LEVEL == 1) {
                // A county row sets countyCode from its regionCode and clears the town fields
                // before refreshData_town queries that county's towns.
                countyCode = waterCount.getRegionCode();
                townId = "0";
                townCode = "0";
                refreshData_town();
                // Set after refreshData_town, which clears refuseBack. In the other order, back
                // from the town list would leave the page.
                refuseBack = true;
                canBackCounty = true;

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#2396F3"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                et_select.setHint("请输入镇名称");
                et_select.getText().clear();
                initListView2();
                SELECT_LEVEL = 2;
                // No progress dialog is shown here, because the one that refreshData_town opened
                // is still up, and whichever reply arrives first hides it.
                new TownListThread(WaterCountActivity.this, mHandler, countyCode).start();
            } else if (DATA_LEVEL == 2) {
                countyCode = waterCount.getRegionCode();
                townId = waterCount.getTownId();
                // townCode is taken from the drawer's entries only while they are town entries
                // (the ids of other levels can be the same numbers). With no match, townCode is
                // "0" and the drawer is sent to the county's towns below.
                townCode = "0";
                for (int i = 0; i < selectList.size(); i++) {
                    if (SELECT_LEVEL == 2 && selectList.get(i).getId().equals(townId)) {
                        townCode = selectList.get(i).getCode();
                    }
                }
                villageId = "0";
                villageCode = "0";
                // Called after the field updates, so the query carries the row's townId and
                // villageId "0".
                refreshData_village();
                refuseBack = true;
                canBackTown = true;

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#2396F3"));
                tv_farmer2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                et_select.setHint("请输入村名称");
                et_select.getText().clear();
                if (townCode.equals("0")) {
                    // Without the town's code its villages can't be asked for. The 镇 tab loads the
                    // county's towns, whose reply marks this town and fills in townCode
                    // (updateListView2), so the 村 tab then lists its villages.
                    onClick(tv_town2);
                } else {
                    initListView2();
                    SELECT_LEVEL = 3;
                    new VillageListThread(WaterCountActivity.this, mHandler, townCode).start();
                }
            } else if (DATA_LEVEL == 3) {
                countyCode = waterCount.getRegionCode();
                townId = waterCount.getTownId();
                villageId = waterCount.getVillageId();
                // Same lookup for the village code, in village entries only. It runs before
                // initListView2 and the farmer request, because the farmer reply replaces selectList.
                villageCode = "0";
                for (int i = 0; i < selectList.size(); i++) {
                    if (SELECT_LEVEL == 3 && selectList.get(i).getId().equals(villageId)) {
                        villageCode = selectList.get(i).getCode();
                    }
                }
                farmerId = "0";
                farmerCode = "0";
                wellCode = "0";
                wellId = "0";
                // Called once all fields are set, so the farmer query goes out with this row's
                // village and farmerId "0".
                refreshData_farmer();
                refuseBack = true;
                canBackVillage = true;

                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_farmer2.setTextColor(Color.parseColor("#2396F3"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                et_select.setHint("请输入农户名称");
                et_select.getText().clear();
                if (villageCode.equals("0")) {
                    // As for towns: the 镇 tab marks this row's town and fills in townCode, its 村
                    // tab then marks this village and fills in villageCode.
                    onClick(tv_town2);
                } else {
                    initListView2();
                    SELECT_LEVEL = 4;
                    new FarmerListThread(WaterCountActivity.this, mHandler, villageCode).start();
                }
            }
        }

        // From a village row, opens the well level. It follows the same steps as the farmer
        // drill-down in btnClick_next1, but uses refreshData_well and the well picker. Unlike
        // btnClick_next1, it doesn't check DATA_LEVEL.
        @Override
        public void btnClick_next2(UseWaterCount waterCount) {
            countyCode = waterCount.getRegionCode();
            townId = waterCount.getTownId();
            villageId = waterCount.getVillageId();
            villageCode = "0";
            // Same lookup as the farmer drill-down: a village code is found only while the picker
            // holds village entries.
            for (int i = 0; i < selectList.size(); i++) {
                if (SELECT_LEVEL == 3 && selectList.get(i).getId().equals(villageId)) {
                    villageCode = selectList.get(i).getCode();
                }
            }
            farmerId = "0";
            farmerCode = "0";
            wellCode = "0";
            wellId = "0";
            refreshData_well();
            // Back from the well level lands on the cached village list through backData_village.
            refuseBack = true;
            canBackVillage = true;

            tv_county2.setTextColor(Color.parseColor("#333333"));
            tv_town2.setTextColor(Color.parseColor("#333333"));
            tv_village2.setTextColor(Color.parseColor("#333333"));
            tv_farmer2.setTextColor(Color.parseColor("#333333"));
            tv_well2.setTextColor(Color.parseColor("#2396F3"));
            et_select.setHint("请输入机井名称");
            et_select.getText().clear();
            if (villageCode.equals("0")) {
                // As for the farmer button: the drawer is sent to the county's towns.
                onClick(tv_town2);
            } else {
                initListView2();
                SELECT_LEVEL = 5;
                new WellListThread(WaterCountActivity.this, mHandler, villageCode).start();
                Util.showOperaProgress(getParent(), "查询中");
            }
        }

        // Opens the chart page for one row with startActivity on this activity, not through the
        // group. The row goes as the "useWaterCount" extra, so UseWaterCount must be Serializable
        // or Parcelable for this putExtra call to compile.
        @Override
        public void btnClick_data(UseWaterCount waterCount) {
            Intent intent = new Intent(WaterCountActivity.this, WaterBarChartActivity.class);
            //传递统计对象及当前数据级别
            intent.putExtra("useWaterCount", waterCount);
            // dataLevel tells the chart page which level the row belongs to, and so which of its
            // region fields were filled by the reply case for that level.
            intent.putExtra("dataLevel", DATA_LEVEL);
            WaterCountActivity.this.startActivity(intent);
        }
    };
}
