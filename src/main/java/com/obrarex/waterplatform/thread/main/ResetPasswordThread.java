/*
 * Resets a password on a background thread by posting phone number, verification code and new
 * password as JSON, together with the stored token in the Authorization header. run() sets the
 * headers before connect(), writes and closes the body, reads the reply and posts it from the
 * finally block. The message is posted whether or not the request succeeded.
 */
package com.obrarex.waterplatform.thread.main;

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
 * Resets the password from phone number, verification code and new password, posting the raw reply
 * with msg.what = 1002.
 */
public class ResetPasswordThread extends Thread{
    private Context context;
    private Handler mHandler;
    SharedPreferences sharedPreferences;
    private String phoneNumber;
    private String verifyCode;
    private String password;
    /**
     * All three strings are stored as given and read only when run() builds the JSON. A null value
     * for any of them drops that key from the body.
     */
    public ResetPasswordThread(Context context,Handler mHandler, String phoneNumber, String verifyCode, String password)
    {
        this.context = context;
        this.mHandler = mHandler;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.password = password;
        sharedPreferences = context
                .getSharedPreferences("water_platform",
                        Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        String returnInfo = "";
        try {
            URL url = new URL(Util.URL+"api//login/forget/resetPassword");
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            httpConn.setRequestProperty("Content-Type", "application/json");
            // This header is set before connect(), as HttpURLConnection requires; setting it after
            // connect() would throw IllegalStateException.
            httpConn.setRequestProperty("Authorization", sharedPreferences.getString("Token",""));
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.connect();

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
            JSONObject jsonObject = new JSONObject();
            // The keys here are phoneNumber and verifyCode, while the SMS threads send their
            // number under phone.
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("password", password);
            outputStreamWriter.append(jsonObject.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();

            InputStreamReader textStream = new InputStreamReader(httpConn.getInputStream());
            BufferedReader buffer = new BufferedReader(textStream);
            String tempLine;
            while((tempLine = buffer.readLine()) != null){
                returnInfo += tempLine;
            }
            textStream.close();
            httpConn.disconnect();
        }catch (Exception e) {
            // Catching Exception covers both network errors and JSONException, so the handler
            // always gets a message under 1002.
            e.printStackTrace();
        }finally {
            Message msg = mHandler.obtainMessage();
            msg.obj = returnInfo;
            msg.what = 1002;
            mHandler.sendMessage(msg);
        }

    }
}
