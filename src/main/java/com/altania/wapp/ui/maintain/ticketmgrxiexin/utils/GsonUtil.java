/*
 * Converts between JSON and Java objects through one shared Gson instance. It turns objects into
 * JSON and JSON back into beans, lists and maps. Every parsing method catches any exception, logs
 * it under the GsonUtil tag and returns null, so callers get null both for bad JSON and for input
 * that parses to null. The private constructor keeps the class static-only.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;
import java.util.Map;

/**
 * <Description> GsonUtil is 工具类, gsonUtil <br>
 */
public class GsonUtil {

    private static final String TAG = "GsonUtil";

    /**
     * Created once in the static block when the class loads; every method shares this instance.
     */
    private static Gson gson = null;

    static {

        if (gson == null) {

            gson = new Gson();

        }
    }

    private GsonUtil() {

    }

    /**
     * 将对象转成json格式(生成JSON格式方法)
     *
     * @param object
     * @return String
     */
    public static String gsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            // Gson writes a null object as the text null, not as a null reference.
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 将json格式转成对象
     *
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        T bean = null;
        if (gson != null) {
            try {
                // If parsing throws, bean stays null; empty or null input also gives null without
                // an exception.
                bean = gson.fromJson(gsonString, cls);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return bean;
    }

    /**
     * 将json格式转成list对象(转成list对象 并处理异常)
     *
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> List<T> gsonToList(String gsonString, Class<T> cls) {
        // Empty or null input makes Gson return null here, not an empty list.
        List<T> list = null;
        if (gson != null) {
            try {
                // element type comes from cls; without it the elements stay generic maps
                list = gson.fromJson(gsonString, cls != null
                        ? TypeToken.getParameterized(List.class, cls).getType()
                        : new TypeToken<List<T>>() {
                        }.getType());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return list;
    }

    /**
     * 将json格式转成list中有map的
     *
     * @param gsonString
     * @return
     */
    public static <T> List<Map<String, T>> gsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            try {
                // Because T is erased at run time, Gson picks its default types for the values,
                // for example numbers come back as Double and nested objects as maps.
                list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return list;
    }

    /**
     * 将json转化成map对象
     *
     * @param gsonString
     * @return
     */
    public static <T> Map<String, T> gsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            try {
                // Values get Gson's default types, as in gsonToListMaps; a duplicate key in the
                // input makes Gson throw, which is caught here and yields null.
                map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return map;
    }
}
