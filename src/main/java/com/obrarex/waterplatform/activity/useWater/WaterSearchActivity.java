/*
 * Drives a water-use query screen: a paged list of usage rows, plus a right-hand drawer that
 * narrows the query by county, town, village, well and date range. initView wires the views, sends
 * the first query page and loads the county list. Worker threads post their JSON replies to
 * mHandler, which picks a parser by msg.what and updates the row list or the drawer list. Each
 * drawer tab loads its entries using the code chosen one level up. The static SELECT_LEVEL decides
 * which filter fields a list tap writes. Search, refresh and load-more all send WaterSearchThread
 * with the current ids, dates and page_data at 20 rows per page, and an expired token is refreshed
 * and the same page asked for again.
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
import com.obrarex.waterplatform.adapter.UseWaterSearchAdapter;
import com.obrarex.waterplatform.model.Select;
import com.obrarex.waterplatform.model.UseWaterSearchInfo;
import com.obrarex.waterplatform.thread.dropdownList.CountyListThread;
import com.obrarex.waterplatform.thread.dropdownList.TownListThread;
import com.obrarex.waterplatform.thread.dropdownList.VillageListThread;
import com.obrarex.waterplatform.thread.dropdownList.WellListThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.waterCount.WaterSearchThread;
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
 * Runs embedded in UseWaterGroupTab.group: screen changes go through the group's activity manager,
 * and dialogs and the progress view are attached to getParent(), the hosting activity.
 */
public class WaterSearchActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * tv_county2, tv_town2, tv_village2, tv_well2 and tv_date are the drawer's tabs; the chosen
     * one is drawn in the highlight colour and the others in the plain one.
     */
    private TextView tv_title, tv_allOpen, tv_county2, tv_town2, tv_village2, tv_date, tv_well2;
    private ImageView img_back, img_select;
    private SwipeRefreshView mSwipeRefreshView1;
    /**
     * et_select filters the drawer list as text is typed; et_satrtDate and et_endDate hold the
     * date range, which is read again each time a query is sent.
     */
    private EditText et_select, et_satrtDate, et_endDate;
    /**
     * listView1 shows the query rows, listView2 the entries of the drawer level being picked.
     */
    private ListView listView1, listView2;
    private Button btn_search, btn_reset;
    private UseWaterSearchAdapter useWaterSearchAdapter;
    /**
     * Replaced each time initListView2 or initListView22 runs; the handler's list replies feed
     * whichever adapter is current.
     */
    private SelectAdapter selectAdapter;
    /**
     * ll_nodata is shown when there are no rows; ll_date and ll_search are swapped by the date
     * tab.
     */
    private LinearLayout ll_nodata, ll_date, ll_search;
    private DrawerLayout dlShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_search);
        initView();
    }

    /**
     * Written by the timer thread and read on the main thread, hence volatile; it is true only
     * during the 2000 ms after a first back press.
     */
    private volatile boolean isExit = false;
    /**
     * One Timer per activity, with its own background thread; onDestroy cancels it so no reset
     * task outlives the screen.
     */
    private Timer timer = new Timer();
    private TimerTask timeTask = null;

    @Override
    public void onBackPressed() {

        // A second press inside the window finds the flag still set. For example, presses at 0 s
        // and 1.5 s close the screen, while presses at 0 s and 2.5 s only show the prompt twice,
        // because the task cleared the flag at 2 s.
        if (isExit) {
            finish();

        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    //取消退出
                    isExit = false;
                }
            };

            // Each first press schedules its own task, so a press after the window opens a fresh
            // 2000 ms window.
            timer.schedule(timeTask, 2000);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread and drops any pending reset task; a cancelled Timer cannot
        // schedule again, and the activity is ending anyway.
        timer.cancel();
    }

    /**
     * Rows shown in listView1. The 1022 reply grows this list page by page, and a new search or a
     * refresh replaces it with an empty list before asking for page 1.
     */
    private ArrayList<UseWaterSearchInfo> waterSearchInfoList = new ArrayList<>();
    /**
     * Entries of the drawer level being picked. Each list reply replaces it, so list taps and
     * updateListView2 read the latest level's entries.
     */
    private ArrayList<Select> selectList = new ArrayList<Select>();
    /**
     * Subset of selectList that matches the filter text. It holds the same Select objects, so
     * flags cleared or set through selectList show here too.
     */
    private ArrayList<Select> searchtList = new ArrayList<Select>();

    /**
     * Current filters; "0" means nothing is chosen at that level. The query sends countyCode
     * together with the town, village and well ids.
     */
    private String countyCode = "0", townId = "0", villageId = "0", wellId = "0";
    /**
     * Codes of the chosen town, village and well. The tab guards test them, and townCode and
     * villageCode are what the village and well list requests are sent with.
     */
    private String townCode = "0", villageCode = "0", wellCode = "0";
    /**
     * Which way the next tap on tv_allOpen goes; the label flips with it.
     */
    private boolean isAllOpen = false;


    private void initView() {


        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_select = findViewById(R.id.img_select);
        img_select.setOnClickListener(this);
        tv_title.setText("用水查询");

        tv_allOpen = findViewById(R.id.tv_allOpen);

        mSwipeRefreshView1 = findViewById(R.id.srl);

        listView1 = findViewById(R.id.lv1);

        ll_nodata = findViewById(R.id.ll_nodata);

        dlShow = findViewById(R.id.dlShow);
        et_select = findViewById(R.id.et_select);
        tv_county2 = findViewById(R.id.tv_county2);
        tv_town2 = findViewById(R.id.tv_town2);
        tv_village2 = findViewById(R.id.tv_village2);
        tv_date = findViewById(R.id.tv_date);
        tv_well2 = findViewById(R.id.tv_well2);
        listView2 = findViewById(R.id.lv2);

        ll_date = findViewById(R.id.ll_date);
        ll_search = findViewById(R.id.ll_search);


        et_satrtDate = findViewById(R.id.et_satrtDate);
        et_endDate = findViewById(R.id.et_endDate);

        // The date fields are filled before the first query below, because that query reads its
        // range from them.
        et_satrtDate.setText(Util.getBeforeDate(6));
        et_endDate.setText(Util.getTheDate());

        btn_search = findViewById(R.id.btn_search);
        btn_reset = findViewById(R.id.btn_reset);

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

        // initEvent must run before the first query starts: it creates the row list and the
        // adapter that the 1022 reply appends to and updates.
        initEvent();

        // Every text change rebuilds searchtList from selectList and rebinds listView2 to it
        // through initListView22. For example, with entries named 全部, East Lake and West Lake,
        // typing Lake leaves two rows, at positions 0 and 1 of searchtList. An empty text matches
        // every entry.
        et_select.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                searchtList = new ArrayList<Select>();
                for (int i = 0; i < selectList.size(); i++) {
                    // A plain substring test on the entry name, matching characters exactly.
                    if (selectList.get(i).getName().contains((et_select.getText().toString()))) {
                        searchtList.add(selectList.get(i));
                    }
                }
                initListView22();
            }

        });

        // First page, sent with every filter still "0", the prefilled dates, and 20 rows per page.
        new WaterSearchThread(this,
                mHandler,
                countyCode,
                townId,
                villageId,
                wellId,
                et_satrtDate.getText().toString(),
                et_endDate.getText().toString(),
                page_data + "",
                "20").start();

        // One progress view covers both requests started here; every reply handler hides it, so
        // the first reply to arrive clears it.
        Util.showOperaProgress(getParent(), "查询中");

        // The adapter must exist before the county list reply arrives, because that reply calls
        // selectAdapter.updateItemsData straight away.
        initListView2();

        SELECT_LEVEL = 1; // the static may still hold an earlier instance's level
        new CountyListThread(this, mHandler).start();
    }

    /**
     * Binds listView2 to the filtered list. Its click handler indexes searchtList, because
     * positions now follow the filtered rows and not selectList.
     */
    private void initListView22() {
        selectAdapter = new SelectAdapter(this, searchtList);
        listView2.setAdapter(selectAdapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every flag of the level list is cleared first, hidden entries too, so the
                // isSelect() test below is always false. The clicked row always ends up as the
                // only selected one.
                for (int i = 0; i < selectList.size(); i++) {
                    selectList.get(i).setSelect(false);
                }
                if (searchtList.get(position).isSelect()) {
                    searchtList.get(position).setSelect(false);
                } else {
                    searchtList.get(position).setSelect(true);
                }
                // Writes the tapped entry into the current level's filter and resets every level
                // below it to "0", so a town, village or well from an earlier choice cannot
                // outlive a new choice above it. For example, at level 2, tapping a town sets
                // townId and townCode and puts village and well back to "0".
                if (SELECT_LEVEL == 1) {
                    countyCode = searchtList.get(position).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 2) {
                    townId = searchtList.get(position).getId();
                    townCode = searchtList.get(position).getCode();
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 3) {
                    villageId = searchtList.get(position).getId();
                    villageCode = searchtList.get(position).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 5) {
                    wellId = searchtList.get(position).getId();
                    wellCode = searchtList.get(position).getCode();
                }
                // Redraws the filtered rows. The flags sit on the shared objects, so the full list
                // shows the same choice once the filter is cleared.
                selectAdapter.updateItemsData(searchtList);
            }
        });


    }


    /**
     * Binds listView2 to selectList with a click handler that indexes it directly. Every tab
     * switch and the reset call this after clearing the filter text, so any filtered adapter the
     * text watcher set up is replaced by the full list.
     */
    private void initListView2() {
        selectAdapter = new SelectAdapter(this, selectList);
        listView2.setAdapter(selectAdapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Single choice: every flag is cleared before the tapped row is marked, so the
                // isSelect test below always sees false.
                for (int i = 0; i < selectList.size(); i++) {
                    selectList.get(i).setSelect(false);
                }
                if (selectList.get(position).isSelect()) {
                    selectList.get(position).setSelect(false);
                } else {
                    selectList.get(position).setSelect(true);
                }
                // County entries carry only a code (their id is empty), so the county is kept by
                // code. Lower levels keep both the id, which the query sends, and the code, which
                // the next level's list request and the tab guards use. Tapping 全部 writes "0" for
                // both.
                if (SELECT_LEVEL == 1) {
                    countyCode = selectList.get(position).getCode();
                    townId = "0";
                    townCode = "0";
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 2) {
                    townId = selectList.get(position).getId();
                    townCode = selectList.get(position).getCode();
                    villageId = "0";
                    villageCode = "0";
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 3) {
                    villageId = selectList.get(position).getId();
                    villageCode = selectList.get(position).getCode();
                    wellCode = "0";
                    wellId = "0";
                } else if (SELECT_LEVEL == 5) {
                    wellId = selectList.get(position).getId();
                    wellCode = selectList.get(position).getCode();
                }
                selectAdapter.updateItemsData(selectList);
            }
        });
    }

    /**
     * Sets up the result list and the pull-to-refresh view: pulling down starts again at page 1,
     * and the load-more callback asks for the next page.
     */
    private void initEvent() {

        waterSearchInfoList = new ArrayList<UseWaterSearchInfo>();
        // The adapter gets btn_onClickCall, through which a row's detail button opens the detail
        // screen.
        useWaterSearchAdapter = new UseWaterSearchAdapter(this, waterSearchInfoList, btn_onClickCall);
        listView1.setAdapter(useWaterSearchAdapter);

        mSwipeRefreshView1.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置加载颜色
        mSwipeRefreshView1.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView1.setItemCount(5);
        mSwipeRefreshView1.measure(0, 0);
        mSwipeRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts a new list at page 1 with the current filters and dates. The
                // adapter keeps showing the old rows until UpdateData.
                waterSearchInfoList = new ArrayList<UseWaterSearchInfo>();
                page_data = 1;
                new WaterSearchThread(WaterSearchActivity.this,
                        mHandler,
                        countyCode,
                        townId,
                        villageId,
                        wellId,
                        et_satrtDate.getText().toString(),
                        et_endDate.getText().toString(),
                        page_data + "",
                        "20").start();
            }
        });
        // The load-more callback only hands off to loadMoreData, which asks for the page after
        // page_data.
        mSwipeRefreshView1.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                loadMoreData();
            }
        });

    }

    /**
     * Pushes the current row list to the adapter, shows the no-data view when it is empty, and
     * stops whichever spinner is showing. It is called after rows arrive and after toggling all
     * rows open or closed.
     */
    private void UpdateData() {
        useWaterSearchAdapter.updateItemsData(waterSearchInfoList);
        ll_nodata.setVisibility(waterSearchInfoList.size() > 0 ? View.GONE : View.VISIBLE);

        if (mSwipeRefreshView1.isRefreshing()) {
            mSwipeRefreshView1.setRefreshing(false);
        }

        try {
            mSwipeRefreshView1.setLoading(false);
        } catch (Exception e) {

        }

    }

    //加载更多数据
    private void loadMoreData() {

        // The page number is bumped before the request. For example, after the first page (1),
        // load-more asks for page 2, rows 21–40 at size 20. The 1022 reply takes it back when the
        // page does not come.
        page_data++;
        new WaterSearchThread(this, mHandler,
                countyCode,
                townId,
                villageId,
                wellId,
                et_satrtDate.getText().toString(),
                et_endDate.getText().toString(),
                page_data + "",
                "20").start();

    }


    /**
     * Shows the tapped row in WaterSearchDetailActivity inside the group. The row travels as an
     * intent extra, so UseWaterSearchInfo must be Serializable or Parcelable for putExtra to
     * accept it.
     */
    UseWaterSearchAdapter.Btn_onClickCall btn_onClickCall = new UseWaterSearchAdapter.Btn_onClickCall() {
        @Override
        public void btnClick_detail(UseWaterSearchInfo useWaterSearchInfo) {
            Intent intent = new Intent(WaterSearchActivity.this, WaterSearchDetailActivity.class);
            intent.putExtra("useWaterSearchInfo", useWaterSearchInfo);
            // The group's activity manager keeps an intent that differs only in its extras running
            // as-is under the same key. The clear-top flag makes it finish that instance and start
            // a new one, unless single-top handling applies, so the detail screen gets the newly
            // tapped row.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            View view = UseWaterGroupTab.group.getLocalActivityManager().startActivity("WaterSearchDetailActivity", intent).getDecorView();
            UseWaterGroupTab.group.setContentView(view);
        }
    };

    /**
     * 1-based number of the page last asked for; the page size is always "20". Search, refresh and
     * reset set it back to 1, load-more raises it, and the 1022 reply lowers it again when that
     * page fails.
     */
    private int page_data = 1;

    /**
     * Set when a water query comes back with an expired token; the 1005 reply then asks for
     * page_data again with the new token.
     */
    private boolean queryExpired = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                // The back arrow switches the group to UseWaterActivity rather than finishing this
                // screen.
                gotoNextActivity(UseWaterActivity.class, "UseWaterActivity");
                break;
            case R.id.img_select:
                // The drawer opens from the right edge; the filter icon toggles it.
                if (dlShow.isDrawerOpen(Gravity.RIGHT)) {
                    dlShow.closeDrawers();
                } else {
                    dlShow.openDrawer(Gravity.RIGHT);
                }
                break;
            // Sets the open flag on every row loaded so far and redraws. Rows that arrive later by
            // load-more keep the state they were created with.
            case R.id.tv_allOpen:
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
            // Each list tab highlights itself, shows the list and filter box, clears the filter,
            // rebinds the full list, sets SELECT_LEVEL, and asks for that level's entries.
            case R.id.tv_county2:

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
                // initListView2 comes after the text is cleared, so any filtered adapter the
                // watcher put in place is replaced by the full list.
                initListView2();
                // SELECT_LEVEL is set before the reply arrives, because updateListView2 in the
                // reply and any tap on the list both pick fields by it.
                SELECT_LEVEL = 1;
                new CountyListThread(this, mHandler).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_town2:
                // Towns are requested by county code, so a county must be chosen first. "0", which
                // the 全部 entry and the reset both leave, counts as none chosen.
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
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
                new TownListThread(this, mHandler, countyCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_village2:
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
                // The village list is requested with townCode, not townId; a town tap or
                // updateListView2 sets that code.
                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的镇");
                    return;
                }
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
                new VillageListThread(this, mHandler, townCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.tv_date:
                // The date tab has no list: it swaps the list and filter box for the two date
                // fields and leaves SELECT_LEVEL as it was.
                tv_county2.setTextColor(Color.parseColor("#333333"));
                tv_town2.setTextColor(Color.parseColor("#333333"));
                tv_village2.setTextColor(Color.parseColor("#333333"));
                tv_well2.setTextColor(Color.parseColor("#333333"));
                tv_date.setTextColor(Color.parseColor("#2396F3"));

                listView2.setVisibility(View.GONE);
                ll_search.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_well2:
                if (countyCode == null || countyCode.equals("") || countyCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的县区");
                    return;
                }
                if (townCode == null || townCode.equals("") || townCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的镇");
                    return;
                }
                // Wells need county, town and village chosen in turn; each missing level stops
                // here with its own prompt.
                if (villageCode == null || villageCode.equals("") || villageCode.equals("0")) {
                    ToastUtil.showText(this, "请先选择查询的村");
                    return;
                }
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
                // The well level is 5; 1, 2, 3 and 5 are the only values SELECT_LEVEL is given in
                // this activity.
                SELECT_LEVEL = 5;
                new WellListThread(this, mHandler, villageCode).start();
                Util.showOperaProgress(getParent(), "查询中");
                break;
            case R.id.btn_reset:
                clearSelectData();
                break;
            case R.id.btn_search:

                // Search closes the drawer and starts over at page 1 with a new row list, so this
                // search's rows are not added to the previous search's rows. The old rows stay on
                // screen until the reply.
                dlShow.closeDrawers();
                page_data = 1;
                waterSearchInfoList = new ArrayList<UseWaterSearchInfo>();
                new WaterSearchThread(this,
                        mHandler,
                        countyCode,
                        townId,
                        villageId,
                        wellId,
                        et_satrtDate.getText().toString(),
                        et_endDate.getText().toString(),
                        page_data + "",
                        "20").start();

                Util.showOperaProgress(getParent(), "查询中");
                break;

        }
    }


    /**
     * Marks the entry that matches the current choice after a list loads. County entries are
     * matched by code, the rest by id, and for those the matching entry's code is copied back so
     * the tab guards and next-level requests see it. For example, townId "0" matches the 全部 entry
     * and sets townCode to "0"; the well list has no such entry, so wellId "0" leaves every well
     * unmarked.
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
        selectAdapter.updateItemsData(selectList);
        // Scrolls listView2 so that the marked row comes into view.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isSelect()) {
                listView2.smoothScrollToPosition(i);
            }
        }
    }


    /**
     * The reset button. It returns the drawer to the county tab, resets countyCode and the
     * town, village and well ids to "0", and reloads the county list.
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
        initListView2();

        countyCode = "0";
        townId = "0";
        villageId = "0";
        wellId = "0";
        // page_data goes back to 1, but no query is sent here: the rows on screen stay until the
        // next search.
        page_data = 1;

        SELECT_LEVEL = 1;
        new CountyListThread(this, mHandler).start();
        Util.showOperaProgress(getParent(), "查询中");
    }

    /* *
     * 关于页面跳转
     * 跳到新的页面的代码。
     *参数1：目标页面的  .class   参数2：目标页面的 Activity 名称
     */
    private void gotoNextActivity(Class newClass, String id) {
        // id is the key the group keeps the embedded activity under, so reusing an id reuses
        // that slot.
        Intent intent = new Intent(this, newClass);//跳转到新页面
        View view = UseWaterGroupTab.group.getLocalActivityManager().startActivity(id, intent).getDecorView();
        UseWaterGroupTab.group.setContentView(view);
    }

    /**
     * Static, so the level is shared by every instance of this activity; initView sets it back to
     * 1.
     */
    public static int SELECT_LEVEL = 1;

    /**
     * Replies from the worker threads arrive here on the main thread. msg.what picks the parser:
     * 1005 stores a token (and asks again for a water query that expired), 1022 holds query rows,
     * and 1012–1016 are drawer list loads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Token reply. On a success code the new accessToken is stored under "Token" in
                // the "water_platform" preferences. commit finishes the write before the query is
                // asked for again.
                case 1005: {
                    Util.hideOperaProgress();
                    String result = msg.obj.toString();
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            // Codes are read by their digits: a multiple of 1000 counts as
                            // success, and the quotient by 10000000 picks the kind of error. For
                            // example, 20000005 is not a multiple of 1000, and 20000005 / 10000000
                            // = 2, so its message is shown as a toast.
                            if (resultCode % 1000 == 0) {//成功拿到数据

                                JSONObject jsonToken = new JSONObject(data);
                                SharedPreferences.Editor editor = getSharedPreferences("water_platform", Context.MODE_PRIVATE).edit();
                                editor.putString("Token", jsonToken.getString("accessToken"));
                                editor.commit();
                                // Only a water query sets queryExpired, so only that query is sent
                                // again. It reuses the current filters, dates and page_data, which
                                // the 1022 reply leaves unchanged in this case.
                                if (queryExpired) {
                                    queryExpired = false;
                                    new WaterSearchThread(WaterSearchActivity.this, mHandler, countyCode, townId, villageId, wellId,
                                            et_satrtDate.getText().toString(), et_endDate.getText().toString(), page_data + "", "20").start();
                                }

                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Spinners are stopped here, before parsing, because error codes and bad replies
                // never reach UpdateData.
                case 1022: {
                    Util.hideOperaProgress();
                    if (mSwipeRefreshView1.isRefreshing()) {
                        mSwipeRefreshView1.setRefreshing(false);
                    }
                    try {
                        mSwipeRefreshView1.setLoading(false);
                    } catch (Exception e) {

                    }

                    String result = msg.obj.toString();
                    // True only when a success page is parsed to the end; the check below uses it
                    // to decide whether page_data steps back.
                    boolean loaded = false;
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            // The expiry and other-device checks come before the success test. For
                            // example, 10000006 % 10000000 = 6, so the token is refreshed and
                            // queryExpired makes the 1005 reply ask for this page again.
                            if ((resultCode % 10000000) == 6) {//令牌过期
                                queryExpired = true;
                                new RefreshTokenThread(WaterSearchActivity.this, mHandler).start();
                            } else if ((resultCode % 10000000) == 7) {//本帐号在其他设备已登录
                                Util.othersLoginDialog(getParent(), WaterSearchActivity.this);
                            } else if ((resultCode % 1000) == 0) {//成功拿到数据
                                JSONObject jsonData = new JSONObject(data);
                                // total must be present, or getString throws and the whole page is
                                // reported as a bad reply.
                                String total = jsonData.getString("total");//总共多少条数据

                                JSONArray jsonArray = new JSONArray(jsonData.getString("rows"));
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject itemJson = jsonArray.getJSONObject(i);

                                    UseWaterSearchInfo useWaterSearchInfo = new UseWaterSearchInfo();
                                    useWaterSearchInfo.setRegionName(itemJson.getString("regionName"));
                                    useWaterSearchInfo.setTownName(itemJson.getString("townName"));
                                    useWaterSearchInfo.setVillageName(itemJson.getString("villageName"));
                                    useWaterSearchInfo.setWellId(itemJson.getString("wellId"));
                                    useWaterSearchInfo.setWellNum(itemJson.getString("wellNum"));
                                    useWaterSearchInfo.setWellName(itemJson.getString("wellName"));
                                    useWaterSearchInfo.setFarmerName(itemJson.getString("farmerName"));
                                    useWaterSearchInfo.setFarmerPhone(itemJson.getString("farmerPhone"));
                                    // The amounts pass through BigDecimal so that exponent forms
                                    // show as plain digits; for example, "1.5E+3" becomes "1500".
                                    // A value that is not a number throws NumberFormatException,
                                    // which the catch below handles.
                                    useWaterSearchInfo.setUseWater((new BigDecimal(itemJson.getString("useWater")).toPlainString()));
                                    useWaterSearchInfo.setUseElc((new BigDecimal(itemJson.getString("useElc")).toPlainString()));
                                    useWaterSearchInfo.setBalanceElec((new BigDecimal(itemJson.getString("balanceElec"))).toPlainString());
                                    useWaterSearchInfo.setStartUseTime(itemJson.getString("startUseTime"));
                                    useWaterSearchInfo.setEndUseTime(itemJson.getString("endUseTime"));
                                    useWaterSearchInfo.setUseTime(itemJson.getString("useTime"));
                                    useWaterSearchInfo.setUseWaterNo(itemJson.getString("useWaterNo"));

                                    // Rows are appended, so page 2 follows page 1 in the same
                                    // list. A reply that fails partway leaves the rows already
                                    // added in the list, without calling UpdateData.
                                    waterSearchInfoList.add(useWaterSearchInfo);


                                }
                                UpdateData();
                                loaded = true;
                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    // A load-more page that did not come is asked for again by the next one; an
                    // expired one is asked for again by the 1005 reply.
                    if (!loaded && !queryExpired && page_data > 1) {
                        page_data--;
                    }

                    break;
                }
                case 1012: {
                    Util.hideOperaProgress();
                    String result = msg.obj.toString();
                    // selectList is replaced before parsing and handed to the adapter, so an error
                    // reply leaves the drawer list empty, not stale.
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            // A list request that meets an expired token only refreshes the token.
                            // queryExpired stays false, so the list is not asked for again and
                            // stays empty until its tab is tapped.
                            if ((resultCode % 10000000) == 6) {//令牌过期
                                new RefreshTokenThread(WaterSearchActivity.this, mHandler).start();
                            } else if ((resultCode % 10000000) == 7) {//本帐号在其他设备已登录
                                Util.othersLoginDialog(getParent(), WaterSearchActivity.this);
                            } else if ((resultCode % 1000) == 0) {//成功拿到数据


                                JSONArray jsonArray = new JSONArray(data);
                                // A leading 全部 entry with id and code "0" lets the user go back to
                                // no choice at this level; updateListView2 marks it while the
                                // level is still "0".
                                Select select0 = new Select();
                                select0.setId("0");
                                select0.setCode("0");
                                select0.setName("全部");
                                selectList.add(select0);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject itemJson = jsonArray.getJSONObject(i);

                                    Select select = new Select();
                                    // County entries get an empty id, because the county level is
                                    // matched and stored by code only.
                                    select.setId("");
                                    select.setCode(itemJson.getString("countyCode"));
                                    select.setName(itemJson.getString("countyName"));
                                    selectList.add(select);

                                }
                                updateListView2();

                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Town list: each entry carries both an id and a code. The id is what the query
                // sends, and the code is what the village list is requested with.
                case 1013: {
                    Util.hideOperaProgress();
                    String result = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if ((resultCode % 10000000) == 6) {//令牌过期
                                new RefreshTokenThread(WaterSearchActivity.this, mHandler).start();
                            } else if ((resultCode % 10000000) == 7) {//本帐号在其他设备已登录
                                Util.othersLoginDialog(getParent(), WaterSearchActivity.this);
                            } else if ((resultCode % 1000) == 0) {//成功拿到数据


                                JSONArray jsonArray = new JSONArray(data);
                                Select select0 = new Select();
                                select0.setId("0");
                                select0.setCode("0");
                                select0.setName("全部");
                                selectList.add(select0);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject itemJson = jsonArray.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(itemJson.getString("townId"));
                                    select.setCode(itemJson.getString("townCode"));
                                    select.setName(itemJson.getString("townName"));

                                    selectList.add(select);

                                }
                                updateListView2();

                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Village list, built like the town list; the code is what the well list request
                // uses.
                case 1014: {
                    Util.hideOperaProgress();
                    String result = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if ((resultCode % 10000000) == 6) {//令牌过期
                                new RefreshTokenThread(WaterSearchActivity.this, mHandler).start();
                            } else if ((resultCode % 10000000) == 7) {//本帐号在其他设备已登录
                                Util.othersLoginDialog(getParent(), WaterSearchActivity.this);
                            } else if ((resultCode % 1000) == 0) {//成功拿到数据

                                JSONArray jsonArray = new JSONArray(data);
                                Select select0 = new Select();
                                select0.setId("0");
                                select0.setCode("0");
                                select0.setName("全部");
                                selectList.add(select0);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject itemJson = jsonArray.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(itemJson.getString("villageId"));
                                    select.setCode(itemJson.getString("villageCode"));
                                    select.setName(itemJson.getString("villageName"));

                                    selectList.add(select);

                                }

                                updateListView2();

                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Builds entries from farmerId, farmerCode and farmerName in the same way as the
                // other levels, with the leading 全部 entry too.
                case 1015: {
                    Util.hideOperaProgress();
                    String result = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if ((resultCode % 10000000) == 6) {//令牌过期
                                new RefreshTokenThread(WaterSearchActivity.this, mHandler).start();
                            } else if ((resultCode % 10000000) == 7) {//本帐号在其他设备已登录
                                Util.othersLoginDialog(getParent(), WaterSearchActivity.this);
                            } else if ((resultCode % 1000) == 0) {//成功拿到数据
                                JSONArray jsonArray = new JSONArray(data);
                                Select select0 = new Select();
                                select0.setId("0");
                                select0.setCode("0");
                                select0.setName("全部");
                                selectList.add(select0);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject itemJson = jsonArray.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(itemJson.getString("farmerId"));
                                    select.setCode(itemJson.getString("farmerCode"));
                                    select.setName(itemJson.getString("farmerName"));

                                    selectList.add(select);

                                }

                                updateListView2();


                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Well list: unlike the other lists it gets no leading 全部 entry, so position 0 is
                // the first well. A well choice can only be undone by choosing the village again
                // or by the reset.
                case 1016: {
                    Util.hideOperaProgress();
                    String result = msg.obj.toString();
                    selectList = new ArrayList<Select>();
                    selectAdapter.updateItemsData(selectList);
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            long resultCode = json.getLong("resultCode");
                            String message = json.getString("message");
                            String data = json.getString("data");

                            if ((resultCode % 10000000) == 6) {//令牌过期
                                new RefreshTokenThread(WaterSearchActivity.this, mHandler).start();
                            } else if ((resultCode % 10000000) == 7) {//本帐号在其他设备已登录
                                Util.othersLoginDialog(getParent(), WaterSearchActivity.this);
                            } else if ((resultCode % 1000) == 0) {//成功拿到数据


                                JSONArray jsonArray = new JSONArray(data);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject itemJson = jsonArray.getJSONObject(i);

                                    Select select = new Select();
                                    select.setId(itemJson.getString("wellId"));
                                    select.setCode(itemJson.getString("wellCode"));
                                    select.setName(itemJson.getString("wellName"));

                                    selectList.add(select);

                                }

                                updateListView2();

                            } else if ((resultCode / 10000000) == 1) {//服务器出现异常
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {//请求参数异常
                                ToastUtil.showText(WaterSearchActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WaterSearchActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WaterSearchActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

            }

            super.handleMessage(msg);

        }
    };

}
