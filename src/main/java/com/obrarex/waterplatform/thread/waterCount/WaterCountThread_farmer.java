/*
 * Requests per-farmer statistics narrowed by county, town, village and farmer ids plus paging and
 * time bounds, and delivers the response text to the caller's Handler. Construction captures the
 * filters and the preferences store. start() then runs run on a new thread, which makes one
 * authorized GET and posts once from its finally block whether or not the call succeeded.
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
 * Fetches per-farmer water statistics filtered by county, town, village and farmer, and posts the
 * body to mHandler with msg.what 1020.
 */
public class WaterCountThread_farmer extends Thread {
    private Context context;
    SharedPreferences sharedPreferences;
    private Handler mHandler;
    private String countyCode ;
    private String townId ;
    private String villageId ;
    private String farmerId ;
    private String startTime ;
    private String endTime ;
    private String pageNumber ;
    private String pageSize ;
    public WaterCountThread_farmer(Context context, Handler mHandler ,String countyCode,String townId,String villageId,String farmerId,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
        this.context = context;
        this.mHandler = mHandler;
        this.countyCode = countyCode;
        this.townId = townId ;
        this.villageId = villageId ;
        this.farmerId = farmerId ;
        this.startTime = startTime ;
        this.endTime = endTime ;
        this.pageNumber = pageNumber ;
        this.pageSize = pageSize ;
        // Only the store is opened here; the Token entry is read inside run when the header is
        // set, and it defaults to an empty string if it was never saved.
        sharedPreferences =context.getSharedPreferences("water_platform",Context.MODE_PRIVATE);

    }

    public void run() {
        String result = "";
        // Nine parameters are appended in a fixed order with no checks, so an empty farmerId is
        // sent as farmerId= and a null one as farmerId=null.
        String urls ="?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&farmerId="+farmerId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            URL url = new URL(Util.URL + "api/water/statistics/farmer" +urls);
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


            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The lines are appended, so the whole body is kept.
            while ((strLine = bufferedReader.readLine()) != null) {
                // readLine drops the line breaks, so a body of two lines a and b arrives as ab.
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A timeout, a connection failure or an error status all leave result empty, and the
            // message is still sent, so the receiver must handle an empty obj for what 1020.
            Message msg = mHandler.obtainMessage(1020, result);
            mHandler.sendMessage(msg);
        }
    }
}
