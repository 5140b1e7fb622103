/*
 * Runs one authenticated GET against the evaluation score endpoint off the main thread and returns
 * the outcome through a Handler. The constructor resolves the "water_platform" preferences once.
 * run() reads the "Token" entry, appends the county code as the query string, reads the response
 * and posts whatever text it collected. A Thread can be started only once, so each request needs a
 * fresh instance.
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

/**
 * Fetches the evaluation score for one county and posts the raw response body to the handler as
 * msg.what 1030 (EvaluateScoreDetailThread posts the score form as 1031).
 */
public class EvaluateScoreThread extends Thread {
    private Context context;
    private Handler mHandler;
    private String countyCode;
    SharedPreferences sharedPreferences;

    public EvaluateScoreThread(Context context, Handler mHandler, String countyCode) {
        this.context=context;
        this.mHandler=mHandler;
        this.countyCode=countyCode;
        sharedPreferences = context.getSharedPreferences("water_platform", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String result = "";
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("countyCode=");
        // With countyCode "130000" the URL becomes Util.URL +
        // "api/evaluation/evaluate/score?countyCode=130000".
        sb.append(countyCode);
        try {
            URL url = new URL(Util.URL+"api/evaluation/evaluate/score"+sb.toString());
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
            // Lines are joined, so the handler sees the whole body.
            while ((line = br.readLine()) != null) {
                result += line;
            }
            ir.close();
            conn.disconnect();
        } catch (IOException e) {
            // Only IOException is caught, so a RuntimeException still runs finally and posts the
            // message, then propagates and ends the thread.
            e.printStackTrace();
        } finally {
            Message msg = mHandler.obtainMessage(1030, result);
            mHandler.sendMessage(msg);
        }
    }
}
