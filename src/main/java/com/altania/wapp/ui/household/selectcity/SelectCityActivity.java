/*
 * City picker of the station location screen (CommitLocaltionActivity, request code 100). It
 * lists the cities of the app's city list (asset file city.json, a JSON array of {"cityName": ..}
 * read with CityListTypeToken), with the located city (extra "locationPositionEntity") on top, and
 * filters them as the user types in the search box (CityQueryTextListener; a city matches by its
 * name or by the pinyin of its name). Picking a city returns result code 200 with extra
 * "cityname" (the name without a trailing "市").
 */
package com.altania.wapp.ui.household.selectcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.household.PositionEntity;
import com.google.gson.Gson;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both listeners are this activity: onClick serves the back arrow and the located-city label, and
 * onItemClick serves the city rows.
 */
public class SelectCityActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SelectCityActivity";

    /**
     * Asset name opened through getAssets() in loadCityList, so the file must be packaged in the
     * app's assets folder.
     */
    private static final String CITY_LIST_ASSET = "city.json";

    /** result code the location screen waits for */
    private static final int RESULT_CITY = 200;

    /** every city of the list */
    List<City> cityList;

    /** the cities matching the search text */
    List<City> tempCitys;

    /**
     * SearchHelper has no fields, so this one instance can serve every query.
     */
    final SearchHelper searchHelper = new SearchHelper();

    CityListAdapter cityListAdapter;

    private TextView mTvCurrentCity;

    /**
     * Stays null when the intent has no PositionEntity or its city is empty; tapping the label
     * then does nothing, because onClick checks it before calling returnCity.
     */
    private String mCurrentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        mTvCurrentCity.setOnClickListener(this);
        // getSerializableExtra returns null when the extra is missing, which the check below
        // covers.
        PositionEntity location = (PositionEntity) getIntent().getSerializableExtra("locationPositionEntity");
        if (location != null && !TextUtils.isEmpty(location.city)) {
            mCurrentCity = location.city;
            mTvCurrentCity.setText(mCurrentCity);
        }

        cityList = loadCityList();
        // The shown list starts as a copy of every city. setCityList keeps this exact list object,
        // not a copy, so a filter that changes tempCitys and then notifies the adapter updates the
        // rows without another setCityList call.
        tempCitys = new ArrayList<City>(cityList);
        cityListAdapter = new CityListAdapter(this);
        cityListAdapter.setCityList(tempCitys);
        ListView listView = (ListView) findViewById(R.id.lv_city);
        listView.setAdapter(cityListAdapter);
        // onItemClick reads the row through the adapter, so the city picked is taken from the
        // filtered list, not from cityList.
        listView.setOnItemClickListener(this);

        SearchView searchView = (SearchView) findViewById(R.id.sv_city);
        // Keeps the search field expanded and ready for typing instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new CityQueryTextListener(this));
    }

    /**
     * Any failure, such as a missing asset or malformed JSON, is logged and gives an empty list,
     * as does a null result from Gson. The screen then shows no rows and never holds a null
     * cityList.
     */
    private List<City> loadCityList() {
        List<City> cities = null;
        try {
            InputStream in = getAssets().open(CITY_LIST_ASSET);
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                cities = new Gson().fromJson(reader, new CityListTypeToken(this).getType());
            } finally {
                // Closing the InputStreamReader also closes the asset stream it wraps.
                reader.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "loadCityList", e);
        }
        return cities == null ? new ArrayList<City>() : cities;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_current_city) {
            if (!TextUtils.isEmpty(mCurrentCity)) {
                returnCity(mCurrentCity);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getItemAtPosition(position);
        if (city != null) {
            returnCity(city.getCityName());
        }
    }

    private void returnCity(String cityName) {
        // Drops one trailing 市 so the caller receives the bare name, for example 杭州市 becomes 杭州. A
        // name without the suffix is returned unchanged.
        String name = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
        Intent data = new Intent();
        data.putExtra("cityname", name);
        // The result code is 200, not RESULT_OK, so the calling screen must test for 200. Back
        // navigation returns without setting a result.
        setResult(RESULT_CITY, data);
        finish();
    }

    /** the city list shown: one name a row */
    static class CityListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private List<City> mCities = new ArrayList<City>();

        CityListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        void setCityList(List<City> cities) {
            // A null list becomes an empty one, so getCount and getView never see null.
            mCities = cities == null ? new ArrayList<City>() : cities;
        }

        @Override
        public int getCount() {
            return mCities.size();
        }

        @Override
        public Object getItem(int position) {
            return mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list offers one. The cast holds because the root view of
            // android.R.layout.simple_list_item_1 is a TextView.
            TextView view = (TextView) (convertView != null ? convertView
                    : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(mCities.get(position).getCityName());
            return view;
        }
    }

    /** matches a city name against the search text: by the name itself or by its pinyin */
    static class SearchHelper {
        /**
         * An empty query matches every city, and a null name matches nothing. Otherwise the query
         * matches as a substring of the name (case-sensitive), as a prefix of the full toneless
         * pinyin, or as a prefix of the pinyin initials.
         */
        boolean searchResult(String cityName, String query) {
            if (TextUtils.isEmpty(query)) {
                return true;
            }
            if (cityName == null) {
                return false;
            }
            if (cityName.contains(query)) {
                return true;
            }
            // Locale.ROOT keeps lowercasing independent of the device language.
            String lowerQuery = query.toLowerCase(Locale.ROOT);
            StringBuilder full = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            // Builds two strings per name, one syllable or initial per character. For 北京, "bei3"
            // and "jing1" become full "beijing" and initials "bj". The queries "bei" and "bj"
            // match, but "jing" fails because only prefixes count.
            for (char c : cityName.toCharArray()) {
                String[] pinyins = null;
                try {
                    // A pinyin4j exception is treated like a character with no reading and falls
                    // to the else branch.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
                } catch (Exception e) {
                    pinyins = null;
                }
                // For a character with several readings, only the first one is used.
                if (pinyins != null && pinyins.length > 0) {
                    // drop the tone digit
                    String pinyin = pinyins[0].replaceAll("[0-9]", "");
                    full.append(pinyin);
                    if (pinyin.length() > 0) {
                        initials.append(pinyin.charAt(0));
                    }
                } else {
                    // Characters with no pinyin, such as Latin letters or digits, are added to
                    // both strings as themselves in lowercase.
                    full.append(Character.toLowerCase(c));
                    initials.append(Character.toLowerCase(c));
                }
            }
            return full.toString().startsWith(lowerQuery) || initials.toString().startsWith(lowerQuery);
        }
    }
}
