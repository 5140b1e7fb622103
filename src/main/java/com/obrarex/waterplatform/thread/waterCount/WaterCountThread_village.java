/*
 * Retrieves village statistics scoped by county, town and village ids with paging and time bounds,
 * and reports the response text through a Handler. The caller constructs the thread with its
 * filters and then calls start(). run opens one authorized GET connection and concatenates the
 * body lines. It posts the text from a finally block, so the Handler is notified even when the
 * request throws.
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
 * Fetches village water statistics scoped by county, town and village, and posts the body to
 * mHandler with msg.what 1019.
 */
public class WaterCountThread_village extends Thread {
    private Context context;
    SharedPreferences sharedPreferences;
    private Handler mHandler;
    private String countyCode ;
    private String townId ;
    private String villageId ;
    private String startTime ;
    private String endTime ;
    private String pageNumber ;
    private String pageSize ;
    public WaterCountThread_village(Context context, Handler mHandler ,String countyCode,String townId,String villageId ,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
        this.context = context;
        this.mHandler = mHandler;
        this.countyCode = countyCode;
        this.townId = townId ;
        this.villageId = villageId ;
        this.startTime = startTime ;
        this.endTime = endTime ;
        this.pageNumber = pageNumber ;
        this.pageSize = pageSize ;
        // getSharedPreferences needs a non-null context; the instance is kept so run can read the
        // Token entry when it sets the Authorization header.
        sharedPreferences =context.getSharedPreferences("water_platform",Context.MODE_PRIVATE);

    }

    public void run() {
        String result = "";
        // A null field becomes the literal text null in the query, because string concatenation
        // converts null that way.
        String urls ="?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            URL url = new URL(Util.URL + "api/water/statistics/village" +urls);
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


            // When the server answers with a status of 400 or above, getInputStream throws and the
            // loop below never runs.
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The lines are appended, so a multi-line body arrives whole.
            while ((strLine = bufferedReader.readLine()) != null) {
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The handler receives the body text as obj; after a failure it is the empty string or
            // the lines read before the error.
            Message msg = mHandler.obtainMessage(1019, result);
            mHandler.sendMessage(msg);
        }
    }
}
