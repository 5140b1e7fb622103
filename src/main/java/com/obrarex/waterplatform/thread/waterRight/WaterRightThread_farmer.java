/*
 * Fetches one page of farmer-level water rights for the current year and posts the raw reply to
 * the caller's Handler. The constructor keeps six filters and the "water_platform" preferences.
 * run() turns the filters and the year into a query and sends a GET with the stored token as
 * Authorization. It gathers the body and reports it in a finally block, so the caller hears back
 * once per started thread.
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
 * Requests the farmer-level water right list for the current year, filtered by county, town,
 * village and farmer; the handler receives it as msg.what 1011.
 */
public class WaterRightThread_farmer extends Thread {

    private Context context;
    private Handler mHandler;
    private String countyCode,townId,villageId,farmerId,pageNumber,pageSize;
    SharedPreferences sharedPreferences;

    public WaterRightThread_farmer(Context context, Handler handler,String countyCode,String townId,String villageId,
                                   String farmerId,String pageNumber,String pageSize){
        this.context = context;
        this.mHandler = handler;

        this.countyCode = countyCode;
        this.townId = townId;
        this.villageId = villageId;
        this.farmerId = farmerId;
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
        // Values go in unencoded and in this fixed order, and null ones become "null"; for
        // countyCode "1301", farmerId "7" and the rest empty, the query starts
        // "?countyCode=1301&townId=&villageId=&farmerId=7".
        String param = "?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&farmerId="+farmerId+"&pageNumber="+pageNumber+"&pageSize="+pageSize
                +"&year="+year;

        try{
            url = new URL(Util.URL +"api/waterRight/management/farmer"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET"); //以GET方式发起请求
            con.setDoInput(true);
            con.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));

            con.connect(); //建立连接


            InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
            responseReader = new BufferedReader(inputStreamReader);

            String s;
            // The body's lines are joined into result.
            while ((s=responseReader.readLine())!=null){
                result += s;
            }

            // These close calls sit inside the try, so they are skipped when an exception is
            // thrown above them.
            inputStreamReader.close();
            con.disconnect();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // An empty result reaches the handler both for an empty body and for a failed request,
            // so the receiver cannot tell them apart by obj alone.
            Message msg = mHandler.obtainMessage(1011, result);
            mHandler.sendMessage(msg);
        }
    }

}
