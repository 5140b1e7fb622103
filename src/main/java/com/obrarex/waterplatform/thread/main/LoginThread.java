/*
 * Posts a user name and password as JSON to the account-login endpoint on its own thread and
 * delivers the raw reply to a Handler. run() connects, writes and closes the JSON body, reads the
 * whole reply, and posts it from the finally block. A message arrives even when a step throws.
 */
package com.obrarex.waterplatform.thread.main;

import android.content.Context;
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
 * Logs in with user name and password, posting the raw reply with msg.what = 1001, the same code
 * CodeLoginThread uses, so the handler cannot tell them apart by msg.what.
 */
public class LoginThread extends Thread{
    private Context context;
    private Handler mHandler;
    private String username;
    private String password;
    public LoginThread(Context context,Handler mHandler, String username, String password)
    {
        this.context = context;
        this.mHandler = mHandler;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        String returnInfo = "";
        try {
            // No Authorization header is set, because this request is sent before any token
            // exists.
            URL url = new URL(Util.URL+"api/system/login/account/");
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            HttpURLConnection.setFollowRedirects(true);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.connect();

            // The body is encoded as UTF-8 explicitly, while the reply reader below uses the
            // platform default charset.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
            JSONObject jsonObject = new JSONObject();
            // The JSON key is userName even though the field is username. The key string is what
            // the server receives.
            jsonObject.put("userName", username);
            jsonObject.put("password", password);
            outputStreamWriter.append(jsonObject.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();

            InputStreamReader textStream = new InputStreamReader(httpConn.getInputStream());
            BufferedReader buffer = new BufferedReader(textStream);
            String tempLine;
            // Each line is appended as it is read, so an exception midway leaves a partial body in
            // returnInfo.
            while((tempLine = buffer.readLine()) != null){
                returnInfo += tempLine;
            }

            textStream.close();
            httpConn.disconnect();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            Message msg = mHandler.obtainMessage();
            msg.obj = returnInfo;
            // After a failure the handler still gets a message under 1001, holding whatever text
            // was read before the failure.
            msg.what = 1001;
            mHandler.sendMessage(msg);
        }

    }
}
