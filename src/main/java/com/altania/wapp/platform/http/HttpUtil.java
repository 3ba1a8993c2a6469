/*
 * Static helpers for HTTP work: turning a response entity into a JSONObject, from either the whole
 * body or a fixed number of characters; building URL strings from a base and parameters; and
 * making a fallback error JSON that carries a ServerRet code. The parse helpers log failures and
 * return null instead of throwing, so callers such as HttpRequestRunnable.handleResponse must
 * check for null.
 */
package com.altania.wapp.platform.http;

import android.text.TextUtils;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * @see 工具类-- create json
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * @see 从 entity 中 create json
     * @param entity
     *            Http httpEntity
     * @return jsonObject 返回 jsonObiect
     */
    public static JSONObject createJSONFromHttpEntity(final HttpEntity entity) {

        JSONObject jsonObject = null;

        String entityString = null;
        try {

            // UTF-8 is used only when the entity declares no charset of its own.
            entityString = EntityUtils.toString(entity, "UTF-8");
            Log.i(TAG, "entity is :" + entityString);
            // A body that is not JSON throws here and is caught; the raw body is logged and null
            // is returned.
            jsonObject = new JSONObject(entityString);
        } catch (Exception e) {

            Log.e(TAG, "createJSONFromHttpEntity exeception:" + entityString);
            Log.e(TAG, "Exception", e);

        }
        return jsonObject;
    }

    /**
     * @see 从 entity 中 create json
     * @param entity
     *            Http httpEntity
     * @param length
     *            number of chars to read
     * @return jsonObject 返回 jsonObiect
     */
    public static JSONObject createJSONFromHttpEntity(final HttpEntity entity,final int length) {

        JSONObject jsonObject = null;
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;

        try {
            // A negative length throws NegativeArraySizeException, which is caught and gives null.
            char[] inputBuffer = new char[length];
            inputStream = entity.getContent();
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            int total = 0;
            int read;
            // read may return fewer characters than asked, so the loop stops at length or at end
            // of stream; for example, with length 10 and a stream of 6 characters, total ends at
            // 6, the warning is logged and those 6 characters are parsed.
            while (total < length
                    && (read = inputStreamReader.read(inputBuffer, total, length - total)) != -1) {
                total += read;
            }
            if( total!=length){
                Log.w(TAG, "getContentLength != length");
            }

            jsonObject = new JSONObject(new String(inputBuffer, 0, total));
        } catch (Exception e) {

            Log.e(TAG, "getContent IO exeception", e);

        } finally{

            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {

                Log.e(TAG, "Stream close exeception", ex);
            }

        }
        return jsonObject;
    }




    /**
     * Appends the separator after each string, including the last; for example, ("u?", "/", "x",
     * "y") gives "u?x/y/". A null varargs array throws NullPointerException at strs.length.
     */
    public static String urlParamterStringer(String url, String separater,
            String... strs) throws NullPointerException {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        for (int i = 0; i < strs.length; i++) {
            sb.append(strs[i]);
            sb.append(separater);
        }
        return sb.toString();
    }

    /**
     * Returns "" rather than the URL for a null or empty map; otherwise it appends key=value pairs
     * joined by "&", in map iteration order and without URL encoding. For example, "h?" with {a=1,
     * b=2} gives "h?a=1&b=2".
     */
    public static <K, V> String urlParamterStringer(String url,
            Map<K, V> paramter) {

        if (null == paramter || paramter.isEmpty()) {
            return "";
        }

        // Only a capacity hint of 30 characters per entry; longer output still grows the builder.
        final int expectedLength = (paramter.size() * 6 * 5);
        StringBuilder urlParamterBuilder = new StringBuilder(expectedLength);

        if(!paramter.isEmpty()){
            urlParamterBuilder.append(url);
        }

        Iterator<Map.Entry<K, V>> iterator = paramter.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            K key = entry.getKey();
            V value = entry.getValue();
            urlParamterBuilder.append(key);
            urlParamterBuilder.append('=');
            urlParamterBuilder.append(value);
            if (iterator.hasNext()) {
                urlParamterBuilder.append("&");
            }
        }

        return urlParamterBuilder.toString();
    }

    /**
     * Returns null for a null or empty base and inserts exactly one "/" when the base lacks one;
     * for example, "h/api" or "h/api/" with "user" both give "h/api/user".
     */
    public static String urlCat(String baseUrl, String urlparameter) {

        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        StringBuffer urlParamterStringer = new StringBuffer();
        urlParamterStringer.append(baseUrl);

        if (!baseUrl.endsWith("/")) {
            urlParamterStringer.append('/');
        }
        urlParamterStringer.append(urlparameter);

        return urlParamterStringer.toString();
    }

    /**
     * Builds
     * {"data":{"data":null,"retCode":code,"updataTime":"millis"},"success":"false","params":null},
     * with success stored as the string "false". If building fails, an empty JSONObject is
     * returned.
     */
    public static JSONObject createHttpJson(final ServerRet serverRet) {
        JSONObject json = new JSONObject();

        try {
            JSONStringer jsonStringer = new JSONStringer().object()
            .key("data").object()
                    .key("data").value(null)
                    .key("retCode").value(serverRet.getRetCode())
                    .key("updataTime")
                    .value(String.valueOf(System.currentTimeMillis()))
                    .endObject().key("success").value("false")
                    .key("params").value(null).endObject();

            json = new JSONObject(jsonStringer.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Exception", e);
        }

        return json;
    }

}
