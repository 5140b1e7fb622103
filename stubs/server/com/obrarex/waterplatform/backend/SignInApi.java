package com.obrarex.waterplatform.backend;

import org.json.JSONObject;

/**
 * Sign-in paths of the backend stand-in: account and SMS login, SMS codes, token refresh, password reset.
 */
class SignInApi {
    private final PlatformServer server;

    SignInApi(PlatformServer server) {
        this.server = server;
        server.route("api/system/login/account/", this::accountLogin);
        server.route("api/system/login/smsCode/", this::smsLogin);
        server.route("api/system/login/sendSmsCode/", this::sendLoginCode);
        server.route("api/system/common/sendSmsCode", r -> {
            server.sendSmsCode(r.body("phone"));
            return PlatformServer.success("");
        });
        server.route("api/system/common/refreshToken", this::refreshToken);
        server.route("api//login/forget/resetPassword", this::resetPassword);
    }

    private String accountLogin(PlatformServer.Request r) throws Exception {
        JSONObject user = server.findUser("userName", r.body("userName"));
        if (user == null || !user.getString("password").equals(r.body("password"))) {
            return PlatformServer.reply(PlatformServer.NOTICE, "用户名或密码错误", "");
        }
        return loggedIn(user);
    }

    private String smsLogin(PlatformServer.Request r) throws Exception {
        JSONObject user = server.findUser("phone", r.body("phone"));
        if (user == null) {
            return PlatformServer.reply(PlatformServer.NOTICE, "手机号未注册", "");
        }
        if (!server.checkSmsCode(r.body("phone"), r.body("smsCode"))) {
            return PlatformServer.reply(PlatformServer.NOTICE, "验证码错误", "");
        }
        return loggedIn(user);
    }

    private String loggedIn(JSONObject user) throws Exception {
        JSONObject data = new JSONObject().put("accessToken", server.issueToken(user.getString("userName")));
        for (String key : new String[]{"regionCode", "regionName", "adminCode", "adminName", "phone", "profilePhoto"}) {
            data.put(key, user.getString(key));
        }
        return PlatformServer.success(data);
    }

    private String sendLoginCode(PlatformServer.Request r) {
        if (server.findUser("phone", r.body("phone")) == null) {
            return PlatformServer.reply(PlatformServer.NOTICE, "手机号未注册", "");
        }
        server.sendSmsCode(r.body("phone"));
        return PlatformServer.success("");
    }

    /** A token of the user's latest login is swapped for a new one; asked again, it gives the same one */
    private String refreshToken(PlatformServer.Request r) throws Exception {
        PlatformServer.Session session = r.token() == null ? null : server.sessions.get(r.token());
        if (session == null) {
            return PlatformServer.reply(PlatformServer.NOTICE, "登录已失效，请重新登录", "");
        }
        String swapped = server.refreshedTokens.get(r.token());
        if (swapped == null && !r.token().equals(server.currentTokens.get(session.userName))) {
            return PlatformServer.reply(PlatformServer.OTHERS_LOGIN, "本帐号已在其他设备登录", "");
        }
        if (swapped == null) {
            swapped = server.issueToken(session.userName);
            server.refreshedTokens.put(r.token(), swapped);
        }
        return PlatformServer.success(new JSONObject().put("accessToken", swapped));
    }

    private String resetPassword(PlatformServer.Request r) throws Exception {
        JSONObject user = server.findUser("phone", r.body("phoneNumber"));
        if (user == null) {
            return PlatformServer.reply(PlatformServer.NOTICE, "手机号未注册", "");
        }
        if (!server.checkSmsCode(r.body("phoneNumber"), r.body("verifyCode"))) {
            return PlatformServer.reply(PlatformServer.NOTICE, "验证码错误", "");
        }
        user.put("password", r.body("password"));
        return PlatformServer.success("");
    }
}
