/*
 * Fetches one page of town-level water rights for the current year and forwards the raw response
 * to the caller's Handler. The filters given to the constructor are read only in run(), which also
 * reads the token and the year at that moment. A Thread can be started once, so each instance
 * makes a single request.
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
 * Requests the town-level water right list for the current year; the handler tells the reply apart
 * by msg.what 1009.
 */
public class WaterRightThread_town extends Thread {

    private Context context;
    private Handler mHandler;
    private String pageNumber,pageSize,townId,countyCode;
    SharedPreferences sharedPreferences;

    public WaterRightThread_town(Context context, Handler handler,String countyCode,String townId,String pageNumber,String pageSize){
        this.context = context;
        this.mHandler = handler;

        this.countyCode = countyCode;
        this.townId = townId;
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
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Example: countyCode "1301", townId "5", pageNumber "2" and pageSize "20" give
        // "?countyCode=1301&townId=5&pageNumber=2&pageSize=20&year=" plus the current year.
        String param = "?countyCode="+countyCode+"&townId="+townId+"&pageNumber="+pageNumber+"&pageSize="+pageSize+"&year="+year;

        try{
            url = new URL(Util.URL +"api/waterRight/management/town"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET"); //以GET方式发起请求
            con.setDoInput(true);
            con.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            // Connect and read each wait at most 30000 ms; a timeout raises a
            // SocketTimeoutException, an IOException that the catch below handles like any other
            // failure.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));

            con.connect(); //建立连接


            // The reader uses the platform default charset, not one taken from the response
            // headers.
            InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
            responseReader = new BufferedReader(inputStreamReader);

            String s;
            while ((s=responseReader.readLine())!=null){
                result += s;
            }

            inputStreamReader.close();
            con.disconnect();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // obtainMessage takes a pooled Message and sets what to 1009 and obj to result;
            // sendMessage queues it for the handler's thread.
            Message msg = mHandler.obtainMessage(1009, result);
            mHandler.sendMessage(msg);
        }
    }

}
