// Stand-in for the app's backend: one request as the app's Client sends it (a JSON body built from the form fields).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Client turns each form into a JSON object: "-LONG"/"-INT" keys become numbers without
 * the suffix, "-ARRAY" keys become arrays, and timestamp, source, org_id_pub, nonce, access_token
 * and sig are added to every request.
 */
final class Call {
    final String path;
    final JsonObject body;
    State.User user;

    Call(String path, JsonObject body) {
        this.path = path;
        this.body = body;
    }

    boolean has(String key) {
        return body.has(key) && !body.get(key).isJsonNull() && !s(key).isEmpty();
    }

    String s(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    long l(String key, long def) {
        try {
            return has(key) ? Long.parseLong(s(key).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int i(String key, int def) {
        return (int) l(key, def);
    }

    JsonArray arr(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        try {
            JsonElement p = JsonParser.parseString(e.getAsString());
            if (p.isJsonArray()) return p.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // a plain string: split below
        }
        JsonArray a = new JsonArray();
        for (String part : e.getAsString().split(",")) if (!part.trim().isEmpty()) a.add(part.trim());
        return a;
    }

    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    long uid() { return user == null ? 0 : user.id; }

    /** An organisation id from the request; 0, -1 or none means the user's current organisation. */
    long org(String key) {
        long id = l(key, 0);
        return id > 0 ? id : user == null ? 0 : user.currentOrg;
    }
}
