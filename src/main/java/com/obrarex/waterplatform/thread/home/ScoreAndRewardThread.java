/*
 * Requests score and reward data with a GET on its own thread and hands the reply text to a
 * Handler. The stored token goes in the Authorization header. The body is joined line by line, and
 * the finally block posts the result even when the request fails.
 */
package com.obrarex.waterplatform.thread.home;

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
 * Fetches score and reward data off the main thread and posts the raw reply with msg.what = 1036.
 */
public class ScoreAndRewardThread extends Thread{
    private Context context;
    private Handler mHandler;

    /**
     * Opened with the same file name as the other request threads, so all of them share the Token
     * entry.
     */
    SharedPreferences sharedPreferences;
    public ScoreAndRewardThread(Context context,Handler mHandler)
    {
        this.context = context;
        this.mHandler = mHandler;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String returnInfo = "";
        try {
            // Util.URL is the base address for all these requests. Only the endpoint path differs
            // from the other home threads.
            URL url = new URL(Util.URL + "api/home/scoreAndReward");
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.setRequestProperty("Authorization", sharedPreferences.getString("Token",""));
            httpConn.connect();

            InputStreamReader textStream = new InputStreamReader(httpConn.getInputStream());
            BufferedReader buffer = new BufferedReader(textStream);
            String tempLine;
            while((tempLine = buffer.readLine()) != null){
                // Joins every line read into the whole body.
                returnInfo += tempLine;
            }
            textStream.close();
            httpConn.disconnect();
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            // obtainMessage takes a Message from the global pool with its target already set to
            // mHandler. sendMessage then queues it on that handler's looper thread.
            Message msg = mHandler.obtainMessage();
            msg.obj = returnInfo;
            msg.what = 1036;
            mHandler.sendMessage(msg);
        }
    }
}
