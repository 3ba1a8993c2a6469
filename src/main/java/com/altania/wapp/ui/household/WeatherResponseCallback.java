/*
 * Turns a weather reply into the shared weatherInfos list of the WeatherRequest and then always
 * calls dealSuccess. The list is rebuilt each time. On success it holds "000", then temperature,
 * humidity and the now text, in that order. On any parse error or call error it holds only "-1".
 * Index 0 therefore tells which layout follows.
 */
package com.altania.wapp.ui.household;

import com.altania.wapp.platform.logmgr.Log;

import org.json.JSONObject;

class WeatherResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
    final WeatherRequest request;

    WeatherResponseCallback(WeatherRequest request) {
        this.request = request;
    }

    public void parseWeatherResponse(String response, int id) {
        try {
            JSONObject jsonObj;
            jsonObj = new JSONObject(response);
            if (null != jsonObj) {
                // Only the first element of results is read. A missing key, an empty array or
                // non-JSON text throws and lands in the catch below, which produces the "-1" list.
                JSONObject nowJson = jsonObj.getJSONArray("results")
                        .getJSONObject(0)
                        .getJSONObject("now");
                String temperature = nowJson.getString("temperature");
                String humidity = nowJson.getString("humidity");
                String imgUrl = nowJson.getString("text");

                request.weatherInfos.clear();
                request.weatherInfos.add("000");
                request.weatherInfos.add(temperature);
                request.weatherInfos.add(humidity);
                request.weatherInfos.add(imgUrl);
            } else {
                request.weatherInfos.clear();
                request.weatherInfos.add("-1");
                Log.i("weather",
                        jsonObj.get("error_code") + ":" + jsonObj.get("reason"));
            }
        } catch (Exception e) {
            request.weatherInfos.clear();
            request.weatherInfos.add("-1");
        }

        // The raw reply is logged after parsing, so it is recorded for failed parses too.
        Log.i("WeatherRequest response:", response.toString());
        request.dealSuccess();
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {
        request.weatherInfos.clear();
        request.weatherInfos.add("-1");

        // The error path also calls dealSuccess, so the request finishes the same way and only the
        // "-1" entry shows the failure.
        request.dealSuccess();
        Log.i("WeatherRequest error:", e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        // A non-String reply already fails the cast to this String parameter, outside the parsing
        // try block, so it throws ClassCastException.
        parseWeatherResponse(response, id);
    }
}
