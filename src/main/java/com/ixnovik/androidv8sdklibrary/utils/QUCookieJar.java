/*
 * Keeps OkHttp cookies in one shared in-memory map keyed by cookie name: responses add or replace
 * entries, and each request gets back the stored cookies that match its URL. All three methods
 * lock the same instance, so saving, loading and clearing never run at once.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class QUCookieJar implements CookieJar {

    /**
     * Keys are cookie names alone, so a new cookie replaces any stored cookie of the same name,
     * whatever its domain or path.
     */
    private HashMap<String, Cookie> persistentCookies = new HashMap<String, Cookie>();
    private static QUCookieJar instance;
    public static QUCookieJar getInstance(){
        if(instance == null) instance = new QUCookieJar();
        return instance;
    }

    private QUCookieJar()
    {
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies){
        for(Cookie c : cookies)
        {
            if (persistentCookies.containsKey(c.name())){
                persistentCookies.remove(c.name());
            }
            persistentCookies.put(c.name(), c);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url)
    {
        if(persistentCookies!= null)
        {
            List<Cookie> filterCookies = new ArrayList<>();
            for (Map.Entry<String, Cookie> entry : persistentCookies.entrySet())
            {
                Cookie cookie = entry.getValue();
                // OkHttp's match test compares the URL with the cookie's domain, path and secure
                // flag, so one jar can hold cookies for several hosts.
                if (cookie.matches(url))
                {
                    filterCookies.add(cookie);
                }
            }
            return  filterCookies;
        }

        return new ArrayList<>();
    }

    /**
     * Empties the shared map, so later requests carry no cookies until a response sets new ones.
     */
    public synchronized void clearAllCookies(){
        persistentCookies.clear();
    }
}
