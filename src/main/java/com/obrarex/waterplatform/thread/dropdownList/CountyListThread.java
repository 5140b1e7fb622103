/*
 * Fetches the county dropdown list on a background thread and hands the raw response text to the
 * caller's Handler as message 1012. The constructor opens the "water_platform" preferences so that
 * run() can read the stored "Token" for the Authorization header. run() then sends a GET with no
 * query string and reads the body. It always posts a message from the finally block, so the
 * handler receives an empty string when the request fails before any line is read.
 */
package com.obrarex.waterplatform.thread.dropdownList;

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

public class CountyListThread extends Thread {
    private Context context;
    private Handler mHandler;
    SharedPreferences sharedPreferences;

    public CountyListThread(Context context, Handler handler) {
        this.context=context;
        this.mHandler=handler;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String result = "";
        try {
            URL url = new URL(Util.URL+"api/system/dropdownList/county");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);// 是否获取服务器返回值
            conn.setUseCaches(false);// 不使用缓存
            HttpURLConnection.setFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // A missing token yields an empty Authorization header rather than no header at all.
            conn.setRequestProperty("Authorization", sharedPreferences.getString("Token",""));
            conn.connect();
            //字符输入流
            InputStreamReader ir = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(ir);
            String line = null;
            // The lines are appended, so result holds the whole body.
            while ((line = br.readLine()) != null) {
                result += line;
            }
            ir.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs on success and failure alike, so the handler must treat an empty obj as a
            // failed fetch.
            Message msg = mHandler.obtainMessage(1012, result);
            mHandler.sendMessage(msg);
        }
    }
}
