/*
 * Displays the user's profile photo in a square view sized from the screen width. The photo comes
 * from a cached file on external storage if one exists; otherwise it is downloaded on a worker
 * thread. Both paths post message 100 to mHandler, which sets the bitmap and passes it to
 * Util.savePhotoImage. Tapping the photo or the back icon finishes the activity.
 */
package com.obrarex.waterplatform.activity.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrarex.waterplatform.R;
import com.obrarex.waterplatform.photo.ClipView;
import com.obrarex.waterplatform.util.Util;

import java.io.File;

public class BigPhotoActivity extends AppCompatActivity {
    private TextView tv_title;
    private ImageView img_back, img_photo;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        initView();
    }

    private void initView() {
        sharedPreferences = getSharedPreferences("water_platform", Context.MODE_PRIVATE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title.setText("查看大图");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_photo = (ImageView) findViewById(R.id.img_photo);
        int screenWidth= ClipView.getScreenWidth(BigPhotoActivity.this);
        ViewGroup.LayoutParams params = img_photo.getLayoutParams();
        // Square of screen width minus 40 px; for example, 1080 gives 1040 by 1040.
        params.width = screenWidth-40;
        params.height = screenWidth-40;
        img_photo.setLayoutParams(params);
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        File filePath=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/WaterPlatform/photo.jpg");
        // The cached file is decoded directly on the main thread. Without it, the photo is fetched
        // from Util.URL plus the stored "profilePhoto" path on a new thread, so the fetch does not
        // block the UI.
        if (filePath.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WaterPlatform/photo.jpg");
            // Both branches also publish the bitmap through the static Util.bitmap before posting
            // it.
            Util.bitmap=bitmap;
            // Both paths go through message 100. mHandler is already set here because field
            // initializers run before onCreate.
            mHandler.obtainMessage(100, bitmap).sendToTarget();
        }else {
            new Thread() {
                @Override
                public void run() {
                    Bitmap bitmap = Util.getBitmap(Util.URL + sharedPreferences.getString("profilePhoto", ""));
                    Util.bitmap = bitmap;
                    mHandler.obtainMessage(100, bitmap).sendToTarget();
                }
            }.start();
        }

    }
    /**
     * Bound to the main looper, so a bitmap from the worker thread is applied on the UI thread; a
     * null bitmap from a failed decode or fetch leaves the view unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap!=null){
                        img_photo.setImageBitmap(bitmap);
                        Util.savePhotoImage(bitmap,"photo");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
