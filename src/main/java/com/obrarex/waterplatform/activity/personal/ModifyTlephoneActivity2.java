/*
 * Second step of changing the phone number: the user enters a new number and requests a code sent
 * to it. After confirming a dialog, the code and the new number are submitted together. Each
 * request runs on a thread handed mHandler, and its reply returns as a message whose what value
 * selects a branch that parses a JSON body with resultCode, message and data. threadNo names the
 * last request sent, so a token reply (case 1005) can store the new accessToken and resend that
 * request from the current field values. Navigation swaps content inside PersonalGroupTab.group,
 * either back to the first step or on to PersonalActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.SweetAlert.SweetAlertDialog;
import com.obrarex.waterplatform.activity.login.PersonalGroupTab;
import com.obrarex.waterplatform.thread.main.NewVerificationCodeThread;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.personal.ModifyTelphoneThread;
import com.obrarex.waterplatform.util.CountDownUtil;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inflates the same layout as the first step but leaves the phone-info row and the finish label as
 * the layout defines them. Dialogs and the progress view are given getParent(), the hosting group
 * activity.
 */
public class ModifyTlephoneActivity2 extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;//返回
    private EditText et_newTelphone;//新手机号
    private EditText et_code;//新手机短信验证码
    private TextView btn_finish;//完成
    private TextView tv_title;
    private Button btn_code;//获取短信验证码
    private TextView tv_explain;//说明
    /**
     * Used to show the number saved under "phone"; the new number itself is only ever read from
     * et_newTelphone.
     */
    SharedPreferences sharedPreferences;//保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_telphone);
        initView();
    }

    private void initView() {
        sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_explain.setText("更换手机后，下次登录可以使用新手机号登录。当前手机号：" + sharedPreferences.getString(
                "phone", ""));
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        tv_title.setText("更换手机");
        img_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        et_newTelphone = (EditText) findViewById(R.id.et_newTelphone);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    /**
     * Written by the Timer thread and read on the main thread, hence volatile. It is true only
     * during the two seconds after a first back press.
     */
    private volatile boolean isExit = false;
    /**
     * One Timer per activity, cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    // 计时器任务
    private TimerTask timeTask = null;

    /**
     * Set only once a request is actually sent. The code button sets 1 after its checks pass, and
     * 2 is set only when the confirm dialog is accepted, so cancelling the dialog keeps the
     * earlier value.
     */
    private int threadNo = 0; // 1：获取新手机验证码，2：变更手机号

    /**
     * Built on the main thread in a field initializer, so it runs on the main looper and may
     * update views directly. In each reply branch, an empty body gives a "no response" toast.
     * Malformed JSON or a missing resultCode, message or data key throws JSONException and gives
     * the "bad data" toast.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            String strResult = null;
            JSONObject JResult = null;
            switch (msg.what) {
                case 1003:
                    // Puts the plain string in msg.obj straight into the code field.
                    strResult = (String) msg.obj;
                    et_code.setText(strResult);
                    break;
                case 1004:
                    // Re-enabled before any parsing, so empty or malformed replies still release
                    // the button.
                    btn_code.setClickable(true);
                    Util.hideOperaProgress();
                    strResult = msg.obj.toString();
                    if (strResult != null && !strResult.equals("")) {
                        try {
                            JResult = new JSONObject(strResult);
                            long resultcode = JResult.getLong("resultCode");
                            String message = JResult.getString("message");
                            String data = JResult.getString("data");
                            // Same decoding as the first step. 6 and 7 are checked before the
                            // / 10000000 tests, so 10000006 refreshes the token; the success test
                            // comes before them too, so 20000000 counts as success rather than a
                            // toast. Unmatched codes are ignored.
                            if (resultcode % 10000000 == 6) {
                                // token无效或者失效，请重新获取
                                new RefreshTokenThread(ModifyTlephoneActivity2.this, mHandler).start();
                            } else if (resultcode % 10000000 == 7) {
                                // 异地登录
                                Util.othersLoginDialog(getParent(),ModifyTlephoneActivity2.this);
                            } else if (resultcode % 1000 == 0) {
                                // 发送验证码成功后开始倒计时
                                CountDownUtil cd = new CountDownUtil(btn_code);
                                // 60000 ms, a 60-second countdown on btn_code.
                                cd.setCountDownMillis(60000);
                                cd.start();
                            } else if (resultcode / 10000000 == 1) {
                                Util.resultDialog(ModifyTlephoneActivity2.this.getParent(), message);
                            } else if (resultcode / 10000000 == 2) {
                                ToastUtil.showText(ModifyTlephoneActivity2.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 数据返回异常
                            Toast.makeText(ModifyTlephoneActivity2.this.getApplicationContext(), "数据返回异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 获取网络数据失败
                        Toast.makeText(ModifyTlephoneActivity2.this.getApplicationContext(), "服务器无响应",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Success in this branch is the only way this screen moves on to PersonalActivity.
                case 1037:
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
                                new RefreshTokenThread(ModifyTlephoneActivity2.this, mHandler).start();
                            } else if (resultcode % 10000000 == 7) {
                                // 异地登录
                                Util.othersLoginDialog(ModifyTlephoneActivity2.this.getParent(),
                                        ModifyTlephoneActivity2.this);
                            } else if (resultcode % 1000 == 0) {
                                // 变更成功，确认后返回个人中心
                                new SweetAlertDialog(getParent(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(message)
                                        .setConfirmText("确定")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // The dialog is closed before the group's content is
                                                // swapped.
                                                sweetAlertDialog.cancel();
                                                sweetAlertDialog.dismiss();
                                                gotoNextActivity(PersonalActivity.class, "PersonalActivity");
                                            }
                                        }).show();
                            } else if (resultcode / 10000000 == 1) {
                                Util.resultDialog(getParent(), message);
                            } else if (resultcode / 10000000 == 2) {
                                ToastUtil.showText(ModifyTlephoneActivity2.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 数据返回异常
                            Toast.makeText(ModifyTlephoneActivity2.this.getApplicationContext(), "数据返回异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 获取网络数据失败
                        Toast.makeText(ModifyTlephoneActivity2.this.getApplicationContext(), "服务器无响应",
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
                            // There is no 6 or 7 branch, so a failed refresh does not start
                            // another. Error prefixes use eight digits: 20000001 / 10000000 = 2
                            // shows a toast.
                            if (resultcode % 1000 == 0) {
                                // data holds a nested JSON string. Its accessToken replaces
                                // "Token", and commit() finishes the write before any request is
                                // sent again.
                                JSONObject jsonInfo = new JSONObject(data);

                                SharedPreferences sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                                editor.putString("Token", jsonInfo.getString("accessToken"));
                                editor.commit();

                                // Example: the user confirms the change (threadNo 2), and the
                                // reply is 20000006; % 10000000 gives 6, so a refresh starts. Its
                                // reply of 0 lands here, and ModifyTelphoneThread is resent with
                                // the code and number now in the fields, which may differ from
                                // those first sent. With threadNo 0, only the token is saved.
                                if (threadNo == 1) {
                                    // 当token无效后，重新获取新手机验证码
                                    new NewVerificationCodeThread(ModifyTlephoneActivity2.this, mHandler, et_newTelphone.getText().toString())
                                            .start();
                                }else if(threadNo == 2){
                                    // 当token无效后，重新提交变更手机号
                                    new ModifyTelphoneThread(ModifyTlephoneActivity2.this, mHandler, et_code.getText().toString(),
                                            et_newTelphone.getText().toString()).start();
                                }
                            } else if (resultcode / 10000000 == 1) {
                                Util.resultDialog(ModifyTlephoneActivity2.this.getParent(), message);
                            } else if (resultcode / 10000000 == 2) {
                                ToastUtil.showText(ModifyTlephoneActivity2.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 数据返回异常
                            Toast.makeText(ModifyTlephoneActivity2.this.getApplicationContext(), "数据返回异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 获取网络数据失败
                        Toast.makeText(ModifyTlephoneActivity2.this.getApplicationContext(), "服务器无响应",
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
                // The back arrow returns to the first step inside the group rather than to
                // PersonalActivity.
                gotoNextActivity(ModifyTlephoneActivity.class, "ModifyTlephoneActivity");
                break;
            case R.id.btn_code:
                // Checks run in order, empty and then format; either failure returns before any
                // request is sent or any state changes.
                if(et_newTelphone.getText().toString().equals("")){
                    ToastUtil.showText(this, "请输入手机号码");
                    return;
                }
                // 校验手机号格式
                if (!Util.checkCellphone(et_newTelphone.getText().toString())) {
                    ToastUtil.showText(ModifyTlephoneActivity2.this, "手机号码不符合规范");
                    return;
                }
                // Focus moves to the code field once the number passes, ready for the SMS code.
                et_code.requestFocus();
                new NewVerificationCodeThread(ModifyTlephoneActivity2.this, mHandler, et_newTelphone.getText().toString()).start();
                // Assigned after start() and still in time, because the reply is handled on this
                // main thread only after onClick returns.
                threadNo = 1;
                // Stays disabled until case 1004 runs.
                btn_code.setClickable(false);
                Util.showOperaProgress(getParent(), "获取验证码");

                break;
            case R.id.btn_finish:
                // Both fields must be non-empty; the number's format is not checked on this path.
                if(et_newTelphone.getText().toString().equals("")){
                    ToastUtil.showText(this, "请填写手机号码");
                    return;
                }

                if(et_code.getText().toString().equals("")){
                    ToastUtil.showText(this, "请填写短信验证码");
                    return;
                }
                // The change request is sent only from the dialog's confirm button.
                ensureDialog();
                break;
        }
    }

    /**
     * Two-button confirmation. Cancel only closes the dialog. Confirm closes it, sends the code
     * and new number, records threadNo 2, and shows the progress view that case 1037 hides.
     */
    private void ensureDialog(){
        new SweetAlertDialog(getParent(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("是否确定更换手机？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        // 变更手机号
                        new ModifyTelphoneThread(ModifyTlephoneActivity2.this, mHandler, et_code.getText().toString(),
                                et_newTelphone.getText().toString()).start();
                        // Set after start() for the same reason as in onClick: this click runs on
                        // the main thread, which also handles the reply.
                        threadNo = 2;
                        Util.showOperaProgress(ModifyTlephoneActivity2.this.getParent(), "操作中");
                    }
                }).show();
    }

    /**
     * Starts the target under the id name in the group's LocalActivityManager and puts its decor
     * view into the group. This activity is not finished.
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
        // Example: a press at 0 s shows the toast and sets isExit, and a press at 1 s finishes. A
        // press at 3 s finds the flag reset by the task scheduled at 0 s and shows the toast
        // again.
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
            // Each first press schedules a fresh two-second reset on the shared Timer.
            timer.schedule(timeTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending reset. Timer.schedule throws IllegalStateException once the
        // Timer is cancelled, so this call belongs at the end of the lifecycle.
        timer.cancel();
    }
}
