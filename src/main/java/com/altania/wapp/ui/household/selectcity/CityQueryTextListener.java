/*
 * Filters the city list live as the search text changes. Each change builds a fresh tempCitys list
 * of the cities whose names searchHelper matches against the trimmed query. That list goes to the
 * adapter, which is then told to refresh. When cityList is null or empty, no filtering happens and
 * false is returned; submit is not handled.
 */
package com.altania.wapp.ui.household.selectcity;

import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Iterator;

class CityQueryTextListener
    implements SearchView.OnQueryTextListener
{
    final SelectCityActivity activity;
    
    CityQueryTextListener(SelectCityActivity selectcityactivity)
    {
        activity = selectcityactivity;
    }
    
    @Override
    public boolean onQueryTextChange(String s)
    {
        String query;
        boolean flag;
        if(activity.cityList != null && activity.cityList.size() != 0)
        {
            // Because of the trim, a query made only of spaces reaches searchResult as the empty
            // string.
            query = s.trim();
            activity.tempCitys = new ArrayList();
            Iterator iterator = activity.cityList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                City city = (City)iterator.next();
                if(activity.searchHelper.searchResult(city.getCityName(), query))
                    activity.tempCitys.add(city);
            } while(true);
            activity.cityListAdapter.setCityList(activity.tempCitys);
            activity.cityListAdapter.notifyDataSetChanged();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
    
    @Override
    public boolean onQueryTextSubmit(String s)
    {
        return false;
    }
}
