/*
 * Retrieves the village dropdown list for a given town code and sends the response text to the
 * Handler as message 1014. Preferences opened in the constructor supply the token. run() appends
 * townCode as the query string, performs a GET and reads the body. The finally block then posts
 * the result whether or not the request worked.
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

public class VillageListThread extends Thread {
    private Context context;
    private Handler mHandler;
    private String townCode;
    SharedPreferences sharedPreferences;

    public VillageListThread(Context context, Handler handler, String townCode) {
        this.context=context;
        this.mHandler=handler;
        this.townCode=townCode;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String result = "";
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("townCode=");
        sb.append(townCode);
        // A malformed Util.URL throws MalformedURLException, a subclass of IOException, so it too
        // ends in the catch and the handler gets an empty string.
        try {
            URL url = new URL(Util.URL+"api/system/dropdownList/village"+sb.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);// 是否获取服务器返回值
            conn.setUseCaches(false);// 不使用缓存
            HttpURLConnection.setFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Authorization", sharedPreferences.getString("Token",""));
            conn.connect();
            //字符输入流
            InputStreamReader ir = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(ir);
            String line = null;
            // The lines are appended, so the whole body reaches the handler.
            while ((line = br.readLine()) != null) {
                result += line;
            }
            // Closing the reader and disconnecting are skipped when an exception is thrown above.
            ir.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Message msg = mHandler.obtainMessage(1014, result);
            mHandler.sendMessage(msg);
        }
    }
}
