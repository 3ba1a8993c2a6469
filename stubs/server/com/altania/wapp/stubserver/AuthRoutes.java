package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Login chain and platform services: app/login, app/version, app/auth, app/logout, app/modifyUser,
 * app/getLicenseRight, app/logFile, app/reportLongitudeAndLatitude, push/*, the station time zone
 * and the risk levels.
 */
final class AuthRoutes
{
    /** Wrong passwords in a row before the account is locked. */
    private static final int MAX_TRIES = 5;

    /** Minutes an account stays locked. */
    private static final int LOCK_MINUTES = 10;

    /** ServerRet codes (business/common/ServerRet). */
    static final int OK = 0;

    static final int USERNAME_OR_PASSWORD_ERROR = 1;

    static final int ACCOUNT_LOCKED = 2;

    static final int ILLEGAL_PASSWORD = 6;

    static final int SAME_PASSWORD = 9;

    /** Server code of a licence that is not registered (not a ServerRet constant). */
    static final int LICENSE_NOT_REGISTERED = 1001;

    private final Store store;

    AuthRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.open("app/login", this::login);
        r.open("app/version", this::version);
        r.add("app/auth", this::auth);
        r.add("app/logout", this::logout);
        r.add("app/modifyUser", this::modifyUser);
        r.add("app/getLicenseRight", this::license);
        r.add("app/logFile", this::logFile);
        r.add("app/reportLongitudeAndLatitude", this::position);
        r.add("push/getAppkpiIp", this::appKpiIp);
        r.add("push/register", this::pushRegister);
        r.add("push/pushServerAddr", this::pushServerAddr);
        r.add("push/logout", this::pushLogout);
        r.add("appMultiLanguage/getStationTimeZone", this::timeZone);
        r.add("fmCombined/getRiskLev", this::riskLevels);
        r.open("update.json", this::release);
        r.open(Plants.s(store.obj("appRelease"), "apkPath"), this::releasePackage);
    }

    static String md5(String s)
    {
        try
        {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
            {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** LoginRetMsg: retCode, version always; externs on a wrong password or a locked account. */
    private Object login(Req r)
    {
        String version = store.obj("server").get("version").getAsString();
        Store.User u = store.user(r.s("userName"));
        if (u == null)
        {
            return J.o("success", false, "retCode", USERNAME_OR_PASSWORD_ERROR, "version", version,
                    "externs", String.valueOf(MAX_TRIES), "message", "user name or password error");
        }
        version = u.str("version", version);
        synchronized (store)
        {
            long lockedUntil = u.seed.has("lockedUntil") ? u.seed.get("lockedUntil").getAsLong() : 0;
            long now = System.currentTimeMillis();
            if (lockedUntil > now)
            {
                long minutes = (lockedUntil - now + 59999) / 60000;
                return J.o("success", false, "retCode", ACCOUNT_LOCKED, "version", version,
                        "externs", String.valueOf(minutes), "message", "account locked");
            }
            if (!md5(u.password).equalsIgnoreCase(r.s("password")))
            {
                u.failedTries++;
                int left = MAX_TRIES - u.failedTries;
                if (left <= 0)
                {
                    u.failedTries = 0;
                    u.seed.addProperty("lockedUntil", now + LOCK_MINUTES * 60000L);
                    return J.o("success", false, "retCode", ACCOUNT_LOCKED, "version", version,
                            "externs", String.valueOf(LOCK_MINUTES), "message", "account locked");
                }
                return J.o("success", false, "retCode", USERNAME_OR_PASSWORD_ERROR, "version", version,
                        "externs", String.valueOf(left), "message", "user name or password error");
            }
            u.failedTries = 0;
        }
        String token = store.newSession(u);
        JsonObject data = J.o("retCode", OK, "version", version, "token", token, "loginType", "LOCAL",
                "groupType", u.num("groupType", 0), "userName", u.str("realName", u.name));
        for (String k : new String[] {"isImage", "customizedVersion", "patchCode"})
        {
            if (u.seed.has(k))
            {
                data.add(k, u.seed.get(k));
            }
        }
        return J.ok(data);
    }

    /** SvrVersionRetMsg: retCode, serverVersion, version, username, isXieXin, isImage. */
    private Object version(Req r)
    {
        JsonObject server = store.obj("server");
        Store.User u = store.userOfToken(r.cookies.get("token"));
        String version = u == null ? server.get("version").getAsString()
                : u.str("version", server.get("version").getAsString());
        JsonObject data = J.o("serverVersion", server.get("serverVersion").getAsString(), "version", version,
                "username", u == null ? "" : u.name,
                "isXieXin", u != null && u.seed.has("ticketIsXiexin") && u.seed.get("ticketIsXiexin").getAsBoolean(),
                "isImage", u != null && u.seed.has("isImage") && Boolean.parseBoolean(u.str("isImage", "false")));
        return J.ok(data);
    }

    /** AuthRightRetMsg: rightList [{code, parentCode, url}], every url pointing back here. */
    private Object auth(Req r)
    {
        JsonArray list = new JsonArray();
        for (String code : r.user.list("rights"))
        {
            list.add(J.o("code", code, "parentCode", code, "url", store.baseUrl()));
        }
        return J.ok(J.o("rightList", list));
    }

    private Object logout(Req r)
    {
        store.endSession(r.token);
        return J.ok(new JsonObject());
    }

    /**
     * ModifyRetMsg: retCode and, on success, the token. The old password comes as MD5, the new one
     * as typed. The same change sent again (the app repeats it on its second server) is accepted.
     */
    private Object modifyUser(Req r)
    {
        Store.User u = r.user;
        String oldMd5 = r.s("oldPassword");
        String newPwd = r.s("newPassword");
        synchronized (store)
        {
            if (md5(u.password).equalsIgnoreCase(oldMd5))
            {
                if (newPwd.equals(u.password))
                {
                    return J.o("success", false, "retCode", SAME_PASSWORD, "message", "same password");
                }
                u.seed.addProperty("previousPassword", u.password);
                u.password = newPwd;
                u.seed.addProperty("password", newPwd);
            }
            else if (!(newPwd.equals(u.password) && md5(u.str("previousPassword", "")).equalsIgnoreCase(oldMd5)))
            {
                return J.o("success", false, "retCode", ILLEGAL_PASSWORD, "message", "old password wrong");
            }
        }
        return J.ok(J.o("token", r.token));
    }

    /** The licence check: always refused, the licence is not registered. */
    private Object license(Req r)
    {
        return J.fail(LICENSE_NOT_REGISTERED, "license not registered");
    }

    /**
     * Multipart log upload (info {deviceId, deviceType, gatherTime}, file = zip). The user's last
     * upload is kept as "lastLogUpload": device, file name and the names of the files in the zip.
     */
    private Object logFile(Req r) throws IOException
    {
        Store.Upload up = store.keep("log", r.s("deviceId"), r.parts.get("file"), r.body.toString());
        JsonArray entries = new JsonArray();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(up.data)))
        {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
            {
                entries.add(e.getName());
            }
        }
        synchronized (store)
        {
            r.user.seed.add("lastLogUpload", J.o("deviceId", r.s("deviceId"), "fileName", up.fileName,
                    "entries", entries));
        }
        return J.ok(new JsonObject());
    }

    private Object position(Req r)
    {
        synchronized (store)
        {
            r.user.seed.add("lastPosition", J.o("longitude", r.s("longitude"), "latitude", r.s("latitude"),
                    "currentTime", r.s("currentTime")));
        }
        return J.ok(new JsonObject());
    }

    /** XmppAppKpiIpRetMsg ("000"): the second server ("ip:port") is this stand-in itself. */
    private Object appKpiIp(Req r)
    {
        return J.ok000(J.o("appkpiIP", "127.0.0.1", "appkpiPort", store.server.port(),
                "isOpen", r.user.str("appKpiOpen", "true")));
    }

    private boolean usesXmpp(Store.User u)
    {
        return "xmpp".equals(u.str("push", "mqtt"));
    }

    /**
     * PushRegisterRetMsg ("000"): for MQTT users the broker (address, topicId, userName, password);
     * an XMPP user's answer has no topicId, which makes the app start its XMPP service.
     */
    private Object pushRegister(Req r)
    {
        JsonObject push = store.obj("push");
        synchronized (store)
        {
            r.user.seed.addProperty("pushToken", r.s("pushToken"));
        }
        if (usesXmpp(r.user))
        {
            return J.ok000(J.o("message", "registered"));
        }
        JsonObject mqtt = push.getAsJsonObject("mqtt");
        return J.ok000(J.o("topicId", mqtt.get("topicPrefix").getAsString() + r.user.name,
                "address", "127.0.0.1:" + mqtt.get("port").getAsInt(),
                "userName", mqtt.get("userName").getAsString(), "password", mqtt.get("password").getAsString()));
    }

    /** XmppIpRetMsg ("000"): the MQTT broker, or the XMPP server for XMPP users. */
    private Object pushServerAddr(Req r)
    {
        JsonObject push = store.obj("push");
        int port = usesXmpp(r.user) ? push.getAsJsonObject("xmpp").get("port").getAsInt()
                : push.getAsJsonObject("mqtt").get("port").getAsInt();
        return J.ok000(J.o("pushServerIP", "127.0.0.1", "pushServerPort", port));
    }

    private Object pushLogout(Req r)
    {
        synchronized (store)
        {
            r.user.seed.remove("pushToken");
        }
        return J.ok000(J.o("message", "logout"));
    }

    /** TimeZoneRetMsg: timeZone of the station (sId). */
    private Object timeZone(Req r)
    {
        return J.ok(J.o("timeZone", Plants.zone(store, store.station(r.s("sId")))));
    }

    /**
     * The update check's release note (GET, read by MyUpdateManager): the app release the server
     * offers (seed "appRelease"), its download address on this stand-in.
     */
    private Object release(Req r)
    {
        JsonObject rel = store.obj("appRelease").deepCopy();
        rel.addProperty("new_version_url", store.baseUrl() + Plants.s(rel, "apkPath"));
        rel.remove("apkPath");
        return rel;
    }

    /**
     * The package the release note points at (GET by MyUpdateService): a zip, as every apk is, whose
     * manifest names the release.
     */
    private Object releasePackage(Req r) throws IOException
    {
        JsonObject rel = store.obj("appRelease");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Code: " + rel.get("version_code").getAsInt()
                    + "\nVersion-Name: " + Plants.s(rel, "version_name") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        String path = Plants.s(rel, "apkPath");
        return Reply.file(path.substring(path.lastIndexOf('/') + 1), bytes.toByteArray());
    }

    /** RiskAlarmLevelBean: "data" array of {id, level, levelText, optimisticLockVersion}. */
    private Object riskLevels(Req r)
    {
        JsonArray levels = new JsonArray();
        for (JsonElement e : store.arr("riskLevels"))
        {
            levels.add(e.deepCopy());
        }
        return J.okArr(levels);
    }
}
