/*
 * Fetches the evaluation score form for one county and delivers the response body to the Handler
 * as message 1031. The county code from the constructor becomes the countyCode query parameter,
 * and the stored "Token" preference is sent as Authorization. run() joins the response lines and
 * posts them from the finally block. EvaluateScoreThread calls the neighbouring score endpoint
 * with the same parameter and posts 1030, so a handler serving both tells them apart by msg.what.
 */
package com.obrarex.waterplatform.thread.evaluate;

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

public class EvaluateScoreDetailThread extends Thread {
    private Context context;
    private Handler mHandler;
    private String countyCode;
    SharedPreferences sharedPreferences;

    public EvaluateScoreDetailThread(Context context, Handler mHandler, String countyCode) {
        this.context = context;
        this.mHandler = mHandler;
        this.countyCode = countyCode;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String result = "";
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("countyCode=");
        sb.append(countyCode);
        try {
            URL url = new URL(Util.URL+"api/evaluation/evaluate/score/form"+sb.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);// 是否获取服务器返回值
            conn.setUseCaches(false);// 不使用缓存
            HttpURLConnection.setFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // The token is read when run() executes, not in the constructor, so a token saved
            // after construction but before start() is still used.
            conn.setRequestProperty("Authorization", sharedPreferences.getString("Token", ""));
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
            // obtainMessage returns a pooled Message with what set to 1031 and obj set to the body
            // string.
            Message msg = mHandler.obtainMessage(1031, result);
            mHandler.sendMessage(msg);
        }
    }
}
