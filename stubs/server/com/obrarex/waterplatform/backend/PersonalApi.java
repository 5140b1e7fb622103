package com.obrarex.waterplatform.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Personal paths of the backend stand-in: change password and phone (checked by SMS codes, kept in the users)
 * and the app's latest version (version.json; its file is served from the data folder).
 */
class PersonalApi {
    private final PlatformServer server;
    /** users whose current phone passed its code check, the step before a phone change */
    private final Set<String> oldPhoneChecked = ConcurrentHashMap.newKeySet();

    PersonalApi(PlatformServer server) {
        this.server = server;
        server.route("api/system/common/modifyPassword", this::modifyPassword);
        server.route("api/system/common/checkOldPhone", this::checkOldPhone);
        server.route("api/system/common/modifyPhone", this::modifyPhone);
        server.route("api/system/common/appVersion", this::appVersion);
    }

    private static String notice(String message) {
        return PlatformServer.reply(PlatformServer.NOTICE, message, "");
    }

    private String modifyPassword(PlatformServer.Request r) throws Exception {
        JSONObject user = r.user();
        if (!user.getString("phone").equals(r.body("phone"))) {
            return notice("手机号与账号不符");
        }
        if (r.body("newPassword").isEmpty() || !r.body("newPassword").equals(r.body("repeatPassword"))) {
            return notice("两次新密码不一致");
        }
        if (!server.checkSmsCode(r.body("phone"), r.body("smsCode"))) {
            return notice("验证码错误");
        }
        user.put("password", r.body("newPassword"));
        return PlatformServer.reply(PlatformServer.SUCCESS, "密码修改成功", "");
    }

    private String checkOldPhone(PlatformServer.Request r) throws Exception {
        JSONObject user = r.user();
        if (!user.getString("phone").equals(r.body("phone"))) {
            return notice("手机号与账号不符");
        }
        if (!server.checkSmsCode(r.body("phone"), r.body("smsCode"))) {
            return notice("验证码错误");
        }
        oldPhoneChecked.add(user.getString("userName"));
        return PlatformServer.success("");
    }

    private String modifyPhone(PlatformServer.Request r) throws Exception {
        JSONObject user = r.user();
        String phone = r.body("phone");
        if (!oldPhoneChecked.contains(user.getString("userName"))) {
            return notice("请先验证原手机号");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            return notice("手机号码不符合规范");
        }
        if (server.findUser("phone", phone) != null) {
            return notice("该手机号已被使用");
        }
        if (!server.checkSmsCode(phone, r.body("smsCode"))) {
            return notice("验证码错误");
        }
        user.put("phone", phone);
        oldPhoneChecked.remove(user.getString("userName"));
        return PlatformServer.reply(PlatformServer.SUCCESS, "手机号更换成功", "");
    }

    /** The newest version of the app type; no token needed (the login screen asks before login) */
    private String appVersion(PlatformServer.Request r) throws Exception {
        JSONArray versions = new JSONArray(server.readData("version.json"));
        JSONObject latest = null;
        for (JSONObject v : PlatformServer.list(versions)) {
            if (v.getString("appType").equals(r.query("appType", "1"))
                    && (latest == null || v.getInt("versionNo") > latest.getInt("versionNo"))) {
                latest = v;
            }
        }
        if (latest == null) {
            return notice("没有该类型的应用");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"versionNo", "versionName", "isMust", "content", "updateTime"}) {
            data.put(key, latest.getString(key));
        }
        data.put("downloadURL", server.url() + latest.getString("file"));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(
                Files.readAllBytes(new File(server.dataDir, latest.getString("file")).toPath()))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        data.put("appMD5", md5.toString());
        return PlatformServer.success(data);
    }
}
