/*
 * Asks for the current weather of a place (a district or city name from the station's reverse
 * geocode) and hands the result to the station screen. WeatherResponseCallback fills weatherInfos
 * ("000", temperature, humidity, weather text; or only "-1" on a failure) and then calls
 * dealSuccess, which passes the list to the screen's resultResponse.
 * The reply has the shape of a "weather now" answer: {"results":[{"now":{"text","temperature",
 * "humidity"}}]}. It is asked of the app's configured server address (LocalData SERVER_ADDRESS),
 * where the server stand-in answers it; no fixed weather host is called.
 */
package com.altania.wapp.ui.household;

import android.text.TextUtils;

import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeatherRequest {
    private static final String TAG = "WeatherRequest";

    private static final String WEATHER_NOW_PATH = "v3/weather/now.json";

    /** filled by WeatherResponseCallback before dealSuccess */
    final List<String> weatherInfos = new ArrayList<String>();

    private final OnWeatherCallback mCallback;

    private String mAddr;

    public WeatherRequest(OnWeatherCallback callback) {
        this.mCallback = callback;
    }

    /** the place to ask for: a district or city name */
    public void setAddr(String addr) {
        this.mAddr = addr;
    }

    /** sends the request; the answer comes back on the main thread through resultResponse */
    public void execute() {
        String server = LocalData.getInstance().getServerAddress();
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(mAddr)) {
            weatherInfos.clear();
            weatherInfos.add("-1");
            dealSuccess();
            return;
        }
        if (!server.startsWith("http://") && !server.startsWith("https://")) {
            server = "http://" + server;
        }
        String location;
        try {
            location = URLEncoder.encode(mAddr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            location = mAddr;
        }
        String url = HttpUtil.urlCat(server, WEATHER_NOW_PATH)
                + "?location=" + location + "&language=zh-Hans&unit=c";
        Log.i(TAG, "request: " + url);
        OkHttpUtils.get().url(url).build().execute(new WeatherResponseCallback(this));
    }

    /** hands the filled weatherInfos to the screen */
    void dealSuccess() {
        if (mCallback != null) {
            mCallback.resultResponse(new ArrayList<String>(weatherInfos));
        }
    }

    public interface OnWeatherCallback {
        void resultResponse(List<String> arrayList);
    }
}
