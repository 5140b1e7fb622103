/*
 * Holds app-wide static state: the server base address, the login Activity used to return after a
 * login elsewhere, a cached bitmap, and one shared progress dialog that show replaces and hide
 * clears. The other methods are standalone helpers for dialogs, phone checks, a two-pass MD5 hex
 * digest, the navigation bar height, downloading and saving bitmaps, yyyy-MM-dd dates and filling
 * $key$ templates.
 */
package com.obrarex.waterplatform.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法：服务器地址、进度框、提示框、日期、加密等
 */
public class Util {
    /**
     * 服务器地址，以“/”结尾；由系统属性 waterplatform.url 设置
     */
    public static String URL = System.getProperty("waterplatform.url", "http://127.0.0.1:8080/");
    /**
     * 登录页面，由LoginActivity赋值；他方登录后据此回到登录页面
     */
    public static Activity loginActivity;
    /**
     * 头像大图
     */
    public static Bitmap bitmap;
    /**
     * 进度框（同一时间只有一个）
     */
    private static ProgressDialog progressDialog;

    /**
     * 显示进度框
     */
    public static void showOperaProgress(Context context, String message) {
        // Hiding first means a second call with a new message replaces the earlier dialog instead
        // of leaving it on screen.
        hideOperaProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back and outside touches cannot close the dialog, so it closes only through
        // hideOperaProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 关闭进度框，没有显示时不做任何事
     */
    public static void hideOperaProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when the dialog was no longer showing, so repeated calls
            // do nothing.
            progressDialog = null;
        }
    }

    /**
     * 弹窗显示服务器返回的提示信息
     */
    public static void resultDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 账号在其他设备登录：提示后回到登录页面，关闭当前页面
     */
    public static void othersLoginDialog(Context context, final Activity current) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您的账号已在其他设备登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Walks up getParent to the outermost activity. An activity hosted inside
                        // another one therefore starts the login page from its container, and it
                        // is that container which is finished.
                        Activity top = current;
                        while (top.getParent() != null) {
                            top = top.getParent();
                        }
                        // loginActivity supplies only its class, and a new login page is created
                        // from it.
                        Intent intent = new Intent(top, loginActivity.getClass());
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // Back cannot return to the pages of the ended session.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        top.startActivity(intent);
                        top.finish();
                    }
                })
                .show();
    }

    /**
     * 手机号码是否符合规范（11位大陆手机号）
     */
    public static boolean checkCellphone(String phone) {
        // Accepts exactly 11 digits that start with 1 followed by 3 to 9. "13812345678" passes,
        // while "12812345678" and the ten-digit "1381234567" fail; null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码两次MD5加密
     */
    public static String pwdMD5_twice(String password) {
        // The inner result's 32-character lowercase hex text is hashed again as UTF-8, so the
        // output is also 32 lowercase hex characters.
        return md5(md5(password));
    }

    private static String md5(String text) {
        try {
            // A checked failure is rethrown unchecked, so callers need no try block.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 底部导航栏高度（px）
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform has no resource by that name.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 下载图片，失败时返回null
     */
    public static Bitmap getBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a null result covers bad
            // data as well as network errors.
            Bitmap b = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存图片到 SD卡/WaterPlatform/name.jpg
     */
    public static void savePhotoImage(Bitmap bitmap, String name) {
        // mkdirs does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WaterPlatform");
        dir.mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(new File(dir, name + ".jpg"));
            // Quality 100 is JPEG's highest setting. A name that is already in use overwrites the
            // earlier file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getTheDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /**
     * n个月前的日期 yyyy-MM-dd
     */
    public static String getBeforeDate(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day to the target month's length: going back one month from the 31st
        // into a 30-day month lands on the 30th. A negative argument moves forward.
        calendar.add(Calendar.MONTH, -months);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 把模板中的 $key$ 替换为map中的值
     */
    public static String regular(Map<String, String> map, String template) {
        // \w+ matches letters, digits and underscore. With the map {name: "A"}, the template
        // "x$name$y$age$" becomes "xAy$age$", because a key that is not in the map keeps its
        // original text.
        Matcher matcher = Pattern.compile("\\$(\\w+)\\$").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String value = map.get(matcher.group(1));
            // quoteReplacement keeps $ and \ in a value literal; otherwise appendReplacement would
            // read them as group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
