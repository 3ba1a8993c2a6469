/*
 * Gson type token for LinkedList<City>, which keeps the generic city list type at runtime despite
 * erasure.
 */
package com.altania.wapp.ui.household.selectcity;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CityListTypeToken extends TypeToken<LinkedList<City>>
{
    final SelectCityActivity activity;
    
    CityListTypeToken(SelectCityActivity selectcityactivity)
    {
        activity = selectcityactivity;
    }
}
