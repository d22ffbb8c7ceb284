package com.branevia.heard.activity;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StandIns;

/** Steps the organisation tests share: a second user straight through the backend, and what the lists show. */
public final class OrgSteps {
    private OrgSteps() { }

    /** A second user, on another phone: logs in with an SMS code and names themself; their access token. */
    public static String otherUser(StandIns s, String phone, String nickname) throws Exception {
        post(s, null, "user/v1/vcode/send", "phone", phone, "buss_type", "login");
        JsonObject login = post(s, null, "user/v3/login", "phone", phone, "vcode", s.backend.lastCode(phone))
                .getAsJsonObject("data").getAsJsonObject("login");
        String token = login.get("accessToken").getAsString();
        post(s, token, "user/v1/portrait_set", "user_id", login.get("userId").getAsString(), "username", nickname);
        return token;
    }

    /** One request as the other user's app sends it; the answer, which must succeed. */
    public static JsonObject post(StandIns s, String token, String path, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        if (token != null) body.addProperty("access_token", token);
        HttpURLConnection c = (HttpURLConnection) new URL(s.backend.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        JsonObject answer = JsonParser.parseString(new String(b.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!answer.get("ret").getAsBoolean()) throw new AssertionError(path + ": " + answer);
        return answer;
    }

    /** The view with this id in the list row that shows the text (the nearest ancestor holding one). */
    public static View inRow(View list, String text, int id) {
        View v = AccountSteps.withText(list, text);
        while (v != null && v != list && v.findViewById(id) == null) v = (View) v.getParent();
        return v == null ? null : v.findViewById(id);
    }

    /** The user's organisations as the backend holds them (the portrait's orgs), by name; null if none. */
    public static JsonObject org(StandIns s, String phone, String name) {
        for (JsonElement e : s.backend.portrait(phone).getAsJsonArray("orgs")) {
            if (name.equals(e.getAsJsonObject().get("orgName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
