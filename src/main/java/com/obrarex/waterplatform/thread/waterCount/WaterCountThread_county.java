/*
 * Queries the county statistics endpoint with a GET built from the county code, page settings and
 * time bounds, attaches the saved token, and does all of this on this thread once start() is
 * called. The constructor only stores the inputs and opens the preferences store. run reads the
 * body and ends by posting a single message from its finally block. The receiver therefore gets
 * one reply per started thread, and that reply is an empty string when the request failed before
 * any line was read.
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
 * Fetches county water statistics off the calling thread and posts the response body to mHandler
 * with msg.what 1017.
 */
public class WaterCountThread_county extends Thread {
    private Context context;
    SharedPreferences sharedPreferences;
    private Handler mHandler;
    private String countyCode ;
    private String startTime ;
    private String endTime ;
    private String pageNumber ;
    private String pageSize ;
    public WaterCountThread_county(Context context, Handler mHandler ,String countyCode ,String startTime ,String endTime ,String pageNumber ,String pageSize ) {
        this.context = context;
        this.mHandler = mHandler;
        this.countyCode = countyCode;
        this.startTime = startTime ;
        this.endTime = endTime ;
        this.pageNumber = pageNumber ;
        this.pageSize = pageSize ;
        sharedPreferences =context.getSharedPreferences("water_platform",Context.MODE_PRIVATE);

    }

    public void run() {
        String result = "";
        // Arguments are concatenated as given: countyCode 1301, pageNumber 1 and pageSize 10 yield
        // ?countyCode=1301&pageNumber=1&pageSize=10&startTime=...&endTime=..., and a null argument
        // appears as the text null.
        String urls ="?countyCode="+countyCode+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&startTime="+startTime+"&endTime="+endTime ;

        try {
            URL url = new URL(Util.URL + "api/water/statistics/county" +urls);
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


            // For status codes of 400 and above, getInputStream throws an IOException, so error
            // replies are never read and result stays empty.
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // The lines are appended, so the whole body is kept.
            while ((strLine = bufferedReader.readLine()) != null) {
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs after success and after an IOException alike; obj carries result, which is
            // empty or holds only the lines read before a failure.
            Message msg = mHandler.obtainMessage(1017, result);
            mHandler.sendMessage(msg);
        }
    }
}
