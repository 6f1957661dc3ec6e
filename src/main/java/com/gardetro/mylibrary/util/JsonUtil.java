/*
 * Reads JSON text for this library through org.json for single fields and through one shared Gson
 * for whole objects and lists. Each field getter parses the given string, or uses a given
 * JSONObject, and reads one key. On a JSONException it prints the stack trace and returns null, so
 * callers must null-check every result. The keyed getDatas combines the two styles: it pulls one
 * field out as text and hands that text to Gson. toJson writes through the same Gson, so dates are
 * written and read with one pattern.
 */
package com.gardetro.mylibrary.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = "JsonUtil";
    /**
     * Built once in the static block and shared by every parsing and serialising method here and
     * by callers of getGson.
     */
    private static Gson gson;

    static {
        // Dates are written and parsed with this one pattern, so date text in any other layout
        // makes Gson parsing fail.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static Gson getGson() {
        return gson;
    }


    /**
     * 从json串中获取检点
     */
    public static Object getJsonObject(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Returns the raw stored value, which may be a nested JSONObject, a JSONArray, a
            // String, a number, a Boolean or JSONObject.NULL; a missing key ends in null.
            Object o = jsonObject.get(role);
            return o;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static String getJsonString(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing key and a value org.json cannot read as a string both reach the catch and
            // give null.
            String roleJson = jsonObject.getString(role);
            return roleJson;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static String getJsonString(JSONObject jsonString, String key) {
        try {
            String string = jsonString.getString(key);
            return string;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static String getJsonList(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Fails if the key is absent or its value is not an array; this getter catches every
            // Exception, and the array comes back as compact JSON text, not as an object.
            JSONArray json = jsonObject.getJSONArray(role);
            return json.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 从json串中获取检点
     */
    public static Integer getJsonInt(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing key and a value that cannot be converted to an int both yield null, so a
            // null return does not tell these cases apart.
            Integer type = jsonObject.getInt(role);
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static Integer getJsonInt(JSONObject jsonObject, String role) {
        try {
            Integer type = jsonObject.getInt(role);
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static Boolean getJsonBoolean(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Boolean type = jsonObject.getBoolean(role);
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static Long getJsonLong(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Long type = jsonObject.getLong(role);
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取检点
     */
    public static Double getJsonDouble(String jsonString, String role) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Double type = jsonObject.getDouble(role);
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取单个对象
     */
    public static <T> T getData(String jsonString, Class<T> cls) {

        T t = null;
        // Logs the whole input and the target class to standard output on every call, before
        // parsing.
        System.out.println("jsonString =" + jsonString + " cls = " + cls);
        try {
            // Gives null when Gson throws, so a caller cannot tell a parse failure from the JSON
            // text null.
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("解析异常，不成功");
        }
        return t;
    }

    public static <T> List<T> getDatas(String jsonString, Class<T> cls) {
        // Starts as an empty list, so a Gson failure returns an empty list rather than null.
        List<T> list = new ArrayList<T>();
        try {
            // Builds List<cls> at runtime; with plain List.class Gson would not know the element
            // type and would produce maps instead of instances of cls.
            Type type = type(List.class, cls);
            list = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("解析异常，不成功");
        }
        return list;
    }

    public static <T> List<T> getDatas(String key, String jsonString, Class<T> clz) {
        // Reads the field under key as text through getJsonString, which gives null when the key
        // is missing, and parses that text as a list of clz.
        String jsonList = getJsonString(jsonString, key);
        return getDatas(jsonList, clz);
    }


    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Minimal ParameterizedType for raw<args...>, enough for Gson to resolve the element type; the
     * owner is null, which fits top-level types such as List.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
