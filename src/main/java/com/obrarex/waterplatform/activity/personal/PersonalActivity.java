/*
 * Shows the signed-in user's name, region and phone, read from the "water_platform" shared
 * preferences, together with a profile photo. If Util.bitmap is already loaded it is shown at
 * once; otherwise a background thread downloads the photo and posts it to mHandler with what =
 * 100, and the handler sets it on the UI thread. Tapping the photo opens BigPhotoActivity as a
 * normal activity, while the password, phone and about rows open their screens inside
 * PersonalGroupTab's activity group. Leaving the app takes two back presses within two seconds; a
 * Timer clears the armed flag after that time and is cancelled in onDestroy.
 */
package com.obrarex.waterplatform.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.PersonalGroupTab;
import com.obrarex.waterplatform.util.ToastUtil;
import com.obrarex.waterplatform.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心：显示登录用户的信息和头像，进入修改密码、更换手机、关于产品
 */
public class PersonalActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title, tv_adminName, tv_regionName, tv_phone;
    private ImageView img_back, img_photo;
    private LinearLayout ll_modifyPassword, ll_modifyPhone, ll_about;
    /**
     * Opened in initView and also read by the download thread for the photo path.
     */
    SharedPreferences sharedPreferences;
    //判断用户是否点击了两次后退按钮
    private volatile boolean isExit = false;
    //设置一个计时器
    private Timer timer = new Timer();
    /**
     * Holds the most recent reset task; a new task replaces it each time the first back press arms
     * the exit.
     */
    private TimerTask timeTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initView();
    }

    private void initView() {
        // Values for the keys adminName, regionName, phone and profilePhoto come from this private
        // preferences file; a key that is not present yields an empty string, so its field shows
        // nothing.
        sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        // The back arrow is hidden because this page is the root of its tab.
        img_back.setVisibility(View.GONE);
        tv_title.setText("个人中心");
        tv_adminName = (TextView) findViewById(R.id.tv_adminName);
        tv_regionName = (TextView) findViewById(R.id.tv_regionName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_adminName.setText(sharedPreferences.getString("adminName", ""));
        tv_regionName.setText(sharedPreferences.getString("regionName", ""));
        tv_phone.setText(sharedPreferences.getString("phone", ""));
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_photo.setOnClickListener(this);
        ll_modifyPassword = (LinearLayout) findViewById(R.id.ll_modifyPassword);
        ll_modifyPhone = (LinearLayout) findViewById(R.id.ll_modifyPhone);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_modifyPassword.setOnClickListener(this);
        ll_modifyPhone.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        //头像：已有大图则直接显示，否则后台下载
        if (Util.bitmap != null) {
            // Reuses the bitmap already held in Util, so no download is made.
            img_photo.setImageBitmap(Util.bitmap);
        } else {
            // The download runs off the main thread. Its result is only handed over through
            // mHandler because views may be changed only on the UI thread. The URL is Util.URL
            // followed by the stored profilePhoto path.
            new Thread() {
                @Override
                public void run() {
                    Bitmap bitmap = Util.getBitmap(Util.URL + sharedPreferences.getString("profilePhoto", ""));
                    // Sends message 100 with the bitmap as obj; the bitmap may be null.
                    mHandler.obtainMessage(100, bitmap).sendToTarget();
                }
            }.start();
        }
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it is bound to the
     * main thread's Looper and handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A null bitmap leaves the image view as it is.
                    if (bitmap != null) {
                        img_photo.setImageBitmap(bitmap);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //activityGroup跳转
    private void gotoNextActivity(Class next, String id) {
        // Starts the target screen through the group's LocalActivityManager under the given id and
        // shows its decor view as the group's content, so the tab bar stays visible.
        // PersonalGroupTab.group must already be set before any row is tapped.
        Intent intent = new Intent(this, next);
        Window subActivity = PersonalGroupTab.group.getLocalActivityManager().startActivity(id, intent);
        View localView = subActivity.getDecorView();
        PersonalGroupTab.group.setContentView(localView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_photo:
                // A plain startActivity call, not routed through the group, so the photo screen
                // covers the whole tab host.
                startActivity(new Intent(this, BigPhotoActivity.class));
                break;
            case R.id.ll_modifyPassword:
                gotoNextActivity(ModifyPasswordActivity.class, "ModifyPasswordActivity");
                break;
            case R.id.ll_modifyPhone:
                gotoNextActivity(ModifyTlephoneActivity.class, "ModifyTlephoneActivity");
                break;
            case R.id.ll_about:
                gotoNextActivity(AboutActivity.class, "AboutActivity");
                break;
        }
    }

    /**
     * PersonalGroupTab 把结果转给当前页面，所以这里是 public
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set closes the activity.
        if (isExit) {
            finish();
        } else {
            // First press: arm the flag, show a hint and schedule a reset 2000 ms later. Presses
            // at 0 s and 1.5 s close the page; presses at 0 s and 2.5 s only show the hint again,
            // because the flag was cleared at 2 s.
            isExit = true;
            ToastUtil.showText(getApplicationContext(), "再按一次退出程序");
            timeTask = new TimerTask() {
                public void run() {
                    // Runs on the Timer's own thread; isExit is volatile so the UI thread sees
                    // this write.
                    isExit = false;// 取消退出
                }
            };
            timer.schedule(timeTask, 2000);//如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread and drops any pending reset task.
        timer.cancel();
    }
}
