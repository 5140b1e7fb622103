/*
 * Requests a record report for one well within county, town and village scope over a time range
 * and page, and passes the response text to a Handler. The constructor stores the filters and
 * opens the preferences store. start() runs run on a new thread, which performs one authorized GET
 * and joins the body lines. It posts from its finally block whether or not an IOException
 * occurred.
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
 * Requests the water record report for a county, town, village and well in a time range, and posts
 * the body with msg.what 1023.
 */
public class WaterSearchDetail2Thread extends Thread {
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
    public WaterSearchDetail2Thread(Context context, Handler mHandler ,String countyCode,String townId,String villageId, String wellId,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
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
        // This query string matches WaterSearchThread's field for field and in the same order;
        // only the endpoint path below differs.
        String urls ="?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&wellId="+wellId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            // WaterSearchDetailThread also posts msg.what 1023, so the code alone does not tell the
            // two replies apart.
            URL url = new URL(Util.URL+"api/water/search/record/report"+urls);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //HttpURLConnection.setFollowRedirects()是静态方法，只会对所有的HttpURLConnection产生效果。
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Connecting and reading each allow 30000 ms; when either runs out, a
            // SocketTimeoutException, a kind of IOException, jumps to the catch with result still
            // empty.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Authorization", sharedPreferences.getString("Token","")); // token
            connection.connect();


            // An error status of 400 or above makes getInputStream throw, so error bodies are not
            // read into result.
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The lines are appended; the whole body is delivered.
            while ((strLine = bufferedReader.readLine()) != null) {
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If reading fails partway through, result carries only the lines already read, and
            // that partial text is still posted.
            Message msg = mHandler.obtainMessage(1023, result);
            mHandler.sendMessage(msg);
        }
    }

}
