/*
 * Shows one county's evaluation report. It reads an EvaluateScore and a type flag from the
 * launching intent, starts EvaluateScoreDetailThread for the county code, and renders the reply
 * that reaches mHandler. The handler fills eight report views from fixed templates, using values
 * from the reply's JSON sections, and seven per-module score lines; only then does it make the
 * report views visible. A token-refresh reply saves the new token and repeats the detail request.
 * The back icon swaps content inside the EvaluateGroupTab group, while the hardware back key needs
 * two presses within two seconds to finish the page.
 */
package com.obrarex.waterplatform.activity.evaluate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.EvaluateGroupTab;
import com.obrarex.waterplatform.model.EvaluateScore;
import com.obrarex.waterplatform.thread.evaluate.EvaluateScoreDetailThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a child of the EvaluateGroupTab group, so dialogs and the progress indicator use
 * getParent() as their context rather than this activity.
 */
public class EvaluateDetailActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView img_back;
    private TextView tv_title;
    /**
     * tv_1 to tv_8 hold the eight report sections; initView hides them and the handler shows them
     * only after a fully parsed success reply.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;

    /**
     * tv_t1 to tv_t7 hold one score line per module; unlike tv_1 to tv_8 they are never hidden.
     */
    private TextView tv_t1;
    private TextView tv_t2;
    private TextView tv_t3;
    private TextView tv_t4;
    private TextView tv_t5;
    private TextView tv_t6;
    private TextView tv_t7;

    /**
     * Comes from the intent extra "evaluateScore"; initView dereferences it at once, so the intent
     * must carry it. Its county code is reused when the request is repeated after a token refresh.
     */
    EvaluateScore evaluateScore;

    /**
     * Written by the Timer's background thread and read on the main thread; volatile makes the
     * reset visible to the next back press.
     */
    private volatile boolean isExit = false;
    private Timer timer = new Timer();
    /**
     * A fresh task is created on each first back press, so every armed window gets its own 2000 ms
     * reset.
     */
    private TimerTask timeTask = null;

    /**
     * Decides where the back icon leads: "1" goes to EvaluateActivity; anything else, including
     * null when the extra is absent, goes to Evaluate2Activity.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_detail);
        initView();
    }

    private void initView(){
        // Both extras are read before any view work, because the title and the request below
        // depend on evaluateScore.
        evaluateScore = (EvaluateScore)getIntent().getSerializableExtra("evaluateScore");
        type = getIntent().getStringExtra("type");
        tv_title = (TextView)findViewById(R.id.tv_title);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        tv_4 = (TextView)findViewById(R.id.tv_4);
        tv_5 = (TextView)findViewById(R.id.tv_5);
        tv_6 = (TextView)findViewById(R.id.tv_6);
        tv_7 = (TextView)findViewById(R.id.tv_7);
        tv_8 = (TextView)findViewById(R.id.tv_8);
        // Hidden until the reply arrives, so no section shows its raw template or empty text.
        tv_1.setVisibility(View.GONE);
        tv_2.setVisibility(View.GONE);
        tv_3.setVisibility(View.GONE);
        tv_4.setVisibility(View.GONE);
        tv_5.setVisibility(View.GONE);
        tv_6.setVisibility(View.GONE);
        tv_7.setVisibility(View.GONE);
        tv_8.setVisibility(View.GONE);

        tv_t1 = (TextView)findViewById(R.id.tv_t1);
        tv_t2 = (TextView)findViewById(R.id.tv_t2);
        tv_t3 = (TextView)findViewById(R.id.tv_t3);
        tv_t4 = (TextView)findViewById(R.id.tv_t4);
        tv_t5 = (TextView)findViewById(R.id.tv_t5);
        tv_t6 = (TextView)findViewById(R.id.tv_t6);
        tv_t7 = (TextView)findViewById(R.id.tv_t7);

        tv_title.setText(evaluateScore.getCountyName() + "改革评价报告");

        // The thread does the network work off the main thread and posts its reply to mHandler. A
        // reply whose code calls for a token refresh loops back through case 1005 and then starts
        // this request again.
        new EvaluateScoreDetailThread(this,mHandler, evaluateScore.getCountyCode()).start();
        // The progress indicator is attached to the parent group; both handler cases hide it as
        // their first step.
        Util.showOperaProgress(getParent(), "查询中...");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                // The null check comes first because getStringExtra returns null when the extra is
                // missing, and calling equals on null would throw.
                if(type != null && type.equals("1")) {
                    gotoNextActivity(EvaluateActivity.class, "EvaluateActivity");
                }else{
                    gotoNextActivity(Evaluate2Activity.class, "Evaluate2Activity");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts cls under the id name in the group's LocalActivityManager and swaps the group's
     * content view to the new window. Navigation therefore stays inside the tab group instead of
     * finishing this activity. With FLAG_ACTIVITY_CLEAR_TOP an existing instance with that id is
     * destroyed and created anew, so the target page loads again.
     */
    private void gotoNextActivity(Class cls, String name){
        Intent source_intent = new Intent(this, cls);
        source_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // EvaluateGroupTab.group is a static reference and is dereferenced here, so it must
        // already be set by the hosting group.
        Window window = EvaluateGroupTab.group.getLocalActivityManager().
                startActivity(name,
                        source_intent);
        View currentView = window.getDecorView();
        EvaluateGroupTab.group.setContentView(currentView);
    }

    @Override
    public void onBackPressed() {
        // First press sets isExit, shows a toast and schedules a reset after 2000 ms; a second
        // press before the reset finishes the page. For example, presses at 0 ms and 1500 ms
        // finish it, while presses at 0 ms and 2500 ms only arm the flag again.
        if (isExit == true) {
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
     * Created during activity construction on the main thread, so it binds to the main looper;
     * handleMessage therefore runs on the UI thread and may touch the views directly. msg.what
     * selects the reply type.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject jsonObject;
            String json = "";
            switch (msg.what) {
                // score detail result
                case 1031:
                    Util.hideOperaProgress();
                    // An empty reply string shows a "no server response" toast and stops; nothing
                    // else on screen changes.
                    json = msg.obj.toString();
                    if (json == null || json.equals("")) {
                        Toast.makeText(EvaluateDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        jsonObject = new JSONObject(json);
                        // The code is read as a long and tested in order: the remainder mod
                        // 10000000 of 6 or 7 comes first, then the remainder mod 1000 of 0 for
                        // success, and otherwise the leading part. For example, 20000006 gives
                        // remainder 6 and triggers a token refresh, and 20000123 gives remainder
                        // 123, which fails the success test, then 20000123 / 10000000 = 2, which
                        // shows a toast.
                        long resultCode = jsonObject.getLong("resultCode");
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        // The refresh thread reports back through the same handler as message
                        // 1005, where the detail request is started again.
                        if (resultCode % 10000000 == 6L) {
                            new RefreshTokenThread(EvaluateDetailActivity.this,
                                    mHandler).start();
                        } else if (resultCode % 10000000 == 7L) {
                            // Remainder 7 opens the login dialog on the parent and passes this
                            // activity along with it.
                            Util.othersLoginDialog(EvaluateDetailActivity.this.getParent(),
                                    EvaluateDetailActivity.this);
                        } else if (resultCode % 1000 == 0) {
                            // data is itself a JSON string holding eight sections, each again a
                            // JSON string. Any missing key throws JSONException, which shows the
                            // error toast and leaves the report views hidden, even if some of them
                            // already got text.
                            JSONObject object = new JSONObject(data);
                            JSONObject scoreJson = new JSONObject(object.getString("score"));
                            JSONObject baseInfoJson = new JSONObject(object.getString("baseInfo"));
                            JSONObject usageSituationJson = new JSONObject(object.getString("usageSituation"));
                            JSONObject waterRightJson = new JSONObject(object.getString("waterRight"));
                            JSONObject rewardJson = new JSONObject(object.getString("reward"));
                            JSONObject noticeJson = new JSONObject(object.getString("notice"));
                            JSONObject leaderGroupJson = new JSONObject(object.getString("leaderGroup"));
                            JSONObject associationJson = new JSONObject(object.getString("association"));

                            // One buffer is reused for all eight sections; each section clears it
                            // with delete before appending its own template.
                            StringBuffer sb = new StringBuffer();
                            //1
                            Map<String, String> map = new HashMap<>();
                            map.put("totalScore", scoreJson.getString("totalScore"));
                            map.put("baseinfo", scoreJson.getString("baseinfo"));
                            map.put("usageSituation", scoreJson.getString("usageSituation"));
                            map.put("waterRight", scoreJson.getString("waterRight"));
                            map.put("reward", scoreJson.getString("reward"));
                            map.put("notice", scoreJson.getString("notice"));
                            map.put("leaderGroup", scoreJson.getString("leaderGroup"));
                            map.put("association", scoreJson.getString("association"));
                            sb.delete(0,sb.length());
                            // In the templates, $name$ marks a field whose value sits in map under
                            // the same name, and '|' marks a line break that is replaced only
                            // after filling.
                            sb.append("水价改革总评价得分：$totalScore$分;|");
                            sb.append("\n基础数据模块得分：$baseinfo$分;|");
                            sb.append("\n使用部分模块得分：$usageSituation$分;|");
                            sb.append("\n超水权收费模块得分：$waterRight$分;|");
                            sb.append("\n奖补实施模块得分：$reward$分;|");
                            sb.append("\n政府公告模块得分：$notice$分;|");
                            sb.append("\n领导小组模块得分：$leaderGroup$分;|");
                            sb.append("\n协会建设模块得分：$association$分;");
                            tv_1.setText(sb.toString());
                            // The template is set on the view, read back, and passed with map to
                            // Util.regular. The '|' marks then become "\n", and since each
                            // following segment already starts with "\n", every item ends up
                            // separated by a blank line. Finally ToDBC turns the full-width
                            // punctuation into ASCII.
                            tv_1.setText(ToDBC(Util.regular(map,tv_1.getText().toString()).toString().replace("|","\n")));
                            // These lines are built by plain concatenation from scoreJson, without
                            // templates or ToDBC.
                            tv_t1.setText("基础数据模块："+scoreJson.getString("baseinfo")+"分");
                            tv_t2.setText("使用部分模块："+scoreJson.getString("usageSituation")+"分");
                            tv_t3.setText("超水权收费模块："+scoreJson.getString("waterRight")+"分");
                            tv_t4.setText("奖补实施模块："+scoreJson.getString("reward")+"分");
                            tv_t5.setText("政府公告模块："+scoreJson.getString("notice")+"分");
                            tv_t6.setText("领导小组模块："+scoreJson.getString("leaderGroup")+"分");
                            tv_t7.setText("协会建设模块："+scoreJson.getString("association")+"分");

                            //2
                            map = new HashMap<>();
                            map.put("townTotalCount", baseInfoJson.getString("townTotalCount"));
                            map.put("townRealCount", baseInfoJson.getString("townRealCount"));
                            map.put("townCoverage", baseInfoJson.getString("townCoverage"));
                            map.put("townScore", baseInfoJson.getString("townScore"));
                            map.put("villageTotalCount", baseInfoJson.getString("villageTotalCount"));
                            map.put("villageRealCount", baseInfoJson.getString("villageRealCount"));
                            map.put("villageCoverage", baseInfoJson.getString("villageCoverage"));
                            map.put("villageScore", baseInfoJson.getString("villageScore"));
                            map.put("totalArea", baseInfoJson.getString("totalArea"));
                            map.put("areaScore", baseInfoJson.getString("areaScore"));
                            map.put("areaCoverage", baseInfoJson.getString("areaCoverage"));
                            map.put("totalWaterRight", baseInfoJson.getString("totalWaterRight"));
                            map.put("waterRightCoverage", baseInfoJson.getString("waterRightCoverage"));
                            map.put("farmerWaterRightScore", baseInfoJson.getString("farmerWaterRightScore"));
                            map.put("wellTotalCount", baseInfoJson.getString("wellTotalCount"));
                            map.put("wellRealCount", baseInfoJson.getString("wellRealCount"));
                            map.put("wellCoverage", baseInfoJson.getString("wellCoverage"));
                            map.put("wellScore", baseInfoJson.getString("wellScore"));
                            sb.delete(0,sb.length());
                            // The year is the device's current calendar year at render time, not a
                            // value from the reply.
                            sb.append(Calendar.getInstance().get(Calendar.YEAR));
                            sb.append("年度全县（区）计划实施水价改革方案镇为$townTotalCount$个,实际改革实施镇数量为$townRealCount$个，水价改革覆盖率为 $townCoverage$%，得分$townScore$分；");
                            sb.append("|\n计划实施水价改革方案村为$villageTotalCount$个，实际实施水价改革村为$villageRealCount$个，水价改革覆盖率为$villageCoverage$%，得分$villageScore$分；");
                            sb.append("|\n农户拥有水价改革土地数量为$totalArea$，覆盖率$areaCoverage$%，得分$areaScore$分；");
                            sb.append("|\n农户拥有水权数量$totalWaterRight$，覆盖率$waterRightCoverage$%，得分$farmerWaterRightScore$分；");
                            sb.append("|\n计划实施水价改革机井数量为$wellTotalCount$个，实际实施水价改革机井数量为$wellRealCount$个，水价改革覆盖率为$wellCoverage$%，得分$wellScore$分。");
                            tv_2.setText(sb.toString());
                            tv_2.setText(ToDBC(Util.regular(map,tv_2.getText().toString()).toString().replace("|","\n")));

                            //3
                            map = new HashMap<>();
                            map.put("dataDockingScore", usageSituationJson.getString("dataDockingScore"));
                            map.put("farmerRealCount", usageSituationJson.getString("farmerRealCount"));
                            map.put("farmerCoverage", usageSituationJson.getString("farmerCoverage"));
                            map.put("farmerScore", usageSituationJson.getString("farmerScore"));
                            // This section reuses the name wellTotalCount with its own value; it
                            // does not clash with section 2 because map was replaced by a new
                            // HashMap.
                            map.put("wellTotalCount", usageSituationJson.getString("wellTotalCount"));
                            map.put("dataNormal", usageSituationJson.getString("dataNormal"));
                            map.put("dataAbnormity", usageSituationJson.getString("dataAbnormity"));
                            map.put("normalCoverage", usageSituationJson.getString("normalCoverage"));
                            map.put("wellScore", usageSituationJson.getString("wellScore"));
                            sb.delete(0,sb.length());
                            sb.append(Calendar.getInstance().get(Calendar.YEAR));
                            sb.append("年度完成与市平台数据对接得$dataDockingScore$分；");
                            sb.append("|\n全县（区）使用改革任务的有效用水户为$farmerRealCount$人，占总用水户比例达到$farmerCoverage$%得$farmerScore$分；");
                            sb.append("|\n供水计量设施总数量为$wellTotalCount$，正常设备数为$dataNormal$，异常数据设备数为$dataAbnormity$，正常数据占比$normalCoverage$%，得分$wellScore$分。");
                            tv_3.setText(sb.toString());
                            tv_3.setText(ToDBC(Util.regular(map,tv_3.getText().toString()).toString().replace("|","\n")));

                            //4
                            map = new HashMap<>();
                            map.put("farmerTotalCount", waterRightJson.getString("farmerTotalCount"));
                            map.put("farmerRealCount", waterRightJson.getString("farmerRealCount"));
                            // The key is spelled famerCoverage both in the JSON lookup and in the
                            // template placeholder; the two must stay identical for the value to
                            // be filled.
                            map.put("famerCoverage", waterRightJson.getString("famerCoverage"));
                            map.put("farmerScore", waterRightJson.getString("farmerScore"));
                            sb.delete(0,sb.length());
                            // This template has no '|', so the replace after filling leaves the
                            // text unchanged.
                            sb.append("计划收费用水户为$farmerTotalCount$户，实际收取水费用水户为$farmerRealCount$户，完成率$famerCoverage$%，得分$farmerScore$分。");
                            tv_4.setText(sb.toString());
                            tv_4.setText(ToDBC(Util.regular(map,tv_4.getText().toString()).toString().replace("|","\n")));

                            //5
                            map = new HashMap<>();
                            map.put("management", rewardJson.getString("management"));
                            map.put("managementScore", rewardJson.getString("managementScore"));
                            map.put("awardCoverage", rewardJson.getString("awardCoverage"));
                            map.put("awardScore", rewardJson.getString("awardScore"));
                            sb.delete(0,sb.length());
                            sb.append(Calendar.getInstance().get(Calendar.YEAR));
                            sb.append("年底前改革县（区）出台精准补贴办法得$managementScore$分；");
                            sb.append("|\n实际落实精准补贴资金占改革实施区域需要落实资金的比例达到$awardCoverage$%，得$awardScore$分。");
                            tv_5.setText(sb.toString());
                            tv_5.setText(ToDBC(Util.regular(map,tv_5.getText().toString()).toString().replace("|","\n")));

                            //6
                            map = new HashMap<>();
                            // Section 6 needs three values, and all three appear in the template
                            // that follows.
                            map.put("noticeScore", noticeJson.getString("noticeScore"));
                            map.put("timelyScore", noticeJson.getString("timelyScore"));
                            map.put("publishScore", noticeJson.getString("publishScore"));
                            sb.delete(0,sb.length());
                            sb.append("报送半年和全年改革工作进展情况及下一年度实施计划得$noticeScore$分，报送时间及时，得$timelyScore$分；");
                            sb.append("|\n舆论宣传工作得力，各方反映良好得$publishScore$分。");
                            tv_6.setText(sb.toString());
                            tv_6.setText(ToDBC(Util.regular(map,tv_6.getText().toString()).toString().replace("|","\n")));

                            //7
                            map = new HashMap<>();
                            // The key "score" here is read from leaderGroupJson, not from the
                            // top-level score section.
                            map.put("score", leaderGroupJson.getString("score"));
                            sb.delete(0,sb.length());
                            sb.append("领导小组建立，得分$score$分。");
                            tv_7.setText(sb.toString());
                            tv_7.setText(ToDBC(Util.regular(map,tv_7.getText().toString()).toString().replace("|","\n")));

                            //8
                            map = new HashMap<>();
                            map.put("memberScore", associationJson.getString("memberScore"));
                            map.put("regulationsScore", associationJson.getString("regulationsScore"));
                            map.put("tasksScore", associationJson.getString("tasksScore"));
                            map.put("addressScore", associationJson.getString("addressScore"));
                            sb.delete(0,sb.length());
                            sb.append("人员组成明确，得分$memberScore$分；");
                            sb.append("|\n协会制度完善，得分$regulationsScore$分；");
                            sb.append("|\n工作内容详细、具体，得分$tasksScore$分；");
                            sb.append("|\n协会地址详细、精确，得分$addressScore$分。");
                            tv_8.setText(sb.toString());
                            tv_8.setText(ToDBC(Util.regular(map,tv_8.getText().toString()).toString().replace("|","\n")));
                            // Reached only after all eight sections have parsed and filled, so the
                            // report becomes visible all at once.
                            tv_1.setVisibility(View.VISIBLE);
                            tv_2.setVisibility(View.VISIBLE);
                            tv_3.setVisibility(View.VISIBLE);
                            tv_4.setVisibility(View.VISIBLE);
                            tv_5.setVisibility(View.VISIBLE);
                            tv_6.setVisibility(View.VISIBLE);
                            tv_7.setVisibility(View.VISIBLE);
                            tv_8.setVisibility(View.VISIBLE);


                        } else {
                            // Integer division keeps the leading part of the code: 1 opens a
                            // result dialog on the parent, 2 shows the message as a toast, and 3
                            // does nothing. For example, 10000050 / 10000000 = 1 opens the dialog.
                            if (resultCode / 10000000 == 1L) {
                                Util.resultDialog(EvaluateDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000 == 2L) {
                                ToastUtil.showText(EvaluateDetailActivity.this,
                                        message);
                            } else if (resultCode / 10000000 == 3L) {
                            }
                        }
                    } catch (JSONException e) {
                        // Any parse failure anywhere in the success branch ends up here; the
                        // progress indicator was already hidden above.
                        e.printStackTrace();
                        Toast.makeText(EvaluateDetailActivity.this, "数据返回异常",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // refresh token result
                case 1005:
                    Util.hideOperaProgress();
                    // Same empty-reply guard as case 1031; in that case the detail request is not
                    // retried.
                    json = msg.obj.toString();
                    if (json == null || json.equals("")) {
                        Toast.makeText(EvaluateDetailActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        jsonObject = new JSONObject(json);
                        long resultCode = jsonObject.getLong("resultCode");
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        // Only the success test and the leading-part codes are checked here;
                        // remainders 6 and 7 get no special handling in this case.
                        if (resultCode % 1000 == 0) {
                            JSONObject object = new JSONObject(data);
                            SharedPreferences preference = EvaluateDetailActivity.this.getSharedPreferences(
                                    "water_platform", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preference.edit();
                            // The new access token overwrites "Token" in the private
                            // "water_platform" preferences.
                            editor.putString("Token",
                                    object.getString("accessToken"));
                            // commit writes synchronously, so the token is stored before the
                            // detail request below starts.
                            editor.commit();
                            // Retries the detail request with the same county code; its reply
                            // comes back as message 1031.
                            new EvaluateScoreDetailThread(EvaluateDetailActivity.this,mHandler, evaluateScore.getCountyCode()).start();
                        } else {
                            if (resultCode / 10000000 == 1L) {
                                Util.resultDialog(EvaluateDetailActivity.this.getParent(), message);
                            } else if (resultCode / 10000000 == 2L) {
                                ToastUtil.showText(EvaluateDetailActivity.this,
                                        message);
                            } else if (resultCode / 10000000 == 3L) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EvaluateDetailActivity.this, "数据返回异常",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

            // Called after both cases so the base Handler still sees every message, including
            // unknown codes that fall through to default.
            super.handleMessage(msg);

        }
    };

    /**
     * Converts full-width characters to their half-width ASCII forms and returns a new string;
     * other characters pass through unchanged. For example, "（区）" becomes "(区)" and "，" becomes
     * ",", while "。" stays as it is.
     */
    public String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space; it becomes a plain space (32) and skips the
            // range test below.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Chars 65281 to 65374 (U+FF01 to U+FF5E) are the full-width forms of ASCII 33 to 126,
            // so subtracting 65248 maps each one across. For example, '；' is 65307, and 65307 -
            // 65248 = 59, which is ';'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
