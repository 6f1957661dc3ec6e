/*
 * Implements OkHttp's CookieJar with a map from host to cookie name to cookie, mirrored in a
 * private SharedPreferences file. The constructor rebuilds the map from the stored strings.
 * saveFromResponse updates both the map and the file, and loadForRequest returns matching live
 * cookies while pruning expired ones from both. Both callbacks are synchronized on the instance.
 */
package com.gardetro.taopingbao.modules.network.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie 管理：按 host 保存在内存，并同步到 SharedPreferences，应用重启后登录 session 仍然有效。
 * 过期的 cookie 在保存和读取时删除。
 */
public class CookieManger implements CookieJar {
    private static final String SP_NAME = "http_cookies";
    //key 为 host + "|" + cookie 名称
    private static final String KEY_SEPARATOR = "|";

    private final SharedPreferences sPreferences;
    /**
     * A cookie arriving with an existing host and name replaces the earlier one, so each host
     * keeps at most one cookie per name.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieManger(Context context) {
        sPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            // Stored keys look like host|name. An index of 0 means an empty host and -1 means no
            // separator; both are skipped.
            int index = key.indexOf(KEY_SEPARATOR);
            if (index <= 0 || !(entry.getValue() instanceof String)) continue;
            String host = key.substring(0, index);
            // The stored text is re-parsed against a URL rebuilt from the host; a value that fails
            // to parse is dropped.
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                getHostCookies(host).put(cookie.name(), cookie);
            }
        }
    }

    private Map<String, Cookie> getHostCookies(String host) {
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        String host = url.host();
        Map<String, Cookie> hostCookies = getHostCookies(host);
        SharedPreferences.Editor editor = sPreferences.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookieList) {
            String key = host + KEY_SEPARATOR + cookie.name();
            // A cookie that arrives already expired acts as a deletion of any stored cookie with
            // the same name.
            if (cookie.expiresAt() < now) {
                hostCookies.remove(cookie.name());
                editor.remove(key);
            } else {
                hostCookies.put(cookie.name(), cookie);
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Lookup is by exact host, so cookies saved under one host are never offered to another.
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) return result;
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        Iterator<Cookie> iterator = hostCookies.values().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // Expired cookies are removed even when they would not match this URL. The editor is
            // created only when something actually needs removing.
            if (cookie.expiresAt() < now) {
                iterator.remove();
                if (editor == null) editor = sPreferences.edit();
                editor.remove(url.host() + KEY_SEPARATOR + cookie.name());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) editor.apply();
        return result;
    }
}
