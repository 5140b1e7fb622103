/*
 * Fetches one page of village-level water rights for the current year and posts the raw response
 * text to the caller's Handler. The constructor stores the county, town and village filters and
 * the paging values. run() adds the year to the query, sends a GET carrying the stored token and
 * reads the full body. It reports the body in finally whether or not the request worked.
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
 * 获取当年村级水权管理列表
 */
public class WaterRightThread_village extends Thread {

    private Context context;
    // mHandler delivers the reply (msg.what 1010) on its own looper thread, while run() blocks on
    // the network here.
    private Handler mHandler;
    private String pageNumber,pageSize,townId,countyCode,villageId;
    SharedPreferences sharedPreferences;

    public WaterRightThread_village(Context context, Handler handler, String countyCode, String townId, String villageId, String pageNumber, String pageSize){
        this.context = context;
        this.mHandler = handler;

        this.countyCode = countyCode;
        this.townId = townId;
        this.villageId = villageId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;

        // getSharedPreferences is called on the context, so a null context fails here at
        // construction, before any thread starts.
        sharedPreferences = context.getSharedPreferences("water_platform", context.MODE_PRIVATE);

    }

    @Override
    public void run() {

        HttpURLConnection con = null;
        URL url = null;
        BufferedReader responseReader = null;
        String result = "";
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Example: countyCode "1301", townId "5", villageId "12", pageNumber "1" and pageSize "10"
        // give "?countyCode=1301&townId=5&villageId=12&pageNumber=1&pageSize=10&year=" plus the
        // current year; a null value becomes "null".
        String param = "?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&year="+year;

        try{
            url = new URL(Util.URL +"api/waterRight/management/village"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET"); //以GET方式发起请求
            con.setDoInput(true);
            con.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            // Authorization carries the stored "Token" value as is, with no scheme prefix added,
            // or an empty string when none was saved.
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));

            con.connect(); //建立连接


            InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
            responseReader = new BufferedReader(inputStreamReader);

            String s;
            // Each line is appended to result, so the whole body is sent.
            while ((s=responseReader.readLine())!=null){
                result += s;
            }

            inputStreamReader.close();
            con.disconnect();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // Runs after both success and IOException, so one 1010 message is sent per run; its
            // obj is the body text, or whatever was read before a failure, which may be "".
            Message msg = mHandler.obtainMessage(1010, result);
            mHandler.sendMessage(msg);
        }
    }

}
