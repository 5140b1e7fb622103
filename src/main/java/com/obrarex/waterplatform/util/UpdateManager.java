/*
 * Compares the installed versionCode with the version number in an Update and offers a download
 * dialog when the server's is larger. The package is downloaded on a background thread while its
 * MD5 is computed, and the package installer starts only if that digest matches the expected one.
 * checkUpdate leads to showUpdateDialog and then to download. The Activity passed through these
 * calls is used only to get back onto the UI thread once the download ends.
 */
package com.obrarex.waterplatform.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.obrarex.waterplatform.model.Update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 版本更新：服务器版本号比本应用新时提示下载，校验MD5后交给安装程序
 */
public class UpdateManager {
    private final Context context;
    private final Update update;

    public UpdateManager(Context context, Update update) {
        this.context = context;
        this.update = update;
    }

    /**
     * byUser：用户手动检查时，已是最新版本也给出提示
     */
    public void checkUpdate(boolean byUser, Activity activity) {
        int versionCode;
        try {
            // If the package info is missing, the installed version counts as 0, so any positive
            // server version is newer.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        int serverVersion;
        try {
            // A blank or non-numeric value becomes 0 and never opens the dialog when the installed
            // code is 0 or more. For example, " 12 " trims to 12: with 11 installed the dialog
            // opens, and with 12 installed only a manual check shows the up-to-date toast.
            serverVersion = Integer.valueOf(update.getVersionNo().trim());
        } catch (Exception e) {
            serverVersion = 0;
        }
        if (serverVersion > versionCode) {
            showUpdateDialog(activity);
        } else if (byUser) {
            ToastUtil.showText(context, "当前已是最新版本");
        }
    }

    private void showUpdateDialog(final Activity activity) {
        // isMust为"1"时必须更新：没有取消按钮，不能关闭
        boolean must = "1".equals(update.getIsMust());
        // Any other isMust value, including null, leaves the dialog cancellable and adds a second
        // button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getContent())
                .setCancelable(!must)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity);
                    }
                });
        if (!must) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(final Activity activity) {
        // This is Util's single shared progress dialog. The UI-thread block below hides it after
        // the thread ends, whether the download worked or not.
        Util.showOperaProgress(context, "正在下载...");
        // The file name includes the version number, so each version gets its own file and
        // downloading the same version again overwrites it.
        final File file = new File(Environment.getExternalStorageDirectory(),
                "WaterPlatform/WaterPlatform_" + update.getVersionNo() + ".apk");
        new Thread() {
            @Override
            public void run() {
                String md5 = null;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(update.getDownloadURL()).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // The digest receives exactly the bytes written in each chunk, so the hash
                    // covers the file as saved.
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        digest.update(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest.digest()) {
                        // Each byte is masked to 0..255 and printed as two lowercase hex digits,
                        // which gives 32 characters. The case-insensitive comparison below also
                        // accepts an uppercase expected value.
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    md5 = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception leaves md5 null. A failed connection, a failed write and a
                // mismatched digest therefore all end in the same failure toast.
                final boolean ok = md5 != null && md5.equalsIgnoreCase(update.getAppMD5());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.hideOperaProgress();
                        if (ok) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            // NEW_TASK lets startActivity run from the stored context even when it
                            // is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showText(context, "下载失败或安装包校验不通过");
                        }
                    }
                });
            }
        }.start();
    }
}
