/*
 * Lists evaluation scores for the fixed county code "0" in a pull-to-refresh list. Creating the
 * page sends the first query, and each pull clears the shared list and sends it again. A score
 * reply (message 1030) appends one EvaluateScore per array element to evaluateScoreList, then
 * UpdateData hands the list to the adapter and stops the spinners. A token-expiry code starts a
 * refresh whose reply (1005) stores the token and repeats the query. Tapping a row's detail opens
 * the detail page inside EvaluateGroupTab.group, and the select icon switches to the single-county
 * page.
 */
package com.obrarex.waterplatform.activity.evaluate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.EvaluateGroupTab;
import com.obrarex.waterplatform.adapter.EvaluateDetailAdapter;
import com.obrarex.waterplatform.model.EvaluateScore;
import com.obrarex.waterplatform.thread.evaluate.EvaluateScoreThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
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
 * Acts as its own click listener, but only the select icon is routed to onClick; row taps come
 * through btn_onClickCall.
 */
public class EvaluateActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView img_back,img_select;

    //默认等待2秒后取消
    private volatile boolean isExit = false;
    /**
     * Runs the tasks that clear isExit after 2000 ms. isExit is volatile since the timer thread
     * writes it and back presses read it on the UI thread.
     */
    private Timer timer = new Timer();
    private TimerTask timeTask = null;

    private SwipeRefreshView mSwipeRefreshView1;
    private ListView listView1;
    private EvaluateDetailAdapter evaluateDatailAdapter;
    /**
     * This is the list the adapter is built with and the one passed to updateItemsData. The
     * refresh listener clears it and each 1030 reply appends to it.
     */
    private ArrayList<EvaluateScore> evaluateScoreList = new ArrayList<>();
    private LinearLayout ll_nodata;
    /**
     * Never changed in the shown code, so the first load, each refresh and the retry after a token
     * refresh all query the same code.
     */
    private String countyCode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        initView();
    }

    /**
     * Wires the adapter and listeners in initEvent before sending the first query, so listView1
     * already has its adapter when the reply arrives.
     */
    private void initView(){

        tv_title = (TextView)findViewById(R.id.tv_title);
        img_back= (ImageView)findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);
        img_select = (ImageView)findViewById(R.id.img_select);
        img_select.setOnClickListener(this);
        tv_title.setText("改革评价");
        mSwipeRefreshView1 = (SwipeRefreshView)findViewById(R.id.srl);
        listView1 = (ListView) findViewById(R.id.lv1);
        ll_nodata = (LinearLayout)findViewById(R.id.ll_nodata);

        initEvent();
        new EvaluateScoreThread(this,mHandler,countyCode).start();
        Util.showOperaProgress(getParent(),"查询中...");
    }

    private void initEvent() {
        // A fresh list is made right before the adapter, so the adapter and the handler work on
        // the same object from the start.
        evaluateScoreList = new ArrayList<>();
        evaluateDatailAdapter = new EvaluateDetailAdapter(this, evaluateScoreList,btn_onClickCall);
        listView1.setAdapter(evaluateDatailAdapter);

        mSwipeRefreshView1.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView1.setColorSchemeResources(R.color.colorAccent,// 更新箭头颜色
                android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark,android.R.color.holo_red_dark,android.R.color.holo_purple);
        mSwipeRefreshView1.setItemCount(5);// 加载的条数
        mSwipeRefreshView1.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);// 通知view计算长和宽
        //刷新监听
        mSwipeRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the reply replace the rows: with 3 rows on screen and 3 in
                // the reply, the list ends at 3, not 6.
                evaluateScoreList.clear();
                new EvaluateScoreThread(EvaluateActivity.this,mHandler,countyCode).start();
                Util.showOperaProgress(getParent(),"查询中...");
            }
        });
        //加载监听
        mSwipeRefreshView1.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends no request; it re-shows the current list and stops the loading
                // indicator.
                UpdateData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_select:
                gotoNextActivity(Evaluate2Activity.class,"Evaluate2Activity");
                break;
        }
    }

    private void gotoNextActivity(Class intentClass,String activityName){
        Intent intent = new Intent(this,intentClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        View view = EvaluateGroupTab.group.getLocalActivityManager().
                startActivity(activityName, intent).getDecorView();
        EvaluateGroupTab.group.setContentView(view);
    }
    
    //处理listview点击事件并传值
    private EvaluateDetailAdapter.Btn_onClickCall btn_onClickCall = new EvaluateDetailAdapter.Btn_onClickCall() {
        @Override
        public void btnClick_detail(EvaluateScore evaluateScore) {
            Intent intent =new Intent(EvaluateActivity.this,EvaluateDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("evaluateScore",evaluateScore);
            intent.putExtra("type","1");
            View view = EvaluateGroupTab.group.getLocalActivityManager().
                    startActivity("EvaluateDetailActivity", intent).getDecorView();
            EvaluateGroupTab.group.setContentView(view);
        }
    };


    private void loadMoreData() {
    }

    /**
     * Pushes the shared list to the adapter, shows the no-data view when it is empty, then stops
     * both the refresh spinner and the load-more indicator. Any exception from setLoading is dropped.
     */
    private void UpdateData() {
        evaluateDatailAdapter.updateItemsData(evaluateScoreList);
        ll_nodata.setVisibility(evaluateScoreList.size() > 0 ? View.GONE : View.VISIBLE);
        if (mSwipeRefreshView1.isRefreshing()){
            mSwipeRefreshView1.setRefreshing(false);
        }
        try {
            mSwipeRefreshView1.setLoading(false);
        }catch (Exception e){

        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            long resultCode;
            String message;
            String data;
            JSONObject json;
            JSONArray jsonArray;
            switch (msg.what) {
                // Uses the same resultCode decoding as the single-county page. 20000006 (remainder
                // 6) refreshes the token, a code ending in 000 is success, and otherwise the
                // leading digit chooses a dialog (1), a toast (2) or nothing (3).
                case 1030:
                    // Hides the progress shown by initView or onRefresh. The retry sent after a
                    // token refresh shows none.
                    Util.hideOperaProgress();
                    result = msg.obj.toString();
                    if (result != null && !result.equals("")) {
                        try {
                            json = new JSONObject(result);
                            resultCode = json.getLong("resultCode");
                            message = json.getString("message");
                            data = json.getString("data");
                            if ((resultCode % 10000000) == 6){
                                // The refreshed token arrives as 1005, which stores it and
                                // requests the score list again.
                                new RefreshTokenThread(EvaluateActivity.this,mHandler).start();
                            }else if ((resultCode % 10000000) == 7){
                                Util.othersLoginDialog(getParent(),EvaluateActivity.this);
                            }else if ((resultCode % 1000) == 0) {
                                // Each element becomes a new object appended to the list, so only
                                // the refresh listener empties it. A JSONException on a later
                                // element keeps the earlier ones already added.
                                jsonArray = new JSONArray(data);
                                for (int i =0 ;i<jsonArray.length(); i++) {
                                    json = jsonArray.getJSONObject(i);
                                    EvaluateScore evaluateScore = new EvaluateScore();
                                    evaluateScore.setCountyCode(json.getString("countyCode"));
                                    evaluateScore.setCountyName(json.getString("countyName"));
                                    evaluateScore.setTotalScore(json.getString("totalScore"));
                                    evaluateScore.setBaseinfo(json.getString("baseinfo"));
                                    evaluateScore.setUsageSituation(json.getString("usageSituation"));
                                    evaluateScore.setWaterRight(json.getString("waterRight"));
                                    evaluateScore.setReward(json.getString("reward"));
                                    // The "notice" key is stored through setPub.
                                    evaluateScore.setPub(json.getString("notice"));
                                    evaluateScore.setLeaderGroup(json.getString("leaderGroup"));
                                    evaluateScore.setAssociation(json.getString("association"));
                                    evaluateScoreList.add(evaluateScore);
                                }
                            }else if ((resultCode / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            }else if ((resultCode / 10000000) == 2){
                                ToastUtil.showText(EvaluateActivity.this,message);
                            }else if ((resultCode / 10000000) == 3){
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EvaluateActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EvaluateActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    // Every reply, a failed one too, stops the spinner and shows the list as it is.
                    UpdateData();
                    break;
                case 1005:
                    Util.hideOperaProgress();
                    result = msg.obj.toString();
                    if (result != null && !result.equals("")) {
                        try {
                            json = new JSONObject(result);
                            resultCode = json.getLong("resultCode");
                            message = json.getString("message");
                            data = json.getString("data");
                            if ((resultCode % 1000) == 0) {
                                json = new JSONObject(data);
                                // This uses the same "water_platform" file and "Token" key as the
                                // single-county page.
                                SharedPreferences sp = getSharedPreferences("water_platform",MODE_PRIVATE);
                                SharedPreferences.Editor editor=sp.edit();
                                editor.putString("Token",json.getString("accessToken"));
                                editor.commit();
                                // Repeats the query without clearing the list; the token-expired
                                // reply that led here added no rows.
                                new EvaluateScoreThread(EvaluateActivity.this,mHandler,countyCode).start();
                            } else if ((resultCode / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {
                                ToastUtil.showText(EvaluateActivity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EvaluateActivity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EvaluateActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The first press sets isExit and schedules its reset in 2000 ms; a second press before the
     * reset finishes the page.
     */
    @Override
    public void onBackPressed() {
        if (isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            // Each first press adds a new task on the one timer, and timeTask keeps only the
            // latest.
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            };
            timer.schedule(timeTask, 2000); // 如果2秒钟内没有按下返回键，则取消退出
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only resets isExit; nothing schedules on it once the page is gone.
        timer.cancel();
    }
}
