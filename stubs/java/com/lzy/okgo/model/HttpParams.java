// Stand-in for OkGo's HttpParams, written from the app's callers: string and file parameters.
package com.lzy.okgo.model;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpParams implements Serializable {
    /** Text parameters, in insertion order. A key is replaced on a second put. */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    /** File parameters; any entry here makes a POST multipart. */
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    /** A null key or value is skipped. */
    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        if (key != null) urlParamsMap.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) fileParamsMap.put(key, file);
    }
}
