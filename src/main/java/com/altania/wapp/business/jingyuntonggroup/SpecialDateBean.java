/*
 * Serves both as a parsed reply holding a list of entries and as the entry type itself, each entry
 * carrying a name, unit and value. parseJson lets the parent check the reply, then reads the
 * "Date" array from the top-level object and builds one new instance per element. It collects
 * these in a fresh list that callers reach through getShopInfoList and setShopInfoList.
 */
package com.altania.wapp.business.jingyuntonggroup;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDateBean extends UniformRetMsg implements Serializable
{
    public static final String KEY_SPECIA_DATE_LIST = "specialDateList";

    public static final String NAME = "name";

    public static final String KEY = "key";

    public static final String UNIT = "unit";

    public static final String DATE = "Date";
    public static final String VALUE = "value";

    /**
     * Starts as an empty list, so getShopInfoList does not return null before parsing unless
     * setShopInfoList has stored null.
     */
    private List<SpecialDateBean> specialDateList = new ArrayList<SpecialDateBean>();

    private String name;

    private String key;

    private String unit;

    private String id;

    private String value;

    public SpecialDateBean()
    {

    }

    /**
     * Builds a single entry; id and key stay null because only name, unit and value are set.
     */
    public SpecialDateBean(String name, String unit, String value)
    {
        super();
        this.name = name;
        this.unit = unit;
        this.value = value;
    }

    public String getId()
    {
        return id;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }

    public List<SpecialDateBean> getShopInfoList()
    {
        return specialDateList;
    }

    public String getUnit()
    {
        return unit;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (super.parseJson(jsonObj))
        {
            JSONReader jsonReader = new JSONReader(jsonObj);
            // 获取JSONArray
            JSONArray specialArray = jsonReader.getJSONArray(DATE);
            int count = specialArray.length();
            // A new list replaces the old one rather than clearing it, so a list obtained earlier
            // from getShopInfoList keeps its old entries.
            specialDateList = new ArrayList<SpecialDateBean>();
            for (int i = 0; i < count; i++)
            {
                JSONObject item = specialArray.getJSONObject(i);
                JSONReader reader = new JSONReader(item);
                SpecialDateBean specialDate = new SpecialDateBean();
                // Only name, unit and value are copied into each entry; key and id are not read
                // from the element.
                specialDate.setName(reader.getString(NAME));
                specialDate.setUnit(reader.getString(UNIT));
                specialDate.setValue(reader.getString(VALUE));

                specialDateList.add(specialDate);
            }
            // An empty "Date" array still yields true, leaving an empty list.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * id setter.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * key setter.
     */
    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * name setter.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * shopInfoList setter.
     */
    public void setShopInfoList(List<SpecialDateBean> specialDateList)
    {
        this.specialDateList = specialDateList;
    }

    /**
     * unit setter.
     */
    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * value setter.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

}
