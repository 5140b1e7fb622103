/*
 * Looks up water record details by well id, well number, farmer phone and water-use number with
 * paging, without any time range, and passes the response text to a Handler. The constructor keeps
 * the filters and opens the preferences store. run is started on its own thread, makes one GET
 * with the saved token and posts the text from a finally block, so the Handler hears back even
 * when the request fails.
 */
package com.obrarex.waterplatform.thread.waterCount;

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
 * Requests water record details by well, well number, farmer phone and water-use number, and posts
 * the body with msg.what 1023.
 */
public class WaterSearchDetailThread extends Thread {
    private Context context;
    SharedPreferences sharedPreferences;
    private Handler mHandler;
    private String wellId ;
    private String wellNum ;
    private String farmerPhone ;
    private String useWaterNo ;
    private String pageNumber ;
    private String pageSize ;
    public WaterSearchDetailThread(Context context, Handler mHandler ,String wellId,String wellNum,String farmerPhone, String useWaterNo,String pageNumber ,String pageSize ) {
        this.context = context;
        this.mHandler = mHandler;
        this.wellId = wellId;
        this.wellNum = wellNum ;
        this.farmerPhone = farmerPhone ;
        this.useWaterNo = useWaterNo ;
        this.pageNumber = pageNumber ;
        this.pageSize = pageSize ;
        sharedPreferences =context.getSharedPreferences("water_platform",Context.MODE_PRIVATE);

    }

    public void run() {
        String result = "";
        // For wellNum 12, pageNumber 1 and pageSize 10, the string reads
        // ?wellId=...&wellNum=12&farmerPhone=...&useWaterNo=...&pageNumber=1&pageSize=10; a null
        // field becomes the text null.
        String urls ="?wellId="+wellId+"&wellNum="+wellNum+"&farmerPhone="+farmerPhone+"&useWaterNo="+useWaterNo+"&pageNumber="+pageNumber+"&pageSize="+pageSize ;

        try {
            URL url = new URL(Util.URL+"api/water/search/record/detail"+urls);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //HttpURLConnection.setFollowRedirects()是静态方法，只会对所有的HttpURLConnection产生效果。
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // The Token is read from the store at this point; when it is absent, the header
            // carries an empty string.
            connection.setRequestProperty("Authorization", sharedPreferences.getString("Token","")); // token
            connection.connect();


            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            String strLine = null;
            // Every line of the response is kept.
            while ((strLine = bufferedReader.readLine()) != null) {
                result += strLine;
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // An empty result here means either that the request failed or that the body was
            // empty; the handler gets that text as obj.
            Message msg = mHandler.obtainMessage(1023, result);
            mHandler.sendMessage(msg);
        }
    }

}
