/*
 * Fetches town-level statistics for a county and town within a time window and page, and passes
 * the raw response text to a Handler. All inputs are fixed in the constructor, so one instance
 * serves one query. run performs a single GET with the saved token and posts one message whether
 * or not the request succeeded.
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
 * Fetches town water statistics for one county and town, and posts the body to mHandler with msg.what
 * 1018.
 */
public class WaterCountThread_town extends Thread {
    private Context context;
    SharedPreferences sharedPreferences;
    private Handler mHandler;
    private String countyCode ;
    private String townId ;
    private String startTime ;
    private String endTime ;
    private String pageNumber ;
    private String pageSize ;
    public WaterCountThread_town(Context context, Handler mHandler ,String countyCode,String townId,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
        this.context = context;
        this.mHandler = mHandler;
        this.countyCode = countyCode;
        this.townId = townId ;
        this.startTime = startTime ;
        this.endTime = endTime ;
        this.pageNumber = pageNumber ;
        this.pageSize = pageSize ;
        sharedPreferences =context.getSharedPreferences("water_platform",Context.MODE_PRIVATE);

    }

    public void run() {
        String result = "";
        // The query is built from the stored fields at run time; with townId 5, pageNumber 2 and
        // pageSize 20 it reads
        // ?countyCode=...&townId=5&pageNumber=2&pageSize=20&startTime=...&endTime=....
        String urls ="?countyCode="+countyCode+"&townId="+townId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            URL url = new URL(Util.URL + "api/water/statistics/town" +urls);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //HttpURLConnection.setFollowRedirects()是静态方法，只会对所有的HttpURLConnection产生效果。
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Both the connect and the read phase give up after 30000 ms, that is 30 seconds; the
            // resulting SocketTimeoutException is an IOException and is handled by the catch
            // below.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Authorization", sharedPreferences.getString("Token","")); // token
            connection.connect();


            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The loop appends the lines, so the whole body is kept.
            while ((strLine = bufferedReader.readLine()) != null) {
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // sendMessage queues the message on the Handler's looper, so the receiver processes
            // the 1018 reply on that thread, not on this worker.
            Message msg = mHandler.obtainMessage(1018, result);
            mHandler.sendMessage(msg);
        }
    }
}
