/*
 * Searches water records by county, town, village and well within a time range and page, and
 * delivers the raw response text to a Handler. Fields are fixed at construction, so each instance
 * runs one query. run executes after start(), sends an authorized GET, joins the body lines and
 * posts from its finally block, so the caller receives a reply message even after an I/O error.
 */
package com.obrarex.waterplatform.thread.waterCount;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.obrarex.waterplatform.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Searches water records by county, town, village, well and time range, and posts the body to
 * mHandler with msg.what 1022.
 */
public class WaterSearchThread extends Thread {
    private Context context;
    SharedPreferences sharedPreferences;
    private Handler mHandler;
    private String countyCode ;
    private String townId ;
    private String villageId ;
    private String wellId ;
    private String startTime ;
    private String endTime ;
    private String pageNumber ;
    private String pageSize ;
    public WaterSearchThread(Context context, Handler mHandler ,String countyCode,String townId,String villageId, String wellId,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
        this.context = context;
        this.mHandler = mHandler;
        this.countyCode = countyCode;
        this.townId = townId ;
        this.villageId = villageId ;
        this.wellId = wellId ;
        this.startTime = startTime ;
        this.endTime = endTime ;
        this.pageNumber = pageNumber ;
        this.pageSize = pageSize ;
        sharedPreferences =context.getSharedPreferences("water_platform",Context.MODE_PRIVATE);

    }

    public void run() {
        String result = "";
        // Values are concatenated in field order; with pageNumber 3 and pageSize 10 the server
        // gets pageNumber=3&pageSize=10, and any null field appears as null.
        String urls ="?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&wellId="+wellId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            URL url = new URL(Util.URL+"api/water/search/record"+urls);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //HttpURLConnection.setFollowRedirects()是静态方法，只会对所有的HttpURLConnection产生效果。
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Authorization", sharedPreferences.getString("Token","")); // token
            connection.connect();


            // getInputStream throws an IOException for a status of 400 or above, which skips
            // reading and leaves result empty.
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The loop appends to result, so the whole body is delivered.
            while ((strLine = bufferedReader.readLine()) != null) {
                // readLine removes line terminators, so the lines are joined without separators.
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reply is queued on mHandler's looper thread with what 1022 and obj set to
            // result, which is partial or empty if reading failed.
            Message msg = mHandler.obtainMessage(1022, result);
            mHandler.sendMessage(msg);
        }
    }

}
