/*
 * Changes the account password in two server steps driven by mHandler. The code button validates
 * the phone number, starts VerificationCodeThread and locks itself until reply 1004, which on
 * success starts a 60-second countdown on the button. The finish button checks the form, asks for
 * confirmation and starts ModifyPasswordThread with both new passwords hashed by
 * Util.pwdMD5_twice. Reply 1038 reports the result and, once the user confirms, returns to
 * PersonalActivity inside the PersonalGroupTab group; reply 1005 stores a refreshed token. Dialogs
 * use the parent activity, and the back key exits only on a second press within two seconds.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.SweetAlert.SweetAlertDialog;
import com.obrarex.waterplatform.activity.login.PersonalGroupTab;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.main.VerificationCodeThread;
import com.obrarex.waterplatform.thread.personal.ModifyPasswordThread;
import com.obrarex.waterplatform.util.CountDownUtil;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView img_back;
    private EditText et_telphone,et_code,et_newpass1,et_newpass2;
    private Button btn_code,btn_finish;
    /**
     * Supplies the stored "phone" used to prefill the number and the stored "password" value that
     * the hashed new password is compared against.
     */
    SharedPreferences sharedPreferences;
    //判断用户是否点击了两次后退按钮
    private volatile boolean isExit = false;
    //设置一个计时器
    private Timer timer = new Timer();
    /**
     * Latest reset task from onBackPressed; the timer thread clears isExit, hence the volatile
     * flag.
     */
    private TimerTask timeTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        init();
    }

    /**
     * Looks up the views of activity_modify_password, so it must follow setContentView; the phone
     * field is prefilled from the "phone" preference, or left empty if that preference is absent.
     */
    private void init() {
        sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        tv_title.setText("修改密码");
        img_back.setOnClickListener(this);
        et_telphone = (EditText) findViewById(R.id.et_telphone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        et_newpass1 = (EditText) findViewById(R.id.et_newpass1);
        et_newpass2 = (EditText) findViewById(R.id.et_newpass2);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        et_telphone.setText(sharedPreferences.getString("phone",""));
    }

    @Override
    public void onClick(View view) {
        // Any click first hides the soft keyboard of the currently focused view; when nothing has
        // focus, this step is skipped.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (view.getId()) {
            case R.id.btn_code:
                // Only a number that passes Util.checkCellphone starts a request. The button
                // becomes unclickable and a progress indicator appears until the 1004 branch
                // re-enables the button and hides the indicator.
                if (!Util.checkCellphone(et_telphone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "手机号码不符合规范", Toast.LENGTH_SHORT).show();
                } else {
                    VerificationCodeThread thread=new VerificationCodeThread(this,mHandler,et_telphone.getText().toString());
                    thread.start();
                    et_code.requestFocus();
                    btn_code.setClickable(false);
                    Util.showOperaProgress(this.getParent(),"操作中...");
                }
                break;
            case R.id.img_back:
                gotoNextActivity(PersonalActivity.class, "PersonalActivity");
                break;
            case R.id.btn_finish:
                // Checks run in a fixed order and stop at the first failure: empty code, empty new
                // password, empty repeat, new password equal to the stored one, then a mismatch
                // between the two entries. Only a form passing all five reaches the confirmation
                // dialog.
                if (et_code.getText().toString().equals("")) {
                    et_code.requestFocus();
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (et_newpass1.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                    et_newpass1.requestFocus();
                } else if (et_newpass2.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请重复新密码", Toast.LENGTH_SHORT).show();
                    et_newpass2.requestFocus();
                } else if (Util.pwdMD5_twice(et_newpass1.getText().toString()).equals(sharedPreferences.getString("password",""))) {
                    Toast.makeText(getApplicationContext(), "新旧密码不能相同", Toast.LENGTH_SHORT).show();
                    et_newpass1.getText().clear();
                    et_newpass2.getText().clear();
                    et_newpass1.requestFocus();
                } else if (!et_newpass1.getText().toString().equals(et_newpass2.getText().toString())){
                    Toast.makeText(getApplicationContext(),"两次新密码不一致",Toast.LENGTH_SHORT).show();
                    et_newpass1.getText().clear();
                    et_newpass2.getText().clear();
                    et_newpass1.requestFocus();
                }else {
                    changePwdDialog();
                }
                break;
        }
    }
    /**
     * Cancel only closes the dialog. Confirm closes it, shows progress and starts
     * ModifyPasswordThread. By then both entries are equal because the mismatch check ran earlier,
     * so the two hashes it receives are the same.
     */
    public void changePwdDialog() {
        new SweetAlertDialog(getParent(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("是否修改密码?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        Util.showOperaProgress(ModifyPasswordActivity.this.getParent(),"操作中...");
                        // The code, phone and password fields are read when confirm is tapped, and
                        // each password is hashed separately before it is passed.
                        new ModifyPasswordThread(ModifyPasswordActivity.this,mHandler,Util.pwdMD5_twice(et_newpass1.getText().toString()),
                                Util.pwdMD5_twice(et_newpass2.getText().toString()),et_code.getText().toString(),et_telphone.getText().toString())
                                .start();
                    }
                })
                .show();
    }
    /**
     * Bound to the main looper at construction, so replies posted from worker threads update views
     * here on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    // Case 1003 carries a plain string that is written straight into the code
                    // field, not JSON.
                    String str= (String) msg.obj;
                    et_code.setText(str);
                    break;
                case 1004:
                    //完成加载操作，将button重置为可用
                    btn_code.setClickable(true);
                    Util.hideOperaProgress();
                    String verificationcodejson = msg.obj.toString();
                    if (verificationcodejson != null && !verificationcodejson.equals("")) {
                        try {
                            JSONObject jsonobj = new JSONObject(verificationcodejson);
                            // Codes are matched exactly first: 30000006 triggers a token refresh
                            // and 10000007 the signed-in-elsewhere dialog. Then any code ending in
                            // 000 is success (for example 20001000), and finally the leading digit
                            // picks a dialog (1) or a toast (2), so 20000001 gives a toast.
                            int resultCode = jsonobj.getInt("resultCode");
                            String message = jsonobj.getString("message");
                            String data = jsonobj.getString("data");
                            if (resultCode == 30000006) {
                                //刷新token
                                new RefreshTokenThread(ModifyPasswordActivity.this, mHandler).start();
                            } else if (resultCode == 10000007) {
                                //账号别处登录
                                Util.othersLoginDialog(ModifyPasswordActivity.this.getParent(), ModifyPasswordActivity.this);
                            } else if (resultCode % 1000 == 0) {
                                //向倒计时封装类中设置参数并执行
                                ToastUtil.showText(ModifyPasswordActivity.this, message);
                                // After the server accepts the request, CountDownUtil runs on
                                // btn_code for 60000 ms, which is 60 s.
                                new CountDownUtil(btn_code).setCountDownMillis(60000).start();
                            } else if (resultCode/10000000 == 1) {
                                //确认信息
                                Util.resultDialog(ModifyPasswordActivity.this.getParent(), message);
                            } else if (resultCode/10000000 == 2) {
                                //土司提醒
                                ToastUtil.showText(ModifyPasswordActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or that lacks one of the three keys,
                            // shows a generic error toast instead of failing silently.
                            Toast.makeText(ModifyPasswordActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1038:
                    //完成加载操作，将button重置为可用
                    btn_code.setClickable(true);
                    // Case 1038 also re-enables btn_code and hides the progress indicator shown
                    // when confirm was tapped.
                    Util.hideOperaProgress();
                    String modifycodejson = msg.obj.toString();
                    if (modifycodejson != null && !modifycodejson.equals("")) {
                        try {
                            JSONObject jsonobj = new JSONObject(modifycodejson);
                            int resultCode = jsonobj.getInt("resultCode");
                            String message = jsonobj.getString("message");
                            String data = jsonobj.getString("data");
                            if (resultCode == 30000006) {
                                //刷新token
                                new RefreshTokenThread(ModifyPasswordActivity.this, mHandler).start();
                            } else if (resultCode == 10000007) {
                                //账号别处登录
                                Util.othersLoginDialog(ModifyPasswordActivity.this.getParent(), ModifyPasswordActivity.this);
                            } else if (resultCode % 1000 == 0) {
                                // Success shows the server message in a dialog, and only its
                                // confirm button navigates back to PersonalActivity, so the screen
                                // stays until the user acknowledges.
                                new SweetAlertDialog(ModifyPasswordActivity.this.getParent(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(message)
                                        .setConfirmText("确定")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                                sDialog.dismiss();
                                                gotoNextActivity(PersonalActivity.class, "PersonalActivity");
                                            }
                                        }).show();
                            } else if (resultCode/10000000 == 1) {
                                //确认信息
                                Util.resultDialog(ModifyPasswordActivity.this.getParent(), message);
                            } else if (resultCode/10000000 == 2) {
                                //土司提醒
                                ToastUtil.showText(ModifyPasswordActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ModifyPasswordActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1005:
                    Util.hideOperaProgress();
                    // Token refresh reply: on success, data.accessToken is written to "Token" with
                    // a synchronous commit through a local handle on the same "water_platform"
                    // file. Unlike cases 1004 and 1038, an empty reply here shows a no-response
                    // toast.
                    String refreshTokenjson = msg.obj.toString();
                    if (refreshTokenjson != null && !refreshTokenjson.equals("")) {
                        try {
                            JSONObject jsonobj = new JSONObject(refreshTokenjson);
                            long resultCode = jsonobj.getLong("resultCode");
                            String message = jsonobj.getString("message");
                            String data = jsonobj.getString("data");
                            if (resultCode % 1000 == 0) {
                                //刷新token存sharedpreference
                                JSONObject jb = new JSONObject(data);
                                SharedPreferences sharedPreferences = ModifyPasswordActivity.this.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("Token", jb.getString("accessToken"));
                                editor.commit();
                            } else if (resultCode / 10000000 == 1) {
                                //确认信息
                                Util.resultDialog(ModifyPasswordActivity.this.getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                //土司提醒
                                ToastUtil.showText(ModifyPasswordActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ModifyPasswordActivity.this,"数据返回异常",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ModifyPasswordActivity.this,"服务器无响应",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Starts the activity under the given id in the group's LocalActivityManager and shows its
     * decor view as the group's content, keeping navigation inside the tab group.
     */
    private void gotoNextActivity(Class next, String id) {
        Intent intent = new Intent(this, next);
        Window subActivity = PersonalGroupTab.group.getLocalActivityManager().startActivity(id, intent);
        View localView = subActivity.getDecorView();
        PersonalGroupTab.group.setContentView(localView);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set finishes the activity. For example, presses at 0 s
        // and 1.5 s exit, while presses at 0 s and 2.5 s only repeat the toast, because the timer
        // task cleared the flag at 2 s.
        if (isExit) {
            finish();
        } else {
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            timeTask = new TimerTask() {
                public void run() {
                    isExit = false;// 取消退出
                }
            };
            timer.schedule(timeTask, 2000);//如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread when the activity is destroyed, discarding any pending reset.
        timer.cancel();
    }
}
