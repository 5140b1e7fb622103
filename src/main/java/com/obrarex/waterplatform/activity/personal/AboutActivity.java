/*
 * Shows the product screen with the installed version name and, when the update button is pressed,
 * asks the server for update data and passes a successful reply to UpdateManager. The click starts
 * an UpdateThread that is given mHandler. The handler runs on the main thread and parses JSON
 * replies by message code: 1006 for the update check, and 1005 for a token refresh whose new token
 * is stored in the "water_platform" preferences. The back icon swaps this screen for
 * PersonalActivity inside the PersonalGroupTab group, while the back key needs two presses within
 * two seconds to finish.
 */
package com.obrarex.waterplatform.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.PersonalGroupTab;
import com.obrarex.waterplatform.model.Update;
import com.obrarex.waterplatform.thread.main.RefreshTokenThread;
import com.obrarex.waterplatform.thread.personal.UpdateThread;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.UpdateManager;
import com.obrarex.waterplatform.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title, tv_version;
    private ImageView img_back;
    private Button btn_update;
    /**
     * Opened in initView on the "water_platform" file; the 1005 branch writes the refreshed
     * "Token" here.
     */
    SharedPreferences sharedPreferences;
    //判断用户是否点击了两次后退按钮
    private volatile boolean isExit = false;
    //设置一个计时器
    private Timer timer = new Timer();
    /**
     * Holds the latest reset task created by onBackPressed; the shared timer runs it on its own
     * thread, which is why isExit is volatile.
     */
    private TimerTask timeTask = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    /**
     * Must run after setContentView, because each findViewById here reads the activity_about
     * layout; the version line shows an empty name if the package lookup fails.
     */
    private void initView() {
        sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title.setText("关于产品");
        img_back.setOnClickListener(this);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本 "+getVersionName(this));
    }
    //activityGroup跳转
    private void gotoNextActivity(Class next, String id) {
        Intent intent = new Intent(this, next);
        // Starts the activity under the given id in the group's LocalActivityManager and shows its
        // decor view as the group's content, so navigation stays inside the tab group instead of
        // opening a separate window.
        Window subActivity = PersonalGroupTab.group.getLocalActivityManager().startActivity(id, intent);
        View localView = subActivity.getDecorView();
        PersonalGroupTab.group.setContentView(localView);
    }

    /**
     * Looks up this app's own package and returns its versionCode, or 0 when the lookup throws
     * NameNotFoundException; onClick sends the result as text to UpdateThread.
     */
    private int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo("com.obrarex.waterplatform", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode but for versionName, falling back to an empty string.
     */
    private String getVersionName(Context mContext) {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo("com.obrarex.waterplatform", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set finishes the activity. For example, presses
        // at 0 s and 1.5 s exit. Presses at 0 s and 2.5 s only show the toast twice, because the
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
        // Stops the timer thread with the activity, discarding a pending reset task.
        timer.cancel();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main looper and the UI calls below run there even when worker threads post to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1006:
                    // msg.obj is expected to carry the raw JSON reply text; an empty body is
                    // skipped without parsing.
                    String json = msg.obj.toString();
                    if (json != null && !json.equals("")) {
                        try {
                            JSONObject jsonobj = new JSONObject(json);
                            long resultCode = jsonobj.getLong("resultCode");
                            String message = jsonobj.getString("message");
                            String data = jsonobj.getString("data");
                            // Branches are tested in order. The last seven digits are checked
                            // first: 30000006 gives 6 and starts a token refresh, and 10000007
                            // gives 7 and shows the signed-in-elsewhere dialog. Next, any code
                            // ending in 000 counts as success. Only after that does the leading
                            // digit pick a dialog (1) or a toast (2). Because success is tested
                            // earlier, 10000000 counts as success, not as a dialog.
                            if (resultCode % 10000000 == 6) {
                                //刷新token
                                new RefreshTokenThread(AboutActivity.this, mHandler).start();
                            } else if (resultCode % 10000000 == 7) {
                                //账号别处登录
                                Util.othersLoginDialog(AboutActivity.this.getParent(), AboutActivity.this);
                            } else if (resultCode % 1000 == 0) {
                                // On success, data is itself a JSON string. Every field is read
                                // with getString, so any missing key throws JSONException and no
                                // update check runs.
                                JSONObject jb = new JSONObject(data);
                                Update up = new Update();
                                up.setVersionNo(jb.getString("versionNo"));
                                up.setVersionName(jb.getString("versionName"));
                                up.setAppMD5(jb.getString("appMD5"));
                                up.setIsMust(jb.getString("isMust"));
                                up.setDownloadURL(jb.getString("downloadURL"));
                                up.setContent(jb.getString("content"));
                                up.setUpdateTime(jb.getString("updateTime"));
                                // The parent activity is passed as context, the same as for the
                                // other dialogs in this handler.
                                UpdateManager updateMan = new UpdateManager(AboutActivity.this.getParent(),up);
                                updateMan.checkUpdate(true,AboutActivity.this);
                            } else if (resultCode / 10000000 == 1) {
                                //确认信息
                                Util.resultDialog(AboutActivity.this.getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                //土司提醒
                                ToastUtil.showText(AboutActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1005:
                    String refresh = msg.obj.toString();
                    if (!refresh.equals("")) {
                        try {
                            JSONObject jsonobj = new JSONObject(refresh);
                            long resultCode = jsonobj.getLong("resultCode");
                            String message = jsonobj.getString("message");
                            String data = jsonobj.getString("data");
                            // Token refresh reply: on a code ending in 000, the accessToken inside
                            // data replaces the stored "Token" with a synchronous commit.
                            // Otherwise the leading digit picks a dialog or a toast, as in case
                            // 1006.
                            if (resultCode % 1000 == 0) {
                                //刷新token存sharedpreference
                                sharedPreferences.edit().putString("Token", new JSONObject(data).getString("accessToken")).commit();
                            } else if (resultCode / 10000000 == 1) {
                                Util.resultDialog(AboutActivity.this.getParent(), message);
                            } else if (resultCode / 10000000 == 2) {
                                ToastUtil.showText(AboutActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
                gotoNextActivity(PersonalActivity.class, "PersonalActivity");
                break;
            case R.id.btn_update:
                // Sends the installed versionCode as text (for example 12 becomes "12") together
                // with the fixed argument "1"; the thread gets mHandler so its reply is handled on
                // the main thread.
                UpdateThread updateThread=new UpdateThread(this,mHandler,getVersionCode(this)+"","1");
                updateThread.start();
                break;
        }
    }
}
