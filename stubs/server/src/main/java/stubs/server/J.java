// Stand-in for the app's backend: builds the JSON answers in the envelope the app reads (ret, err_code, err_msg, data).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collection;

final class J {
    private J() { }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** obj("a", 1, "b", "x") */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The envelope of every answer: ResultBean and HttpResponse both read ret, err_code, err_msg; ResultBean reads data. */
    static JsonObject ok(Object data) {
        JsonObject o = obj("ret", true, "err_code", "", "err_msg", "");
        if (data != null) o.add("data", el(data));
        return o;
    }

    static JsonObject ok() { return ok(null); }

    static JsonObject fail(String code, String msg) {
        return obj("ret", false, "err_code", code, "err_msg", msg);
    }

    /** ok() plus extra top-level fields, for response classes that read more than data. */
    static JsonObject okWith(Object... kv) {
        JsonObject o = ok();
        JsonObject extra = obj(kv);
        for (String k : extra.keySet()) o.add(k, extra.get(k));
        return o;
    }
}
