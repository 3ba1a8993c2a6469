/*
 * Parses a market-dealing reply into zoneType and a DataObject tree, or fills that tree with
 * random sample figures. parseJson first lets the superclass check the reply, then walks
 * data.dataObject: one totalObject with its detailList, and a childList whose entries each carry
 * their own detailList. resetData reorders each child's detail list to follow the titles of the
 * total's list, so the same index refers to the same title in the total and in every child.
 * TotalObjcet, DataObject and DetailList are inner classes tied to this bean, while ChildList is
 * static.
 */
package com.altania.wapp.business.group;

import android.text.TextUtils;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketDealingBean extends UniformRetMsg implements Serializable{
    /**
     * Key names follow the nesting data.zoneType and data.dataObject.totalObject, which holds id,
     * name, totalPower, averagePrice, totalGmv and detailList. data.dataObject.childList entries
     * use the child-prefixed keys, and detail entries use detailTitle, detailTitleId, gmv, power
     * and price.
     */
    public static final String KEY_DATA_OBJECT = "dataObject";

    public static final String KEY_GMV = "gmv";
    public static final String KEY_POWER = "power";
    public static final String KEY_PRICE = "price";

    public static final String KEY_CHILD_NAME = "childName";
    public static final String KEY_CHILD_TOTAL_POWER = "childTotalPower";
    public static final String KEY_CHILD_AVERAGE_PRICE = "childAveragePrice";
    public static final String KEY_CHILD_TOTAL_GMV = "childTotalGmv";



    public static final String KEY_NAME = "name";
    public static final String KEY_TOTAL_POWER = "totalPower";
    public static final String KEY_AVERAGE_PRICE = "averagePrice";
    public static final String KEY_TOTAL_GMV = "totalGmv";
    public static final String KEY_DETAIL_TITLE = "detailTitle";
    public static final String KEY_DETAIL_TITLE_ID = "detailTitleId";

    public static final String KEY_ZONE_TYPE = "zoneType";
    public static final String KEY_TOTAL_OBJECT = "totalObject";
    public static final String KEY_CHILD_LIST = "childList";
    public static final String KEY_DETAIL_LIST = "detailList";
    public static final String KEY_ID = "id";
    public static final String KEY_CHILD_ID = "childId";
    private int zoneType;
    /**
     * Holds the last parsed or simulated tree; null until one of those runs.
     */
    private DataObject dataObject;


    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // A false result from the superclass stops parsing before "data" is touched, leaving
        // zoneType and dataObject as they were.
        if (!super.parseJson(jsonObject)) {
            return false;
        }
        // org.json's getJSONObject throws JSONException when "data" is absent or not an object, so
        // such a reply fails here instead of returning false.
        final JSONReader dataReader = new JSONReader(jsonObject.getJSONObject("data"));
        zoneType=dataReader.getInt(KEY_ZONE_TYPE);
        //解析dataObject部分
        dataObject = new DataObject();
        List<ChildList> childLists = new ArrayList<>();
        final JSONReader dataObjectReader = new JSONReader(dataReader.getJSONObject(KEY_DATA_OBJECT));
        //totalObject部分中的属性
        TotalObjcet totalObjcet = new TotalObjcet();
        final JSONReader totalObjectReader = new JSONReader(dataObjectReader.getJSONObject(KEY_TOTAL_OBJECT));
        totalObjcet.setId(totalObjectReader.getString(KEY_ID));
        totalObjcet.setName(totalObjectReader.getString(KEY_NAME));
        totalObjcet.setTotalPower(totalObjectReader.getDouble(KEY_TOTAL_POWER));
        totalObjcet.setAveragePrice(totalObjectReader.getDouble(KEY_AVERAGE_PRICE));
        totalObjcet.setTotalGmv(totalObjectReader.getDouble(KEY_TOTAL_GMV));

        //totalObject的detailList部分
        List<DetailList> detailTotalLists = new ArrayList<>();
        // The total's detail list is built first because each child's list is aligned to it inside
        // the child loop.
        JSONArray detailArray = totalObjectReader.getJSONArray(KEY_DETAIL_LIST);
        for (int i = 0; i < detailArray.length(); i++) {
            DetailList list = new DetailList();
            final JSONReader child = new JSONReader(detailArray.getJSONObject(i));
            list.setDetailTitle(child.getString(KEY_DETAIL_TITLE));
            list.setDetailTitleId(child.getString(KEY_DETAIL_TITLE_ID));
            list.setGmv(child.getDouble(KEY_GMV));
            list.setPower(child.getDouble(KEY_POWER));
            list.setPrice(child.getDouble(KEY_PRICE));

            detailTotalLists.add(list);
        }
        totalObjcet.setDetailList(detailTotalLists);

        JSONArray childArray = dataObjectReader.getJSONArray(KEY_CHILD_LIST);
        for (int i = 0; i < childArray.length(); i++) {
            ChildList child = new ChildList();
            final JSONReader childObject = new JSONReader(childArray.getJSONObject(i));
            //childy的其余属性和childList的属性
            child.setChildId(childObject.getString(KEY_CHILD_ID));
            child.setChildName(childObject.getString(KEY_CHILD_NAME));
            child.setChildTotalPower(childObject.getDouble(KEY_CHILD_TOTAL_POWER));
            child.setChildAveragePrice(childObject.getDouble(KEY_CHILD_AVERAGE_PRICE));
            child.setChildTotalGmv(childObject.getDouble(KEY_CHILD_TOTAL_GMV));
            //childList--detailLit部分属性
            List<DetailList> detailLists = new ArrayList<>();
            JSONArray detailsArray = childObject.getJSONArray(KEY_DETAIL_LIST);
            for (int j = 0; j < detailsArray.length(); j++) {
                DetailList list = new DetailList();
                final JSONReader details = new JSONReader(detailsArray.getJSONObject(j));
                list.setDetailTitle(details.getString(KEY_DETAIL_TITLE));
                list.setDetailTitleId(details.getString(KEY_DETAIL_TITLE_ID));
                list.setGmv(details.getDouble(KEY_GMV));
                list.setPower(details.getDouble(KEY_POWER));
                list.setPrice(details.getDouble(KEY_PRICE));

                detailLists.add(list);
            }
            // Realigns this child's details to the total's title order, dropping titles the total
            // lacks and inserting placeholders for ones the child lacks; detailLists is changed in
            // place before being stored.
            resetData(detailTotalLists,detailLists);
            child.setDetailList(detailLists);

            childLists.add(child);
        }
        dataObject.setTotalObject(totalObjcet);
        dataObject.setChildList(childLists);
        return true;
    }



    @Override
    public boolean fillSimulationData(Object object) {
        if (!super.fillSimulationData(object)) {
            return false;
        }
        // Builds seven total detail rows and five children with seven rows each, with every row's
        // gmv set to power times price.
        zoneType=2;//大区2
        dataObject=new DataObject();

        List<DetailList> detailListsTotal= new ArrayList<>();
        for (int i = 0; i <7 ; i++) {
            DetailList detailList = new DetailList();
            detailList.setDetailTitle("detialTitle"+i);
            detailList.setDetailTitleId("detailTitleId"+i);
            detailList.setPower(NumberFormatPresident.getDoubleRandom(20000, 10000));
            detailList.setPrice(NumberFormatPresident.getDoubleRandom(5, 2));
            detailList.setGmv(detailList.getPower()*detailList.getPrice());
            detailListsTotal.add(detailList);
        }
        List<ChildList > childLists =new ArrayList<ChildList>();
        for (int i = 0; i <5 ; i++) {
            ChildList childList = new ChildList();
            childList.setChildId("childId"+i);
            childList.setChildName("childName"+i);
            //在childList下,y总信息
            childList.setChildTotalPower(NumberFormatPresident.getDoubleRandom(15000,5000));
            childList.setChildAveragePrice(NumberFormatPresident.getDoubleRandom(5,2));
            childList.setChildTotalGmv(childList.getChildTotalPower()*childList.getChildAveragePrice());
            //detailList属性
            List<DetailList> detailLists = new ArrayList<>();
            for (int j = 0; j <7 ; j++) {
                DetailList list = new DetailList();
                // Child rows reuse the same detialTitle0 to detialTitle6 strings as the total
                // rows, so resetData finds a match for every title and keeps all seven rows in
                // order.
                list.setDetailTitle("detialTitle" + j);
                list.setDetailTitleId("detailTitleId" + j);
                list.setPower(NumberFormatPresident.getDoubleRandom(20000, 5000));
                list.setPrice(NumberFormatPresident.getDoubleRandom(5, 2));
                list.setGmv(list.getPower() * list.getPrice());

                detailLists.add(list);

            }
            resetData(detailListsTotal,detailLists);
            childList.setDetailList(detailLists);
            childLists.add(childList);

        }
        int size = childLists.size();
        // Both accumulators are ints, so each += truncates the running sum. For example, child
        // prices 3.7, 2.2, 4.9, 3.1 and 2.5 give 3, 5, 9, 12, 14, and the integer division below
        // yields 14 / 5 = 2.
        int totalPrice=0;
        int totalPowers=0;
        for (int i = 0; i <size ; i++) {
            totalPowers+=childLists.get(i).getChildTotalPower();
            totalPrice+=childLists.get(i).getChildAveragePrice();
        }
        // size is always 5 here, so the division cannot be by zero.
        totalPrice=totalPrice/size;

        TotalObjcet objcet = new TotalObjcet();
        objcet.setId("totalObjectID");
        objcet.setName("");
        objcet.setTotalPower(totalPowers);
        objcet.setAveragePrice(totalPrice);
        // The total GMV is computed from the truncated total power and average price, not by
        // summing the children's GMV values.
        objcet.setTotalGmv(objcet.getTotalPower()*objcet.getAveragePrice());
        objcet.setDetailList(detailListsTotal);
        dataObject.setTotalObject(objcet);
        dataObject.setChildList(childLists);
        return true;
    }

    /**
     * Rebuilds list to follow totalList's order: for each total entry it takes the first entry of
     * list with an equal detailTitle, else a new blank DetailList. Any result whose title is null
     * or empty gets "-". Example: total titles A, B, C and child titles C, A, X give A (child
     * row), "-" (blank row with zero values), C (child row), and X is dropped. Titles in list must
     * be non-null since equals is called on them, and list must be modifiable because it is
     * cleared and refilled.
     */
    private void resetData(List<DetailList> totalList,List<DetailList> list){
        DetailList detailList;
        List<DetailList> detailLists = new ArrayList<>();
        for (int i = 0; i <totalList.size() ; i++) {
            detailList = new DetailList();
            String detailTitle = totalList.get(i).getDetailTitle();
            for (int j = 0; j <list.size() ; j++) {
                // A null title in totalList never matches, so that position gets a placeholder.
                if (list.get(j).getDetailTitle().equals(detailTitle)){
                    detailList = list.get(j);
                    break;
                }
            }
            // Also catches a matched child row whose title is an empty string; that row is renamed
            // to "-" in place on the shared object.
            if (TextUtils.isEmpty(detailList.getDetailTitle())){
                detailList.setDetailTitle("-");
            }
            detailLists.add(detailList);
        }

        // Clearing and refilling keeps the caller's list object, so the reference the caller later
        // stores reflects the new order.
        list.clear();
        list.addAll(detailLists);
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    /**
     * Static nested, so unlike the other three holder classes it can be created without a
     * MarketDealingBean instance.
     */
    public static class ChildList implements Serializable{

        private String childId;
        private String childName;
        private double childTotalPower;
        private double childAveragePrice;
        private double childTotalGmv;
        /**
         * Package-private, so code in this package can set it directly without the setter.
         */
        List<DetailList> detailList;

        public String getChildId() {
            return childId;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public double getChildTotalPower() {
            return childTotalPower;
        }

        public void setChildTotalPower(double childTotalPower) {
            this.childTotalPower = childTotalPower;
        }

        public double getChildAveragePrice() {
            return childAveragePrice;
        }

        public void setChildAveragePrice(double childAveragePrice) {
            this.childAveragePrice = childAveragePrice;
        }

        public double getChildTotalGmv() {
            return childTotalGmv;
        }

        public void setChildTotalGmv(double childTotalGmv) {
            this.childTotalGmv = childTotalGmv;
        }

        public List<DetailList> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailList> detailList) {
            this.detailList = detailList;
        }

    }

    /**
     * Inner (non-static) class: each instance holds a reference to the enclosing
     * MarketDealingBean, so creating one needs an outer instance, and serializing one also writes
     * that bean.
     */
    public class TotalObjcet implements Serializable {

        private String id;
        private String name;
        private double totalPower;
        private double averagePrice;
        private double totalGmv;
        List<DetailList> detailList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getTotalPower() {
            return totalPower;
        }

        public void setTotalPower(double totalPower) {
            this.totalPower = totalPower;
        }

        public double getAveragePrice() {
            return averagePrice;
        }

        public void setAveragePrice(double averagePrice) {
            this.averagePrice = averagePrice;
        }

        public double getTotalGmv() {
            return totalGmv;
        }

        public void setTotalGmv(double totalGmv) {
            this.totalGmv = totalGmv;
        }

        public List<DetailList> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailList> detailList) {
            this.detailList = detailList;
        }

    }

    /**
     * Also inner, so serializing a DataObject takes the owning bean along; its two fields are
     * package-private.
     */
    public class DataObject implements Serializable {

        TotalObjcet totalObject;
        List<ChildList> childList;

        public TotalObjcet getTotalObject() {
            return totalObject;
        }

        public void setTotalObject(TotalObjcet totalObject) {
            this.totalObject = totalObject;
        }

        public List<ChildList> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildList> childList) {
            this.childList = childList;
        }

    }


    /**
     * One row of a breakdown. In parsed data, gmv, power and price come straight from the reply,
     * while simulated rows set gmv to power times price.
     */
    public class DetailList implements Serializable {

        private String detailTitle;
        private String detailTitleId;
        private double power;
        private double price;
        private double gmv;

        public String getDetailTitle() {
            return detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public String getDetailTitleId() {
            return detailTitleId;
        }

        public void setDetailTitleId(String detailTitleId) {
            this.detailTitleId = detailTitleId;
        }

        public double getPower() {
            return power;
        }

        public void setPower(double power) {
            this.power = power;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getGmv() {
            return gmv;
        }

        public void setGmv(double gmv) {
            this.gmv = gmv;
        }
    }
}
