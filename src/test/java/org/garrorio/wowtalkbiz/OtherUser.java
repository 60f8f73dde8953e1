package org.garrorio.wowtalkbiz;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.weldabex.api.AppPreferences;

/** Another user's device in the jobs' tests: logs in to the stand-in server and sends actions as that user. */
public final class OtherUser {
    private final String base;
    public final String uid;
    private final String password;
    private final String lid;

    public OtherUser(TestSession session, String user) throws Exception {
        base = session.server.baseUrl();
        JsonObject me = post(base, "biz_login", "admin_id", "demo", "user", user, "plain_password", user + "-pass")
                .getAsJsonObject("body").getAsJsonObject("biz_login");
        uid = me.get("uid").getAsString();
        password = me.get("password").getAsString();
        lid = me.get("lid").getAsString();
    }

    /** The app's own signed-in account, sending as another of its devices would (the same session). */
    public OtherUser(TestSession session) {
        base = session.server.baseUrl();
        uid = AppPreferences.getUid();
        password = AppPreferences.getWebPassword();
        lid = AppPreferences.getLoginId();
    }

    /** Sends one action with this user's base fields and the given name/value pairs; returns the whole reply. */
    public JsonObject send(String action, String... fields) throws Exception {
        String[] all = new String[fields.length + 6];
        System.arraycopy(new String[]{"uid", uid, "password", password, "lid", lid}, 0, all, 0, 6);
        System.arraycopy(fields, 0, all, 6, fields.length);
        return post(base, action, all);
    }

    /** Makes a temporary group and adds these members, as its maker's device does; returns its id. */
    public String tempGroup(String name, String... members) throws Exception {
        String group = send("create_temp_group_chat_room", "group_name", name).getAsJsonObject("body")
                .getAsJsonObject("create_temp_group_chat_room").get("group_id").getAsString();
        for (String uid : members) {
            send("add_group_member", "group_id", group, "buddy_id[]", uid);
        }
        return group;
    }

    private static JsonObject post(String base, String action, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("datatype=json");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
