/*
 * Holds one domain's social contribution figures for a big-screen view: reduced CO2, reduced coal,
 * a tree equivalent, and an optional planted-trees value with a flag for whether it was present.
 * parseJson fills these from the response's "data" object, then defers to UniformRetMsg and
 * returns its result. fillSimulationData and createEmptyData set fixed values without calling the
 * superclass.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class BigScreenSocialCon extends UniformRetMsg
{
    public static final String KEY_DOMAIN_ID = "domainId";

    public static final String KEY_DOMAIN_NAME = "domainName";

    public static final String KEY_CO2 = "co2";

    public static final String KEY_COAl = "coal";

    public static final String KEY_TREE = "tree";

    public static final String KEY_PLANT_TREES = "plantingTrees";

    private String domainId;

    private String domainName;

    private double reduce_co2;

    private double reduce_coal;

    private double reduce_tree;

    private double planting_trees;

    private boolean havePlantingTrees = false;

    public BigScreenSocialCon()
    {
    }

    @Override
    public boolean parseJson(JSONObject obj)
            throws Exception
    {
        JSONReader jr = new JSONReader(obj.getJSONObject("data"));
        this.domainId = jr.getString(KEY_DOMAIN_ID);
        this.domainName = jr.getString(KEY_DOMAIN_NAME);
        this.reduce_co2 = jr.getDouble(KEY_CO2);
        this.reduce_coal = jr.getDouble(KEY_COAl);
        this.reduce_tree = jr.getDouble(KEY_TREE);
        // The key is looked up in the "data" object only, and the flag is set again on every parse.
        this.havePlantingTrees = obj.getJSONObject("data").has(KEY_PLANT_TREES);
        // When the key is absent, planting_trees is not cleared and keeps any value from an
        // earlier parse, so callers must check isHavePlantingTrees before using it.
        if (this.havePlantingTrees)
        {
            this.planting_trees = jr.getDouble(KEY_PLANT_TREES);
        }
        //调用父类解析方法
        return super.parseJson(obj);
    }

    @Override
    public String toString()
    {
        // The planted-trees value and its flag are not part of this string.
        return "BigScreenSocialCon{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", reduce_co2=" + reduce_co2 +
                ", reduce_coal=" + reduce_coal +
                ", reduce_tree=" + reduce_tree +
                '}';
    }

    public double getReduce_co2()
    {
        return reduce_co2;
    }

    public double getReduce_coal()
    {
        return reduce_coal;
    }

    public double getReduce_tree()
    {
        return reduce_tree;
    }

    public double getPlanting_trees()
    {
        return planting_trees;
    }

    public boolean isHavePlantingTrees()
    {
        return havePlantingTrees;
    }

    @Override
    public boolean fillSimulationData(Object param)
    {
        // Neither this method nor createEmptyData touches planting_trees or havePlantingTrees, so
        // both keep whatever an earlier parse left.
        this.domainId = "111";
        this.domainName = "test区域";
        this.reduce_co2 = 234;
        this.reduce_coal = 123;
        this.reduce_tree = 345;
        return true;
    }

    public void createEmptyData()
    {
        this.domainId = "";
        this.domainName = "";
        this.reduce_co2 = 0.0;
        this.reduce_coal = 0.0;
        this.reduce_tree = 0.0;
    }
}
