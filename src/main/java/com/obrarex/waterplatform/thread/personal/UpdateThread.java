/*
 * Performs one authenticated GET on a worker thread and delivers the raw reply text to the
 * Handler. The query carries the given version code and app type. The token from the shared
 * "water_platform" preferences goes in the Authorization header. A message is posted from finally
 * on every path, with an empty string after an IO failure.
 */
package com.obrarex.waterplatform.thread.personal;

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
 * Asks for the latest app version of appType; the reply arrives at the handler as msg.what 1006.
 */
public class UpdateThread extends Thread {

    private Context context;
    private Handler mHandler;
    private String versionCode;
    private String appType;
    SharedPreferences sharedPreferences;

    public UpdateThread(Context context, Handler handler,String versionCode,String appType){
        this.context = context;
        this.mHandler = handler;
        this.versionCode = versionCode;
        this.appType = appType;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        HttpURLConnection con = null;
        URL url = null;
        BufferedReader responseReader = null;
        String result = "";
        // The values are joined in without URL encoding, so they must already be query-safe. For
        // example, "12" and "1" give "?versionCode=12&appType=1", and a null becomes the text
        // "null".
        String param = "?versionCode="+versionCode+"&appType="+appType;

        try{
            url = new URL(Util.URL +"api/system/common/appVersion"+ param);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));
            con.connect();

            // Status 400 and above makes getInputStream throw, so the handler then gets "".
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
            // obtainMessage(what, obj) sets both fields in one call and takes a Message from the
            // pool.
            Message msg = mHandler.obtainMessage(1006, result);
            mHandler.sendMessage(msg);
        }
    }
}
