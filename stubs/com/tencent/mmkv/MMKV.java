// Stand-in for Tencent's MMKV key-value store (its native library does not load on this JVM):
// one default instance keeping its values in memory for the life of the process.
package com.tencent.mmkv;

import android.content.Context;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static String rootDir;
    private static MMKV defaultInstance;
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static synchronized String initialize(Context context, MMKVLogLevel logLevel) {
        if (rootDir == null) {
            // The log level is ignored and nothing is made on disk, whereas MMKV loads its native
            // library and maps files here.
            rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
            defaultInstance = new MMKV();
        }
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return defaultInstance;
    }

    private boolean put(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
        // This always returns true, whereas MMKV's encode can return false on failure.
        return true;
    }

    /** The value under key when it has the asked type, else the default. */
    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }

    public int decodeInt(String key, int defaultValue) { return get(key, Integer.class, defaultValue); }
    public long decodeLong(String key, long defaultValue) { return get(key, Long.class, defaultValue); }
    public boolean decodeBool(String key, boolean defaultValue) { return get(key, Boolean.class, defaultValue); }
    public float decodeFloat(String key, float defaultValue) { return get(key, Float.class, defaultValue); }
    public String decodeString(String key, String defaultValue) { return get(key, String.class, defaultValue); }
}
