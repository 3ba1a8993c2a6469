/*
 * Wraps an org.json object so that reads of missing or mistyped members return fallbacks instead
 * of throwing: an empty string, an empty array or object, or the type's MIN_VALUE for numbers.
 * Each getter tries the library accessor and swallows JSONException, keeping the fallback it set
 * first. The array readers go element by element, so one bad element gets a fallback while its
 * neighbours keep their values. Callers that need to tell a real MIN_VALUE from an absent member
 * can ask isNull first.
 */
package com.altania.wapp.platform.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析Json对象，对名字不存在的对象对赋予对应默认类型的值（字符串默认返回空串，基本类型返回最小值，对象返回空对象）
 *
 */
public class JSONReader {
    
    public static final String TAG = "JSONReader";
    
    private static final boolean EXCEPTION_PRINT = false;
    
    /**
     * 记录不合法的字符，包括空串、“null”
     */
    protected final String[] INVALID_CHARACTERS = {"null", ""};
    
    /**
     * Holds the caller's object itself, so later changes to it show up in every read.
     */
    final JSONObject mJsonObject;
    
    /**
     * @param jo:要解析的json对象
     */
    public JSONReader(JSONObject jo) {
        mJsonObject = jo;
    }
    
    /**
     * 获取json对象中的string字段
     * 
     * @param name：要获取项的名字
     * @return 返回查找的字段
     */
    public String getString(String name) {
        String temp = "";
        try {
            temp = mJsonObject.getString(name);
            // A stored literal "null" reads the same as a missing member.
            if ("null".equals(temp)) {
                temp = "";
            }
        } catch (JSONException e) {
        }
        return temp;
    }
  
    /**
     * 获取json对象中的数组对象
     * 
     * @param name：要获取项的名字
     * @return 返回查找的数组
     */
    public JSONArray getJSONArray(String name) {
        JSONArray arr = new JSONArray();
        try {
            arr = mJsonObject.getJSONArray(name);
        } catch (JSONException e) {
        }
        return arr;
    }
    
    /**
     * 获取json对象中的Json对象
     * 
     * @param name：要获取项的名字
     * @return 返回查找的Json对象
     */
    public JSONObject getJSONObject(String name) {
        JSONObject json = new JSONObject();
        try {
            json = mJsonObject.getJSONObject(name);
        } catch (JSONException e) {
        }
        return json;
    }
    
    
    /**
     * 获取json对象中的string数组
     * 
     * @param name：要获取项的名字
     * @return 返回查找的数组
     */
    public String[] getStringValues(String name) {
        // Unlike the int and double readers, a missing or non-array member gives a one-element
        // array holding an empty string, not a zero-length array.
        String[] strs = {""};
        try {
            JSONArray arr = mJsonObject.getJSONArray(name);
            int len = arr.length();
            strs = new String[len];
            for (int i = 0; i < len; i++) {
                try {
                    strs[i] = arr.getString(i);
                } catch (JSONException e) {
                    strs[i] = "";
                    isIllegalString(arr, i);
                }
            }
        } catch (JSONException e) {
        }
        return strs;
    }
    
    /**
     * 获取json对象中的int数组
     * 
     * @param name : 要获取项的名字
     * @return 返回查找的数组
     */
    public int[] getIntValues(String name) {
        // Example: [1, "x", 3] gives {1, Integer.MIN_VALUE, 3}, because getInt fails only on index
        // 1. A missing member gives a zero-length array.
        int[] ints = new int[0];
        try {
            JSONArray arr = mJsonObject.getJSONArray(name);
            int len = arr.length();
            ints = new int[len];
            for (int i = 0; i < len; i++) {
                try {
                    ints[i] = arr.getInt(i);
                } catch (JSONException e) {
                    ints[i] = Integer.MIN_VALUE;
                    isIllegalString(arr, i);
                }
            }
        } catch (JSONException e) {
        }
        return ints;
    }
    
    /**
     * 获取json对象中的double数组
     * 
     * @param name : 要获取项的名字
     * @return 返回查找的数组
     */
    public double[] getDoubleValues(String name) {
        double[] doubles = new double[0];
        try {
            JSONArray arr = mJsonObject.getJSONArray(name);
            int len = arr.length();
            doubles = new double[len];
            for (int i = 0; i < len; i++) {
                try {
                    doubles[i] = arr.getDouble(i);
                } catch (JSONException e) {
                    // A bad element gets Double.MIN_VALUE, the smallest positive double, not a
                    // negative value.
                    doubles[i] = Double.MIN_VALUE;
                    isIllegalString(arr, i);
                }
            }
        } catch (JSONException e) {
        }
        return doubles;
    }
    
    /**
     * Returns false when the element reads as "null" or the empty string, and true for any other
     * text or when the element cannot be read as a string.
     */
    private boolean isIllegalString(JSONArray arr, int i) {
        try {
            String temp = arr.getString(i);
            for (String str : INVALID_CHARACTERS) {
                if (temp.equals(str)) {
                    return false;
                }
            }
        } catch (JSONException e) {
            return true;
        }
        return true;
    }
    
    public boolean isNull(String name) {
        // With org.json this is true both when the name is absent and when it maps to JSON null.
        return mJsonObject.isNull(name);
    }
    
    /**
     * 获取json对象中的int字段
     * 
     * @param name : 要获取项的名字
     * @return 返回查找的字段
     */
    public int getInt(String name) {
        // The fallback is used when the member is missing or cannot be turned into an int.
        int n = Integer.MIN_VALUE;
        try {
            n = mJsonObject.getInt(name);
        } catch (JSONException e) {
        }
        return n;
    }
    
    /**
     * 获取json对象中的long字段
     * 
     * @param name:要获取字段的名字
     * @return 返回查找的字段
     */
    public long getLong(String name) {
        long n = Long.MIN_VALUE;
        try {
            n = mJsonObject.getLong(name);
        } catch (JSONException e) {
        }
        return n;
    }
    
    /**
     * 获取json对象中的double字段
     * 
     * @param name : 要获取项的名字
     * @return 返回查找的字段
     */
    public double getDouble(String name) {
        double n = Double.MIN_VALUE;
        try {
            n = mJsonObject.getDouble(name);
        } catch (JSONException e) {
        }
        return n;
    }
}
