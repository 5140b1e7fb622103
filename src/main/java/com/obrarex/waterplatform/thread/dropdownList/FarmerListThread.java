/*
 * Requests the farmer dropdown list for one village and delivers the response text to the Handler
 * as message 1015. The village code given to the constructor is appended as the villageCode query
 * parameter. The token saved under "Token" in the "water_platform" preferences is sent as the
 * Authorization header. Whatever has been read by the time the try block ends, including nothing
 * after an early IOException, is posted from finally.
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

public class FarmerListThread extends Thread {
    private Context context;
    private Handler mHandler;
    private String villageCode;
    SharedPreferences sharedPreferences;

    public FarmerListThread(Context context, Handler handler, String villageCode) {
        this.context=context;
        this.mHandler=handler;
        this.villageCode=villageCode;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String result = "";
        StringBuilder sb = new StringBuilder();
        // The code is appended without URL encoding, and a null code becomes the literal text
        // "null", giving "...?villageCode=null".
        sb.append("?");
        sb.append("villageCode=");
        sb.append(villageCode);
        try {
            URL url = new URL(Util.URL+"api/system/dropdownList/farmer"+sb.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);// 是否获取服务器返回值
            conn.setUseCaches(false);// 不使用缓存
            // setFollowRedirects is static, so it changes the default for every HttpURLConnection
            // in the process, not just this request.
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
                result += line;
            }
            ir.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Message msg = mHandler.obtainMessage(1015, result);
            mHandler.sendMessage(msg);
        }
    }
}
