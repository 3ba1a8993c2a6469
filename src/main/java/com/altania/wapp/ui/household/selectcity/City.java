/*
 * One city of the city picker (SelectCityActivity), as read with Gson from the city list
 * (CityListTypeToken): its name as shown and returned to the location screen.
 */
package com.altania.wapp.ui.household.selectcity;

public class City {
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
