/*
 * Shows the evaluation scores of one county at a time. Creating the page requests the county list.
 * Its reply fills two parallel lists, builds a one-column picker over the names and queries the
 * first county; each later pick queries the chosen county. Each score reply overwrites the shared
 * evaluateScore and its text views, and the search button hands that object to the detail page.
 * Replies arrive through mHandler on the UI thread, where a token-expiry code starts a refresh
 * whose reply stores the token. Page switches replace the content of EvaluateGroupTab.group
 * instead of starting a normal activity.
 */
package com.obrarex.waterplatform.activity.evaluate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.EvaluateGroupTab;
import com.obrarex.waterplatform.model.EvaluateScore;
import com.obrarex.waterplatform.model.Select;
import com.obrarex.waterplatform.thread.dropdownList.CountyListThread;
import com.obrarex.waterplatform.thread.evaluate.EvaluateScoreThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick switch serves the select icon, the score row and
 * the search button.
 */
public class Evaluate2Activity extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView img_back,img_select;
    private LinearLayout ll_socre;

    //默认等待2秒后取消
    private volatile boolean isExit = false;
    /**
     * A single Timer thread runs every reset task scheduled by onBackPressed. isExit is volatile
     * because that thread writes it while the UI thread reads it.
     */
    private Timer timer = new Timer();
    private TimerTask timeTask = null;

    /**
     * Stays null until the first successful county-list reply, which is why the score row and the
     * token reply both check it before use.
     */
    private OptionsPickerView pvOptions;
    /**
     * selectList and nameList are filled in the same loop, so index i of the picker's names
     * matches index i of selectList, whose code the selection callback reads.
     */
    private ArrayList<Select> selectList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();

    private TextView tv_totalScore,tv_countyName,tv_baseinfo,tv_notice,tv_usageSituation,tv_leaderGroup,
            tv_waterRight,tv_association,tv_reward;
    private Button btn_search;

    /**
     * One instance is reused for every score reply, so its fields hold the county last loaded. The
     * search button sends this same object to the detail page.
     */
    EvaluateScore evaluateScore = new EvaluateScore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate2);

        initView();
    }

    /**
     * Binds the views and wires the clicks before starting the county-list request, so the reply
     * finds every text view already set.
     */
    private void initView(){

        tv_title = (TextView)findViewById(R.id.tv_title);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);
        img_select = (ImageView)findViewById(R.id.img_select);
        img_select.setOnClickListener(this);
        tv_title.setText("改革评价");

        ll_socre = (LinearLayout) findViewById(R.id.ll_socre);
        ll_socre.setOnClickListener(this);

        tv_totalScore = (TextView)findViewById(R.id.tv_totalScore);
        tv_countyName = (TextView)findViewById(R.id.tv_countyName);
        tv_baseinfo = (TextView)findViewById(R.id.tv_baseinfo);
        tv_notice = (TextView)findViewById(R.id.tv_notice);
        tv_usageSituation = (TextView)findViewById(R.id.tv_usageSituation);
        tv_leaderGroup = (TextView)findViewById(R.id.tv_leaderGroup);
        tv_waterRight = (TextView)findViewById(R.id.tv_waterRight);
        tv_association = (TextView)findViewById(R.id.tv_association);
        tv_reward = (TextView)findViewById(R.id.tv_reward);
        btn_search = (Button)findViewById(R.id.btn_search) ;
        btn_search.setOnClickListener(this);

        // The county list is expected back as message 1012 in mHandler, which goes on to build the
        // picker.
        new CountyListThread(this,mHandler).start();
    }

    /**
     * Builds a new picker from the current nameList. It is called on every successful county-list
     * reply, each time replacing pvOptions.
     */
    private void initOptionsPickerView() {
        //配置Picker参数
        pvOptions = new OptionsPickerBuilder(getParent(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only options1 is used because setPicker gets a single list. It indexes
                // selectList, so picking the third name queries the code at selectList.get(2).
                new EvaluateScoreThread(Evaluate2Activity.this,mHandler,selectList.get(options1).getCode()).start();
                Util.showOperaProgress(getParent(), "查询中...");
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#2396F3"))
                .setCancelColor(Color.parseColor("#2396F3"))

                .setContentTextSize(18)
                .isCenterLabel(false)
                .setCyclic(false,false,false)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(2)//轮动时每行之间的间隔，值越大，间隔越大
                .build();
        // Only one option level is set, so options2 and options3 in the confirm callback carry
        // nothing used here.
        pvOptions.setPicker(nameList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_select:
                gotoNextActivity(EvaluateActivity.class,"EvaluateActivity");
                break;
            case R.id.ll_socre:
                // 县区列表尚未返回时选择器还未创建
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            // Sends whatever evaluateScore holds now; before any score reply that is the object
            // created with the field, with nothing set on it. The type extra "2" marks this page
            // as the source, where the list page sends "1".
            case R.id.btn_search:
                Intent intent =new Intent(this,EvaluateDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("evaluateScore",evaluateScore);
                intent.putExtra("type","2");
                // The started activity's decor view becomes the group's content. With
                // FLAG_ACTIVITY_CLEAR_TOP, an existing instance under the same id is destroyed
                // and a new one created.
                View view = EvaluateGroupTab.group.getLocalActivityManager().
                        startActivity("EvaluateDetailActivity", intent).getDecorView();
                EvaluateGroupTab.group.setContentView(view);
                break;
        }
    }

    /**
     * Makes the same kind of group switch as the search button, without extras. activityName is
     * the id under which the group's LocalActivityManager keeps the page.
     */
    private void gotoNextActivity(Class intentClass,String activityName){
        Intent intent = new Intent(this,intentClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        View view = EvaluateGroupTab.group.getLocalActivityManager().
                startActivity(activityName, intent).getDecorView();
        EvaluateGroupTab.group.setContentView(view);
    }

    /**
     * Created during field setup on the UI thread, so it is bound to the main looper and each
     * background reply is handled on that thread. Cases 1012 and 1030 decode resultCode in this
     * order: remainder 6 or 7 by 10000000 first, then success when the last three digits are zero,
     * then the leading digit picks a dialog, a toast or nothing. Case 1005 skips the 6 and 7
     * checks.
     */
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
                case 1012:
                    Util.hideOperaProgress();
                    result = msg.obj.toString();
                    // Both lists are replaced before parsing, so a successful reply rebuilds them
                    // instead of appending to an earlier list.
                    selectList = new ArrayList<>();
                    nameList = new ArrayList<>();
                    if (result != null && !result.equals("")) {
                        try {
                            json = new JSONObject(result);
                            resultCode = json.getLong("resultCode");
                            message = json.getString("message");
                            data = json.getString("data");
                            // Worked codes: 20000006 leaves 6 here and starts a token refresh.
                            // 10000123 misses 6, 7 and the zero check (123), and its leading digit
                            // is 1, so a dialog shows the message. 20000000 ends in 000 and counts
                            // as success before its leading 2 is looked at.
                            if ((resultCode % 10000000) == 6){
                                // The new token comes back as 1005, which stores it and asks for
                                // the county list again.
                                new RefreshTokenThread(Evaluate2Activity.this,mHandler).start();
                            }else if ((resultCode % 10000000) == 7){
                                Util.othersLoginDialog(getParent(),Evaluate2Activity.this);
                            }else if ((resultCode % 1000) == 0) {
                                // data holds a JSON array as text, and each element needs
                                // countyCode and countyName. A missing key throws JSONException,
                                // which leads to the error toast with the elements before it
                                // already added.
                                jsonArray = new JSONArray(data);
                                for (int i =0 ;i<jsonArray.length(); i++){
                                    json = jsonArray.getJSONObject(i);
                                    Select select = new Select();
                                    select.setId("");
                                    select.setCode(json.getString("countyCode"));
                                    select.setName(json.getString("countyName"));
                                    selectList.add(select);
                                    nameList.add(json.getString("countyName"));
                                }
                                initOptionsPickerView();
                                // An empty array still builds an empty picker but sends no score
                                // query, so the text views keep what they showed.
                                if (selectList.size() > 0 ) {
                                        new EvaluateScoreThread(Evaluate2Activity.this, mHandler, selectList.get(0).getCode()).start();
                                }
                            }else if ((resultCode / 10000000) == 1) {
                                // Leading digit of the code: 1 shows the message in a dialog on
                                // the parent activity, 2 shows it as a toast, and 3 does nothing.
                                Util.resultDialog(getParent(), message);
                            }else if ((resultCode / 10000000) == 2){
                                ToastUtil.showText(Evaluate2Activity.this,message);
                            }else if ((resultCode / 10000000) == 3){
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Evaluate2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Evaluate2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1030:
                    // Hides the progress shown by a picker selection; the first automatic query
                    // showed none.
                    Util.hideOperaProgress();
                    result = msg.obj.toString();
                    if (result != null && !result.equals("")) {
                        try {
                            json = new JSONObject(result);
                            resultCode = json.getLong("resultCode");
                            message = json.getString("message");
                            data = json.getString("data");
                            if ((resultCode % 10000000) == 6){
                                new RefreshTokenThread(Evaluate2Activity.this,mHandler).start();
                            }else if ((resultCode % 10000000) == 7){
                                Util.othersLoginDialog(getParent(),Evaluate2Activity.this);
                            }else if ((resultCode % 1000) == 0) {
                                jsonArray = new JSONArray(data);
                                // Each element overwrites the same fields, so with two elements
                                // the second one's values remain. The views below are set once,
                                // after the loop.
                                for (int i =0 ;i<jsonArray.length(); i++) {
                                    json = jsonArray.getJSONObject(i);
                                    evaluateScore.setCountyCode(json.getString("countyCode"));
                                    evaluateScore.setCountyName(json.getString("countyName"));
                                    evaluateScore.setTotalScore(json.getString("totalScore"));
                                    evaluateScore.setBaseinfo(json.getString("baseinfo"));
                                    evaluateScore.setUsageSituation(json.getString("usageSituation"));
                                    evaluateScore.setWaterRight(json.getString("waterRight"));
                                    evaluateScore.setReward(json.getString("reward"));
                                    // The "notice" key is stored with setPub and shown in
                                    // tv_notice through getPub.
                                    evaluateScore.setPub(json.getString("notice"));
                                    evaluateScore.setLeaderGroup(json.getString("leaderGroup"));
                                    evaluateScore.setAssociation(json.getString("association"));
                                }
                                // Only the success branch updates the views, so any other code
                                // leaves the previous county's values on screen.
                                tv_totalScore.setText(evaluateScore.getTotalScore());
                                tv_countyName.setText(evaluateScore.getCountyName());
                                tv_baseinfo.setText(evaluateScore.getBaseinfo());
                                tv_notice.setText(evaluateScore.getPub());
                                tv_usageSituation.setText(evaluateScore.getUsageSituation());
                                tv_leaderGroup.setText(evaluateScore.getLeaderGroup());
                                tv_waterRight.setText(evaluateScore.getWaterRight());
                                tv_association.setText(evaluateScore.getAssociation());
                                tv_reward.setText(evaluateScore.getReward());

                            }else if ((resultCode / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            }else if ((resultCode / 10000000) == 2){
                                ToastUtil.showText(Evaluate2Activity.this,message);
                            }else if ((resultCode / 10000000) == 3){
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Evaluate2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Evaluate2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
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
                                // Here data is a JSON object as text, not an array, and
                                // accessToken is its required key.
                                json = new JSONObject(data);
                                // Other requests are expected to read the "Token" key from this
                                // "water_platform" file.
                                SharedPreferences sp = getSharedPreferences("water_platform",MODE_PRIVATE);
                                SharedPreferences.Editor editor=sp.edit();
                                editor.putString("Token",json.getString("accessToken"));
                                // commit writes synchronously, so the token is stored before the
                                // county list is requested again below.
                                editor.commit();
                                // The county list has not come yet when the picker is missing
                                if (pvOptions == null) {
                                    new CountyListThread(Evaluate2Activity.this,mHandler).start();
                                }
                            } else if ((resultCode / 10000000) == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if ((resultCode / 10000000) == 2) {
                                ToastUtil.showText(Evaluate2Activity.this, message);
                            } else if ((resultCode / 10000000) == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Evaluate2Activity.this, "数据返回异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Evaluate2Activity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Two presses within 2000 ms finish the page. A press at 0 ms sets isExit and schedules its
     * reset; a press at 1500 ms sees true and finishes, while a press at 2500 ms finds it reset
     * and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            // Each first press schedules a new task on the same timer, and the field keeps only
            // the latest one.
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
