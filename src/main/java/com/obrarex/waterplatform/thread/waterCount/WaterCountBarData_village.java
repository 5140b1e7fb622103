/*
 * Fetches monthly water statistics for one village in the current calendar year through an
 * authenticated GET on a worker thread, then hands the reply text to the Handler. Authorization
 * uses the "Token" string from the "water_platform" preferences, empty if none was saved. Like its
 * siblings, it reports with what 1024 from a finally block, so one message is sent per run.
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
import java.util.Calendar;

/**
 * Requests this year's monthly water use of one village (villageId = key); the reply arrives as msg.what 1024.
 */
public class WaterCountBarData_village extends Thread {

    private Context context;
    private Handler mHandler;
    private String key;
    SharedPreferences sharedPreferences;

    public WaterCountBarData_village(Context context, Handler handler,String key){
        this.context = context;
        this.mHandler = handler;
        this.key = key;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        HttpURLConnection con = null;
        URL url = null;
        BufferedReader responseReader = null;
        String result = "";
        // Taken when run starts, from the device clock in its default time zone.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String param = "?villageId="+key+"&year="+year;

        try{
            url = new URL(Util.URL +"api/water/statistics/month/village"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            // Connect and read waits are 30 000 ms each. A stalled server can hold this thread for
            // about 30 s per stage before the empty result is posted.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));
            con.connect();

            // Status 400 and above makes getInputStream throw, so the handler then gets "".
            InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
            responseReader = new BufferedReader(inputStreamReader);

            String s;
            while ((s=responseReader.readLine())!=null){
                // readLine removes line endings, so a multi-line reply arrives as one joined line.
                result += s;
            }

            inputStreamReader.close();
            con.disconnect();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            Message msg = mHandler.obtainMessage(1024, result);
            mHandler.sendMessage(msg);
        }
    }
}
