/*
 * First step of changing the account's phone number: it proves ownership of the number saved under
 * "phone" in the "water_platform" preferences, then opens the second step. Each click starts a
 * background thread that is handed mHandler. Replies come back as messages whose what value picks
 * a branch in handleMessage, and that branch parses a JSON body with resultCode, message and data.
 * threadNo records the last request sent, so a token reply (case 1005) can save the new
 * accessToken under "Token" and send that same request again. Screen changes go through the static
 * PersonalGroupTab.group, which hosts this activity.
 */
package com.obrarex.waterplatform.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.PersonalGroupTab;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.main.VerificationCodeThread;
import com.obrarex.waterplatform.thread.personal.VerificationOldPhoneThread;
import com.obrarex.waterplatform.util.CountDownUtil;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs embedded in PersonalGroupTab.group, so dialogs and the progress view are given getParent(),
 * the hosting group activity, rather than this activity.
 */
public class ModifyTlephoneActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;//返回

    private EditText et_newTelphone;//新手机号
    private EditText et_code;//短信验证码

    private TextView btn_finish;//下一步

    private TextView tv_title;
    private Button btn_code;
    private TextView tv_explain;//说明
    /**
     * Hidden in initView, so this step shows no phone-info row; ModifyTlephoneActivity2 inflates
     * the same layout and never touches that row.
     */
    RelativeLayout rl_phone;// 号码信息

    SharedPreferences sharedPreferences;//保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_telphone);
        initView();
    }

    private void initView() {
        // Read once here; if no "phone" key exists, getString falls back to an empty string and
        // the explanation ends with no number.
        sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);

        tv_title = (TextView) findViewById(R.id.tv_title);

        img_back = (ImageView) findViewById(R.id.img_back);

        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_explain.setText("更换手机后，下次登录可以使用新手机号登录。当前手机号：" + sharedPreferences.getString(
                "phone", ""));

        btn_finish = (TextView) findViewById(R.id.btn_finish);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_phone.setVisibility(View.GONE);

        tv_title.setText("更换手机");

        img_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        et_newTelphone = (EditText) findViewById(R.id.et_newTelphone);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);

        // The shared layout's finish button is relabelled because this step only checks the code
        // and then moves on.
        btn_finish.setText("下一步");
    }

    /**
     * Set by the first back press and cleared two seconds later by a TimerTask on the Timer's own
     * thread; volatile so the main thread sees that write.
     */
    private volatile boolean isExit = false;
    /**
     * One Timer per activity, cancelled in onDestroy so a pending reset task does not outlive the
     * screen.
     */
    private Timer timer = new Timer();
    // 计时器任务
    private TimerTask timeTask = null;

    /**
     * Stays 0 until a button actually sends a request; with 0, a token reply saves the token but
     * resends nothing.
     */
    private int threadNo = 0; // 1：获取验证码，2：验证旧手机

    /**
     * Built in a field initializer on the main thread, so it is bound to the main looper and every
     * branch may touch views directly. A reply with a missing resultCode, message or data key
     * makes getLong or getString throw JSONException, which lands in the same catch as malformed
     * JSON.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            String strResult = null;
            JSONObject JResult = null;
            switch (msg.what) {
                // The string in msg.obj goes straight into the code field, with no parsing.
                case 1003:
                    strResult = (String) msg.obj;
                    et_code.setText(strResult);
                    break;
                case 1004:
                    // Re-enabled before any parsing, so an empty body or a parse failure still
                    // releases the button.
                    btn_code.setClickable(true);
                    Util.hideOperaProgress();
                    strResult = msg.obj.toString();
                    if (strResult != null && !strResult.equals("")) {
                        try {
                            JResult = new JSONObject(strResult);
                            long resultcode = JResult.getLong("resultCode");
                            String message = JResult.getString("message");
                            String data = JResult.getString("data");
                            // The 6 and 7 checks must stay before the / 10000000 tests. 10000006 %
                            // 10000000 = 6 refreshes the token. 20000000 passes % 1000 == 0 and
                            // counts as success before the / 10000000 == 2 toast is reached.
                            // 10000123 gives 123, then 1, and shows a dialog. A code matching none
                            // of these is ignored.
                            if (resultcode % 10000000 == 6) {
                                // token无效或者失效，请重新获取
                                new RefreshTokenThread(ModifyTlephoneActivity.this, mHandler).start();
                            } else if (resultcode % 10000000 == 7) {
                                // 异地登录
                                Util.othersLoginDialog(getParent(),ModifyTlephoneActivity.this);
                            } else if (resultcode % 1000 == 0) {
                                // 发送验证码成功后开始倒计时
                                CountDownUtil cd = new CountDownUtil(btn_code);
                                // 60000 ms gives a 60-second countdown on btn_code.
                                cd.setCountDownMillis(60000);
                                cd.start();
                            } else if (resultcode / 10000000 == 1) {
                                Util.resultDialog(ModifyTlephoneActivity.this.getParent(), message);
                            } else if (resultcode / 10000000 == 2) {
                                ToastUtil.showText(ModifyTlephoneActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 数据返回异常
                            Toast.makeText(ModifyTlephoneActivity.this.getApplicationContext(), "数据返回异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 获取网络数据失败
                        Toast.makeText(ModifyTlephoneActivity.this.getApplicationContext(), "服务器无响应",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Success in this branch is the only path that opens the second step, through
                // gotoNextActivity.
                case 1039:
                    Util.hideOperaProgress();

                    strResult = msg.obj.toString();
                    if (strResult != null && !strResult.equals("")) {
                        try {
                            JResult = new JSONObject(strResult);
                            long resultcode = JResult.getLong("resultCode");
                            String message = JResult.getString("message");
                            String data = JResult.getString("data");
                            if (resultcode % 10000000 == 6) {
                                // token无效或者失效，请重新获取
                                new RefreshTokenThread(ModifyTlephoneActivity.this, mHandler).start();
                            } else if (resultcode % 10000000 == 7) {
                                // 异地登录
                                Util.othersLoginDialog(ModifyTlephoneActivity.this.getParent(),
                                        ModifyTlephoneActivity.this);
                            } else if (resultcode % 1000 == 0) {
                                // 旧手机验证通过，进入下一步
                                gotoNextActivity(ModifyTlephoneActivity2.class, "ModifyTlephoneActivity2");
                            } else if (resultcode / 10000000 == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if (resultcode / 10000000 == 2) {
                                ToastUtil.showText(ModifyTlephoneActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 数据返回异常
                            Toast.makeText(ModifyTlephoneActivity.this.getApplicationContext(), "数据返回异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 获取网络数据失败
                        Toast.makeText(ModifyTlephoneActivity.this.getApplicationContext(), "服务器无响应",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1005:
                    strResult = msg.obj.toString();
                    if (strResult != null && !strResult.equals("")) {
                        try {
                            JResult = new JSONObject(strResult);
                            long resultcode = JResult.getLong("resultCode");
                            String message = JResult.getString("message");
                            String data = JResult.getString("data");
                            // Unlike the other cases there is no 6 or 7 branch, so a refresh that
                            // itself fails never starts another refresh. Error prefixes use eight
                            // digits, as everywhere: 10000005 / 10000000 = 1 shows a dialog.
                            if (resultcode % 1000 == 0) {
                                // data is itself a JSON string. commit() writes synchronously, so
                                // the new "Token" is stored before any request below is sent
                                // again.
                                JSONObject jsonInfo = new JSONObject(data);

                                // This local opens the same "water_platform" store as the field;
                                // the resends below read "phone" from it.
                                SharedPreferences sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                                editor.putString("Token", jsonInfo.getString("accessToken"));
                                editor.commit();

                                // Example: the user taps finish (threadNo 2) and the reply is
                                // 10000006, so a refresh runs. Its reply of 0 passes % 1000 == 0,
                                // so VerificationOldPhoneThread is sent again with whatever
                                // et_code holds now.
                                if (threadNo == 1) {
                                    // 当token无效后，重新获取验证码
                                    new VerificationCodeThread(ModifyTlephoneActivity.this, mHandler,
                                            sharedPreferences.getString("phone", "")).start();
                                }else if (threadNo == 2) {
                                    new VerificationOldPhoneThread(ModifyTlephoneActivity.this, mHandler, et_code.getText().toString(),
                                            sharedPreferences.getString("phone", "")).start();
                                }
                            } else if (resultcode / 10000000 == 1) {
                                Util.resultDialog(ModifyTlephoneActivity.this.getParent(), message);
                            } else if (resultcode / 10000000 == 2) {
                                ToastUtil.showText(ModifyTlephoneActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 数据返回异常
                            Toast.makeText(ModifyTlephoneActivity.this.getApplicationContext(), "数据返回异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 获取网络数据失败
                        Toast.makeText(ModifyTlephoneActivity.this.getApplicationContext(), "服务器无响应",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back arrow swaps the group's content to PersonalActivity instead of
                // finishing this activity.
                gotoNextActivity(PersonalActivity.class, "PersonalActivity");
                break;
            case R.id.btn_code:
                new VerificationCodeThread(ModifyTlephoneActivity.this, mHandler, sharedPreferences.getString("phone",
                        "")).start();
                // threadNo is set after start() and is still in time: replies are handled on this
                // same main thread, so none can be processed before onClick returns.
                threadNo = 1;
                // Stays disabled until case 1004 runs, which blocks a second request while one is
                // pending.
                btn_code.setClickable(false);
                Util.showOperaProgress(getParent(), "获取验证码");

                break;
            case R.id.btn_finish:
                // Only emptiness is checked here; the code itself is judged by the server's reply.
                if(et_code.getText().toString().equals("")){
                    ToastUtil.showText(this, "请填写短信验证码");
                    return;
                }
                threadNo = 2;
                new VerificationOldPhoneThread(ModifyTlephoneActivity.this, mHandler, et_code.getText().toString(),
                        sharedPreferences.getString("phone", "")).start();
                break;
        }
    }


    /**
     * Starts the target in PersonalGroupTab.group's LocalActivityManager under the id name and
     * makes its decor view the group's content. This activity is not finished, only replaced on
     * screen.
     */
    private void gotoNextActivity(Class<?> className, String name){
        Intent intent = new Intent(this, className);
        //跳转
        View localView = PersonalGroupTab.group.getLocalActivityManager().startActivity(name,intent).getDecorView();
        //填充进FrameLayout(Group)
        PersonalGroupTab.group.setContentView(localView);
    }


    //点击连续两次退出程序
    @Override
    public void onBackPressed() {
        // Example: a press at 0 s sets isExit and shows the toast; a second press at 1.5 s
        // finishes. A press at 2.5 s finds the flag already reset and shows the toast again.
        if (isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            // Each first press schedules a fresh task on the same Timer.
            timer.schedule(timeTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending reset. Timer.schedule throws IllegalStateException once the
        // Timer is cancelled, so this call belongs here at the end of the lifecycle.
        timer.cancel();
    }

}
