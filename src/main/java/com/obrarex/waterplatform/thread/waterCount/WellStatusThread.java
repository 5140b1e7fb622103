/*
 * Fetches one page of the well status list on this background thread and hands the raw response
 * text to the caller's Handler. The constructor only stores the filters and opens the
 * "water_platform" preferences. run() builds the query, sends a GET carrying the stored token and
 * posts the result. Callers start the work with start(), because calling run() directly would
 * block the calling thread on the network.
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
 * Loads the real-time well status list off the main thread and returns the body to the handler as
 * msg.what 1029.
 */
public class WellStatusThread extends Thread {

    private Context context;
    private Handler mHandler;
    private String pageSize,isOnline,pageNumber,isOffLine,isNotUse,townId,villageId,countyCode,wellId,isUse;
    SharedPreferences sharedPreferences;

    public WellStatusThread(Context context, Handler handler,String countyCode,String townId,String villageId,
                                   String wellId,String isOnline,String isOffLine, String isUse, String isNotUse, String pageNumber,String pageSize){
        this.context = context;
        this.mHandler = handler;

        this.countyCode = countyCode;
        this.townId = townId;
        this.villageId = villageId;
        this.wellId = wellId;
        this.isOnline = isOnline;
        this.isOffLine = isOffLine;
        this.isUse = isUse;
        this.isNotUse = isNotUse;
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
        // Every filter is appended as given, with no encoding, and a null argument turns into the
        // text "null", so a null wellId gives "&wellId=null".
        String param = "?countyCode="+countyCode+"&townId="+townId+"&villageId="+villageId+"&wellId="+wellId+"&isOnline="+isOnline
                +"&isOffLine="+isOffLine+"&isUse="+isUse+"&isNotUse="+isNotUse+"&pageNumber="+pageNumber+"&pageSize="+pageSize;

        try{
            url = new URL(Util.URL +"api/operate/realtime/well"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET"); //以GET方式发起请求
            con.setDoInput(true);
            con.setUseCaches(false);
            // setFollowRedirects is static, so this enables redirect following for every
            // HttpURLConnection created afterwards in the process, not only this one.
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            // The token is read when run() executes, not in the constructor; if none is stored,
            // the header is sent with an empty value.
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));

            con.connect(); //建立连接


            // For an HTTP error status getInputStream throws an IOException, so the catch below
            // runs and the handler gets whatever result holds, usually the empty string.
            InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
            responseReader = new BufferedReader(inputStreamReader);

            String s;
            // Each line is appended to result, so the whole body reaches the handler.
            while ((s=responseReader.readLine())!=null){
                result += s;
            }

            inputStreamReader.close();
            con.disconnect();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the handler gets one 1029 message per run; its
            // obj is the joined body, or an empty or partial string if reading failed.
            Message msg = mHandler.obtainMessage(1029, result);
            mHandler.sendMessage(msg);
        }
    }

}
