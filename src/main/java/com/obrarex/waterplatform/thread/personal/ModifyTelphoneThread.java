/*
 * Sends the new phone number with its SMS code as a JSON POST on a worker thread, then returns the
 * reply text to the Handler's thread. The auth header comes from the "Token" entry of the shared
 * "water_platform" preferences. It is read when run starts and is empty when none is saved. The
 * finally block always sends one message, whose text is empty after any failure, so the receiver
 * must check for that.
 */
package com.obrarex.waterplatform.thread.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.obrarex.waterplatform.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Changes the account's phone to the new number, checked with its SMS code; posts the raw reply with msg.what = 1037.
 */
public class ModifyTelphoneThread extends Thread{
    private Context context;
    private Handler mHandler;
    private String smsCode;
    private String phone;
    /**
     * Opened in the constructor, so the context is needed only then. The token itself is read
     * later, inside run.
     */
    SharedPreferences sharedPreferences;
    public ModifyTelphoneThread(Context context,Handler mHandler,String smsCode,String phone)
    {
        this.context = context;
        this.mHandler = mHandler;
        this.smsCode = smsCode;
        this.phone = phone;
        sharedPreferences = context
                .getSharedPreferences("water_platform",
                        Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String returnInfo = "";
        try {
            URL url = new URL(Util.URL+"api/system/common/modifyPhone");
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            // Static call: it sets redirect following for all later HttpURLConnections in the app,
            // not just this request.
            HttpURLConnection.setFollowRedirects(true);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("Authorization", sharedPreferences.getString("Token",""));
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.connect();

            // The body is written and closed before the response is read.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("phone", phone);
            outputStreamWriter.append(jsonObject.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();

            // Throws on a 4xx or 5xx status, leaving returnInfo as "".
            InputStreamReader textStream = new InputStreamReader(httpConn.getInputStream());
            BufferedReader buffer = new BufferedReader(textStream);
            String tempLine;
            // Lines are joined with no separator because readLine drops line endings.
            while((tempLine = buffer.readLine()) != null){
                returnInfo += tempLine;
            }
            textStream.close();
            httpConn.disconnect();
        }catch (Exception e) {
            // Every exception, whether from connecting, writing or reading, is only logged here.
            // The finally block still posts the reply text gathered so far.
            e.printStackTrace();
        }finally {
            Message msg = mHandler.obtainMessage();
            msg.obj = returnInfo;
            msg.what = 1037;
            mHandler.sendMessage(msg);
        }
    }
}
