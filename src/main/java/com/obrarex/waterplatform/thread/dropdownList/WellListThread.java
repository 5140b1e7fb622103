/*
 * Gets the well dropdown list for a village and hands the raw response text to the Handler as
 * message 1016. It takes the same villageCode parameter as FarmerListThread but queries the well
 * endpoint and uses a different message code, so the handler can tell the two replies apart.
 * Authorization comes from the "Token" preference. The message is posted from finally whatever the
 * outcome.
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

public class WellListThread extends Thread {
    private Context context;
    private Handler mHandler;
    private String villageCode;
    SharedPreferences sharedPreferences;
    public WellListThread(Context context, Handler handler, String villageCode) {
        this.context=context;
        this.mHandler=handler;
        this.villageCode=villageCode;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String result = "";
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("villageCode=");
        sb.append(villageCode);
        try {
            URL url = new URL(Util.URL+"api/system/dropdownList/well"+sb.toString());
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
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators, so a body such as "[\n{...}\n]" arrives as
                // "[{...}]" and any line breaks in the content are lost.
                result += line;
            }
            ir.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Because result starts as "" and is only extended, a read failure midway leaves the
            // handler with a truncated body.
            Message msg = mHandler.obtainMessage(1016, result);
            mHandler.sendMessage(msg);
        }
    }
}
