package com.sohu.auto.base.cache;

import android.util.LruCache;

/** An in-memory cache of recently used objects (at most 32), dropped oldest first. */
public class CacheManager {

    private final LruCache<String, Object> cache = new LruCache<>(32);

    public Object get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }
}
