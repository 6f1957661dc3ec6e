/*
 * Plugs into Retrofit to turn response bodies into objects using the Gson instance from JsonUtil.
 * A BaseResponse target has its whole envelope parsed here. Every other target type is handed to
 * GsonResponseBodyConverter together with Gson's adapter for that type.
 */
package com.gardetro.taopingbao.modules.network.http.GsonConverterFactory;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 返回数据拆包：普通类型交给 GsonResponseBodyConverter(校验并取出 data)；
 * BaseResponse 为整个外层 result/note/data，不做错误校验，data 保留为 json 字符串。
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(JsonUtil.getGson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The comparison is by identity, so only BaseResponse itself takes this path, not
        // subclasses or parameterised types.
        if (type == BaseResponse.class) {
            return new Converter<ResponseBody, BaseResponse>() {
                @Override
                public BaseResponse convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory, and the body is closed right
                    // after because it cannot be read twice. A body that is not a JSON object
                    // makes getAsJsonObject throw.
                    String response = value.string();
                    value.close();
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    JsonElement data = json.get("data");
                    if (data != null && (data.isJsonObject() || data.isJsonArray())) {
                        // An object or array in data is replaced by its JSON text, e.g.
                        // "data":{"a":1} becomes "data":"{\"a\":1}". Primitive and null values are
                        // left as they are.
                        json.addProperty("data", data.toString());
                    }
                    return gson.fromJson(json, BaseResponse.class);
                }
            };
        }
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)), type);
    }
}
