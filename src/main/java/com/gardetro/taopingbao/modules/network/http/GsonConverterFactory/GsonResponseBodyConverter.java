/*
 * Turns an HTTP response body into the requested type after checking two envelope shapes: one with
 * a boolean "success" and its payload in "object", and one with an integer "result" and its
 * payload in "data" or "token". A failed envelope is thrown as an HttpException. Every payload
 * that comes back is parsed by gson.fromJson into the stored type.
 */
package com.gardetro.taopingbao.modules.network.http.GsonConverterFactory;

import android.text.TextUtils;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.modules.network.http.exception.HttpException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义的解析Converter中有onError错误的校验
 * @param <T>
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read once into a string and closed at once; every key lookup below works on
        // that string.
        String response = value.string();
        value.close();
        Boolean success = JsonUtil.getJsonBoolean(response, "success");
        if (success != null) {
            if (!success) {
                Object msg = JsonUtil.getJsonObject(response, "msg");
                // Example: {"success":false,"msg":"bad"} throws HttpException(100, "bad").
                throw new HttpException(100, String.valueOf(msg));
            }
            Object object = JsonUtil.getJsonObject(response, "object");
            if (object != null) {
                // The extracted "object" value is turned back into JSON so Gson can bind it to the
                // requested type. org.json values print themselves as JSON (Gson would write their
                // inner fields); other values, such as strings, go through Gson.
                boolean orgJson = object instanceof JSONObject || object instanceof JSONArray || object == JSONObject.NULL;
                return gson.fromJson(orgJson ? object.toString() : JsonUtil.toJson(object), type);
            }
        } else {
            // When "success" comes back null, the integer "result" decides. Only a negative value
            // is an error, so {"result":-2,"note":"x"} throws HttpException(-2, "x"), while 0 goes
            // on to read the payload.
            Integer result = JsonUtil.getJsonInt(response, "result");
            if (result != null) {
                if (result < 0) {
                    String note = JsonUtil.getJsonString(response, "note");
                    throw new HttpException(result, note);
                }
                String data = JsonUtil.getJsonString(response, "data");
                // An empty or null "data" falls back to "token". When both are empty, Gson gets an
                // empty string and returns null.
                if (TextUtils.isEmpty(data)) {
                    String token = JsonUtil.getJsonString(response, "token");
                    if (!TextUtils.isEmpty(token)) {
                        return gson.fromJson(token, type);
                    }
                    return gson.fromJson("", type);
                } else {
                    return gson.fromJson(data, type);
                }
            }
        }
        // Reached when "object" or "result" comes back null, so the caller receives null rather
        // than an exception.
        return gson.fromJson("", type);

    }
}
