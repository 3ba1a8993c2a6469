package com.altania.wapp.platform.json;

import com.google.gson.Gson;

/**
 * Turns a JSON text into a bean whose fields carry the JSON names.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
