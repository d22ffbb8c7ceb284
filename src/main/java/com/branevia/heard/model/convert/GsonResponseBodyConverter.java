/*
 * Converts a Retrofit response body into the requested type. The body is read into a string once
 * and closed afterwards, whether or not parsing succeeds. When exactly JSONObject or JSONArray is
 * asked for, org.json builds the value directly; every other type goes to Gson.
 */
package com.branevia.heard.model.convert;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type= type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();

        try {
            return getResponseBody(response);
        } finally {
            value.close();
        }
    }

    private T getResponseBody(String response) {

        // Only a raw Class can match the org.json cases; a parameterized type such as List<Foo> is
        // never a Class, so it goes straight to Gson.
        if (type instanceof Class) {
            Class clazz = (Class)type;
            if (clazz.equals(JSONObject.class)) {
                try {
                    return (T)new JSONObject(response);
                } catch (JSONException e) {
                    // The org.json error is rethrown as Gson's JsonParseException, so a malformed
                    // body fails with the same exception family whichever parser ran.
                    throw new JsonParseException(e.getMessage(), e);
                }
            }else if (clazz.equals(JSONArray.class)) {
                try {
                    return (T)new JSONArray(response);
                } catch (JSONException e) {
                    throw new JsonParseException(e.getMessage(), e);
                }
            }
        }
        return gson.fromJson(response, type);
    }
}
