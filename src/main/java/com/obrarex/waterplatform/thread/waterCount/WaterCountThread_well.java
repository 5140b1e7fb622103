/*
 * Loads statistics for a single well, identified together with its county, town and village, over
 * a time range and page, and gives the response text to a Handler. Inputs are held in fields set
 * by the constructor. run executes once the thread is started, issues a GET carrying the saved
 * token, then posts the text from its finally block. A started run therefore ends with a posted
 * message even after an I/O error.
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
 * Fetches per-well water statistics filtered by county, town, village and well, and posts the body
 * to mHandler with msg.what 1021.
 */
public class WaterCountThread_well extends Thread {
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
    public WaterCountThread_well(Context context, Handler mHandler ,String countyCode,String townId,String villageId , String wellId,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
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
        // With wellId 7, pageNumber 1 and pageSize 15, the tail of this string reads
        // &wellId=7&pageNumber=1&pageSize=15&startTime=...&endTime=..., and it is appended
        // directly after the well endpoint path.
        String urls ="?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&wellId="+wellId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            URL url = new URL(Util.URL + "api/water/statistics/well" +urls);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //HttpURLConnection.setFollowRedirects()是静态方法，只会对所有的HttpURLConnection产生效果。
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // If no Token was saved, getString returns the empty default and the request goes out
            // with an empty Authorization value.
            connection.setRequestProperty("Authorization", sharedPreferences.getString("Token","")); // token
            connection.connect();


            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The lines are appended, so the whole body survives this loop.
            while ((strLine = bufferedReader.readLine()) != null) {
                // Each readLine result comes without its line terminator, so the joined text has
                // no line breaks.
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A timeout, a connection failure or an error status leaves result empty before this
            // 1021 post.
            Message msg = mHandler.obtainMessage(1021, result);
            mHandler.sendMessage(msg);
        }
    }
}
