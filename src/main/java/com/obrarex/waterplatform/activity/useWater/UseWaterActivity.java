/*
 * Serves as the first page of the water-use tab and offers three rows that open the water count,
 * water search and well status pages. Each row click goes through gotoNextActivity, which starts
 * the chosen page inside the tab's activity group and puts that page's window in place of the
 * group's content, so navigation stays within the tab. The back key needs two presses within two
 * seconds to close the page, and a Timer thread clears the pending-exit flag.
 */
package com.obrarex.waterplatform.activity.useWater;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.activity.login.UseWaterGroupTab;
import com.obrarex.waterplatform.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UseWaterActivity extends AppCompatActivity implements View.OnClickListener{


    private LinearLayout ll_waterCount,ll_waterSearch,ll_wellStatus;

    private TextView tv_title;
    private ImageView img_back;

    /**
     * Volatile because the Timer thread clears it while the UI thread reads it in onBackPressed.
     */
    private volatile boolean isExit = false; //按一次返回键退出程序
    private Timer timer = new Timer();
    private TimerTask timeTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_water);

        initView();

    }

    private void initView() {

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("用水信息");
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);


        ll_waterCount = (LinearLayout)findViewById(R.id.ll_waterCount);
        ll_waterSearch = (LinearLayout)findViewById(R.id.ll_waterSearch);
        ll_wellStatus = (LinearLayout)findViewById(R.id.ll_wellStatus);

        ll_waterCount.setOnClickListener(this);
        ll_waterSearch.setOnClickListener(this);
        ll_wellStatus.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_waterCount:


                gotoNextActivity(WaterCountActivity.class,"WaterCountActivity");

                break;

            case R.id.ll_waterSearch:

                gotoNextActivity(WaterSearchActivity.class,"WaterSearchActivity");

                break;

            case R.id.ll_wellStatus:

                gotoNextActivity(WellStatusActivity.class,"WellStatusActivity");

                break;

            default:
                break;
        }
    }

    /**
     * 切换到下一个activity
     */
    private void gotoNextActivity(Class clazz,String id){
        Intent intent = new Intent(UseWaterActivity.this,clazz);
        // The id string is the key under which the group's LocalActivityManager tracks the child;
        // the decor view of the returned window then replaces the group's content, so the child
        // page shows where this one was.
        Window childActivity=UseWaterGroupTab.group.getLocalActivityManager().startActivity(id,intent);
        View view=childActivity.getDecorView();
        UseWaterGroupTab.group.setContentView(view);
    }


    @Override
    public void onBackPressed() {
        // Example: a press at 0 s sets the flag and schedules its reset at 2 s; a second press at
        // 1.5 s finishes the page, while one at 2.5 s finds the flag cleared and prompts again.
        if(isExit){

            this.finish();
        }else{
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
        // The Timer's thread ends with the page.
        timer.cancel();
    }

}
