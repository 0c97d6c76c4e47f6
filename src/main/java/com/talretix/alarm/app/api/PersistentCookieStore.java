/*
 * Cookie store for OkHttp's CookieManager that keeps cookies per host in SharedPreferences, each
 * host's cookies as one Base64 string of serialized SerializableHttpCookie objects. Expired
 * cookies are dropped when read.
 */
package com.talretix.alarm.app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every public method is synchronized, so the in-memory map and its SharedPreferences copy change
 * together under one lock.
 */
public class PersistentCookieStore implements CookieStore {
    /**
     * Taken from the application context, so the store does not hold on to the Activity or Service
     * passed in.
     */
    private final SharedPreferences prefs;
    /**
     * Host → (cookie name → cookie): a second cookie with the same name for the same host replaces
     * the first.
     */
    private final Map<String, Map<String, HttpCookie>> cookies = new HashMap<String, Map<String, HttpCookie>>();

    public PersistentCookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        // Every stored entry is taken to be a String written by save; a host whose entry fails to
        // decode is loaded with an empty map.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Map<String, HttpCookie> hostCookies = new HashMap<String, HttpCookie>();
            for (HttpCookie cookie : decode((String) entry.getValue())) {
                hostCookies.put(cookie.getName(), cookie);
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Cookies are filed under the URI's host only, so the scheme, port and path of the URI
        // play no part.
        Map<String, HttpCookie> hostCookies = cookies.get(uri.getHost());
        if (hostCookies == null) {
            hostCookies = new HashMap<String, HttpCookie>();
            cookies.put(uri.getHost(), hostCookies);
        }
        hostCookies.put(cookie.getName(), cookie);
        // save rewrites the host's whole entry each time, not just the new cookie.
        save(uri.getHost());
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        Map<String, HttpCookie> hostCookies = cookies.get(uri.getHost());
        if (hostCookies == null) {
            // A fresh empty list for an unknown host, so callers never receive null.
            return new ArrayList<HttpCookie>();
        }
        // Expired cookies are removed on read; the stored entry is rewritten only when something
        // was actually dropped.
        if (dropExpired(hostCookies)) {
            save(uri.getHost());
        }
        // A new list, so callers that change it do not change the store.
        return new ArrayList<HttpCookie>(hostCookies.values());
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        // Each host is turned back into an http URI only so get can look it up again by host; get
        // is also synchronized, and the lock is reentrant, so the nested call does not block.
        for (String host : new ArrayList<String>(cookies.keySet())) {
            result.addAll(get(URI.create("http://" + host)));
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        // Hosts stay listed even after their last cookie is removed, because remove leaves the
        // empty map in place.
        for (String host : cookies.keySet()) {
            result.add(URI.create("http://" + host));
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        Map<String, HttpCookie> hostCookies = cookies.get(uri.getHost());
        // Removal matches by name alone; false when the host is unknown or has no cookie of that
        // name.
        if (hostCookies == null || hostCookies.remove(cookie.getName()) == null) {
            return false;
        }
        save(uri.getHost());
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        // True when any host was known, even if every host's map was already empty.
        boolean had = !cookies.isEmpty();
        cookies.clear();
        // Clears the whole preferences file, not just the hosts this instance loaded.
        prefs.edit().clear().apply();
        return had;
    }

    private static boolean dropExpired(Map<String, HttpCookie> hostCookies) {
        boolean dropped = false;
        // Removal goes through the iterator, so the map can be pruned while it is walked without a
        // ConcurrentModificationException.
        for (Iterator<HttpCookie> it = hostCookies.values().iterator(); it.hasNext(); ) {
            if (it.next().hasExpired()) {
                it.remove();
                dropped = true;
            }
        }
        return dropped;
    }

    /**
     * Callers must make sure cookies holds an entry for host, as add, get and remove do; otherwise
     * the loop hits null.
     */
    private void save(String host) {
        ArrayList<SerializableHttpCookie> list = new ArrayList<SerializableHttpCookie>();
        for (HttpCookie cookie : cookies.get(host).values()) {
            list.add(new SerializableHttpCookie(cookie));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        } catch (IOException e) {
            // When serialization fails, nothing is written and the preferences keep the host's
            // previous value.
            return;
        }
        // NO_WRAP keeps the Base64 on one line; decode reads it back with the same flag, and apply
        // writes the change in the background.
        prefs.edit().putString(host, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    @SuppressWarnings("unchecked")
    private static List<HttpCookie> decode(String text) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        // Base64.decode throws IllegalArgumentException for bad input, which is why that exception
        // is caught alongside the stream errors.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            for (SerializableHttpCookie cookie : (List<SerializableHttpCookie>) in.readObject()) {
                result.add(cookie.getCookie());
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            // On any caught failure the cookies collected so far are returned, usually none, so
            // one bad entry does not stop the constructor from loading the other hosts.
            return result;
        }
        return result;
    }
}
