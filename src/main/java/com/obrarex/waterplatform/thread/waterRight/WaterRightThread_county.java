/*
 * Fetches one page of the county water right list for the current calendar year and posts the raw
 * body to the caller's Handler. run() builds the query, sends a GET carrying the stored token and
 * reads the whole body. It sends one message per run, even when the request fails.
 */
package com.obrarex.waterplatform.thread.waterRight;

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
import java.util.Calendar;

/**
 * Requests the county-level water right list for the current year; the reply arrives at the
 * handler as msg.what 1008.
 */
public class WaterRightThread_county extends Thread {

    private Context context;
    private Handler mHandler;
    private String pageNumber,pageSize,countyCode;
    SharedPreferences sharedPreferences;

    public WaterRightThread_county(Context context, Handler handler,String countyCode,String pageNumber,String pageSize){
        this.context = context;
        this.mHandler = handler;

        this.countyCode = countyCode;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;

        sharedPreferences = context.getSharedPreferences("water_platform", context.MODE_PRIVATE);

    }

    @Override
    public void run() {

        HttpURLConnection con = null;
        URL url = null;
        BufferedReader responseReader = null;
        String result = "";
        // The year comes from the device's default calendar and time zone when run() starts, so a
        // request started just after New Year asks for the new year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Example: countyCode "130100", pageNumber "1" and pageSize "10" give
        // "?countyCode=130100&pageNumber=1&pageSize=10&year=" followed by the current year.
        String param = "?countyCode="+countyCode+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&year="+year;

        try{
            url = new URL(Util.URL +"api/waterRight/management/county"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET"); //以GET方式发起请求
            con.setDoInput(true);
            con.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            // Both waits are 30000 ms, so a server that never answers holds this thread for up to
            // 30 s while connecting and up to 30 s per read.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));

            con.connect(); //建立连接


            InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
            responseReader = new BufferedReader(inputStreamReader);

            String s;
            // readLine drops line terminators, so the pieces are joined with no separator between
            // them.
            while ((s=responseReader.readLine())!=null){
                result += s;
            }

            inputStreamReader.close();
            con.disconnect();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            Message msg = mHandler.obtainMessage(1008, result);
            mHandler.sendMessage(msg);
        }
    }

}
