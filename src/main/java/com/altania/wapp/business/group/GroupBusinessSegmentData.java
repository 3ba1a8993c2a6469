/*
 * Turns a response's "data.businessList" array into BusinessSegmentData entries, each an id, a
 * name and a check flag that starts true. parseJson asks the superclass first and builds the list
 * only if the superclass accepts. fillSimulationData works in the reverse order: it builds five
 * fixed entries, then returns whatever the superclass says. Equality and hashing use only id and
 * name, so a clone whose flag was changed still equals the original.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * typeDesc - 功能描述 ~ 集维获取业务段实体类列表返回信息
 *
 */
public class GroupBusinessSegmentData extends UniformRetMsg implements Serializable
{
    // 最外层key值 也是各类详情的key值
    public static final String BUSINESSLIST = "businessList";

    /**
     * Keys read inside each businessList entry.
     */
    public static final String BUSINESSID = "businessId";

    public static final String BUSINESSNAME = "businessName";

    /**
     * Log tag used only when clone catches CloneNotSupportedException.
     */
    private static final String TAGNEW ="GroupBusinessSegmentDat";

    // 业务段值实体类列表
    private List<BusinessSegmentData> businessDatasList;

    public List<BusinessSegmentData> getBusinessDatasList()
    {
        return businessDatasList;
    }

    public void setBusinessDatasList(List<BusinessSegmentData> businessDatasList)
    {
        this.businessDatasList = businessDatasList;
    }

    @Override
    public boolean parseJson(JSONObject retJson) throws Exception
    {
        // A false superclass result leaves businessDatasList as it was.
        if (!super.parseJson(retJson))
        {
            return false;
        }
        JSONObject jsonObject = retJson.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonObject);
        JSONArray jsonArray = jsonReader.getJSONArray(BUSINESSLIST);
        // Each parse starts from a new list, so entries from an earlier parse or simulation never
        // carry over.
        businessDatasList = new ArrayList<BusinessSegmentData>();
        for (int iLoop = 0; iLoop < jsonArray.length(); iLoop++)
        {
            BusinessSegmentData businessSegmentData = new BusinessSegmentData();
            JSONReader jsonReaderBuilding = new JSONReader(jsonArray.getJSONObject(iLoop));
            businessSegmentData.setBusinessId(jsonReaderBuilding.getString(BUSINESSID));
            businessSegmentData.setBusinessName(jsonReaderBuilding.getString(BUSINESSNAME));
            businessDatasList.add(businessSegmentData);
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object simulationData)
    {
        // The list is replaced before the superclass is consulted, so it holds the five samples
        // even when this method returns false.
        businessDatasList = new ArrayList<BusinessSegmentData>();

        // The constructor takes the name first, then the id: here "0451" is the name and "12344"
        // the id.
        businessDatasList.add(new BusinessSegmentData("0451", "12344"));
        businessDatasList.add(new BusinessSegmentData("2506", "11237"));
        businessDatasList.add(new BusinessSegmentData("3800", "12346"));
        businessDatasList.add(new BusinessSegmentData("代维公司1", "12345"));
        businessDatasList.add(new BusinessSegmentData("出表公司1", "12348"));

        return super.fillSimulationData(simulationData);
    }

    public String toString()
    {
        return "{" + "GroupBusinessSegmentData:" + businessDatasList.toString() + "};";
    }

    // 业务段信息类
    public static class BusinessSegmentData implements Serializable, Cloneable
    {
        // 业务段名称
        private String businessName;

        // 业务段ID
        private String businessId;

        // 业务段选中状态,默认为true
        private boolean checkStatus;

        /**
         * Both constructors start checkStatus at true, so freshly parsed and sample entries are
         * all checked.
         */
        public BusinessSegmentData(String businessName, String businessId)
        {
            this.businessName = businessName;
            this.businessId = businessId;
            this.checkStatus = true;
        }

        public BusinessSegmentData()
        {
            checkStatus = true;
        }

        public String getBusinessName()
        {
            return businessName;
        }

        public void setBusinessName(String businessName)
        {
            this.businessName = businessName;
        }

        public String getBusinessId()
        {
            return businessId;
        }

        public void setBusinessId(String businessId)
        {
            this.businessId = businessId;
        }

        public boolean isCheckStatus()
        {
            return checkStatus;
        }

        public void setCheckStatus(boolean checkStatus)
        {
            this.checkStatus = checkStatus;
        }

        public String toString()
        {
            return "BusinessSegment:{" + "businessName=" + businessName + "businessId=" + businessId + "checkStatus="
                    + checkStatus;
        }

        /**
         * Makes a shallow copy through Object.clone. The two String fields are shared, which does
         * no harm because strings are immutable, and the boolean is copied by value. The class
         * implements Cloneable, so the catch is not expected to run; if it did, the method would
         * return null.
         */
        public Object clone()
        {
            BusinessSegmentData o = null;
            try
            {
                o = (BusinessSegmentData) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d(TAGNEW, "clone: e = " + e);
            }
            return o;
        }

        /**
         * Ignores checkStatus, so two entries with the same id and name are equal whatever their
         * flags. A subclass instance never equals this class, because getClass must match exactly.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            BusinessSegmentData other = (BusinessSegmentData) obj;
            if (!this.businessId.equals(other.getBusinessId()))
            {
                return false;
            }
            if (!this.businessName.equals(other.getBusinessName()))
            {
                return false;
            }
            return true;
        }

        // hashcode方法在每次调用的时候返回同一个值。
        public int hashCode()
        {
            // Adds 31, then each field's hash plus 31, counting a null field as 0. With both
            // fields null the result is 31 + 0 + 31 + 0 + 31 = 93. Like equals, it ignores
            // checkStatus, so equal entries hash alike.
            int result = 31;
            result = result + ((businessName == null) ? 0 : businessName.hashCode()) + 31;
            result = result + ((businessId == null) ? 0 : businessId.hashCode()) + 31;

            return result;
        }
    }

}
