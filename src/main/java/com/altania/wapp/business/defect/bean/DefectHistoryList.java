/*
 * Turns a paged list reply into DefectHistory records. parseJson reads the "total" string and
 * walks the "list" array, copying each element's keys into a new record. It then hands the whole
 * reply to the base class's parseJson. Records go into a list created with the object that is only
 * ever appended to, so a second parse adds to the first batch instead of replacing it. Each record
 * also carries an isSelect flag that starts false, which the parse never touches and which callers
 * change through setIsSelect.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.defect.DefectRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable so the object and its records can be written whole; the DefectHistory elements are
 * Serializable too, which writing the list requires.
 */
public class DefectHistoryList extends DefectRetMsg implements Serializable
{

    /**
     * Package-private and never reassigned, so this object, other classes in the package and
     * callers of getList all share one live list, and changes made through any of them are seen by
     * all.
     */
    List<DefectHistory> list = new ArrayList<>();

    /**
     * Kept as the raw string from the reply's "total" key and never counted from list; a reply
     * with total "35" and ten list entries gives getTotal() "35" and a list of ten.
     */
    private String total;

    /**
     * Returns the live list, not a copy, so adding or removing items here changes this object's
     * contents.
     */
    public List<DefectHistory> getList()
    {
        return list;
    }

    public String getTotal()
    {
        return total;
    }

    /**
     * Overwrites the value set by parseJson; a later parse overwrites it again.
     */
    public void setTotal(String total)
    {
        this.total = total;
    }

    /**
     * Only delegates to DefectRetMsg, so this class adds no records or total for simulated data.
     */
    @Override
    public boolean fillSimulationData(Object data)
    {
        return super.fillSimulationData(data);
    }

    /**
     * Fills total and appends one DefectHistory per element of "list", then returns whatever the
     * base class's parseJson returns for the same reply; the list is not cleared first.
     */
    @Override
    public boolean parseJson(JSONObject data) throws Exception
    {
        JSONArray arr;
        JSONReader jsonReader = new JSONReader(data);
        arr = jsonReader.getJSONArray("list");
        // Must be read here, before the loop, because jsonReader is rebound to each element below
        // and then no longer sees the top-level keys.
        total = jsonReader.getString("total");
        // Taken once before the loop; an empty array gives zero, leaving the list as it was while
        // total is still updated.
        int length = arr.length();
        for (int i = 0; i < length; i++)
        {
            // A fresh record per element, so entries never share state; the enclosing class may
            // assign the nested class's private fields directly, which is why no setters are used
            // below.
            DefectHistory defectHistory = new DefectHistory();
            JSONObject one = arr.getJSONObject(i);
            // Rebinding makes each getString below look inside this one entry; for
            // {"id":"7","dfCode":"A1"} the record gets id "7" and dfCode "A1".
            jsonReader = new JSONReader(one);
            defectHistory.id = jsonReader.getString("id");
            defectHistory.optimisticLockVersion = jsonReader.getString("optimisticLockVersion");
            defectHistory.scoreDeduction = jsonReader.getString("scoreDeduction");
            defectHistory.assessDate = jsonReader.getString("assessDate");
            defectHistory.dfCode = jsonReader.getString("dfCode");
            defectHistory.dfId = jsonReader.getString("dfId");
            defectHistory.dId = jsonReader.getString("dId");
            defectHistory.dfFinder = jsonReader.getString("dfFinder");
            defectHistory.dfFindTime = jsonReader.getString("dfFindTime");
            defectHistory.defectGrade = jsonReader.getString("defectGrade");
            defectHistory.defectDesc = jsonReader.getString("defectDesc");
            defectHistory.defectType = jsonReader.getString("defectType");
            defectHistory.odId = jsonReader.getString("odId");
            defectHistory.dfOn = jsonReader.getString("dfOn");
            defectHistory.alarmCollectNo = jsonReader.getString("alarmCollectNo");
            defectHistory.dealMan = jsonReader.getString("dealMan");
            defectHistory.dealTime = jsonReader.getString("dealTime");
            defectHistory.dealContent = jsonReader.getString("dealContent");
            defectHistory.dealResult = jsonReader.getString("dealResult");
            defectHistory.auditor = jsonReader.getString("auditor");
            defectHistory.auditTime = jsonReader.getString("auditTime");
            defectHistory.remark = jsonReader.getString("remark");
            defectHistory.file = jsonReader.getString("file");
            defectHistory.alarmId = jsonReader.getString("alarmId");
            defectHistory.procInsId = jsonReader.getString("procInsId");
            defectHistory.procInsState = jsonReader.getString("procInsState");
            defectHistory.assignee = jsonReader.getString("assignee");
            defectHistory.sid = jsonReader.getString("sid");
            defectHistory.apxPath = jsonReader.getString("apxPath");
            defectHistory.apxName = jsonReader.getString("apxName");
            defectHistory.creator = jsonReader.getString("creator");
            defectHistory.owner = jsonReader.getString("owner");
            defectHistory.ownerType = jsonReader.getString("ownerType");
            defectHistory.createTime = jsonReader.getString("createTime");
            defectHistory.updateTime = jsonReader.getString("updateTime");
            defectHistory.affirmant = jsonReader.getString("affirmant");
            defectHistory.dm_device_select = jsonReader.getString("dm_device_select");
            defectHistory.languageType = jsonReader.getString("languageType");
            defectHistory.alarmType = jsonReader.getString("alarmType");
            defectHistory.param1 = jsonReader.getString("param1");
            defectHistory.param2 = jsonReader.getString("param2");
            defectHistory.workStime = jsonReader.getString("workStime");
            defectHistory.workEtime = jsonReader.getString("workEtime");
            defectHistory.faultType = jsonReader.getString("faultType");
            defectHistory.isRegistered = jsonReader.getString("isRegistered");
            defectHistory.procInsName = jsonReader.getString("procInsName");
            defectHistory.equipmentVender = jsonReader.getString("equipmentVender");
            defectHistory.equipmentVersion = jsonReader.getString("equipmentVersion");
            // Appended in array order, so list position matches the element's position in this
            // reply, shifted by any records left from earlier calls.
            list.add(defectHistory);
        }
        // The base class parses the same top-level object only after the records are built; if it
        // throws, the records already appended stay in the list.
        return super.parseJson(data);
    }

    /**
     * Prints only the records, each through DefectHistory.toString; total is left out.
     */
    @Override
    public String toString()
    {
        return "DefectHistoryList{" +
                "list=" + list +
                '}';
    }

    /**
     * One entry of the list reply: each String field holds the value of the key with the same
     * name, and isSelect is local selection state that no JSON key sets.
     */
    public static class DefectHistory implements Serializable
    {
        /**
         * 缺陷序列化
         */
        private static final long serialVersionUID = 1L;
        /**
         * 代办 已办 总办列表缺陷记录
         */
        private String id;

        private String optimisticLockVersion;

        /**
         * Kept as text, as read from the reply; arithmetic on it needs a conversion first.
         */
        private String scoreDeduction;

        private String assessDate;

        private String dfId;

        private String dfCode;

        /**
         * Its accessors keep the lowercase d, so they are named getdId and setdId.
         */
        private String dId;

        private String dfFinder;

        /**
         * A time kept as the reply's string in whatever format the server sends; parse it before
         * comparing or sorting.
         */
        private String dfFindTime;

        private String defectGrade;

        private String defectType;

        private String defectDesc;

        private String odId;

        private String dfOn;

        private String alarmCollectNo;

        private String dealMan;

        private String dealTime;

        private String dealContent;

        private String dealResult;

        private String auditor;

        private String auditTime;

        private String remark;

        private String file;

        private String alarmId;

        private String procInsId;

        private String procInsState;

        private String assignee;

        private String sid;

        private String apxPath;

        private String apxName;

        private String creator;

        private String owner;

        private String ownerType;

        private String createTime;

        private String updateTime;

        private String affirmant;

        /**
         * Spelled with underscores to match its key, and its accessors keep that same spelling.
         */
        private String dm_device_select;

        private String languageType;

        private String alarmType;

        private String param1;

        private String param2;

        /**
         * workStime and workEtime are separate raw strings; nothing here checks that one comes
         * before the other.
         */
        private String workStime;
        private String workEtime;
        private String faultType;
        private String isRegistered;
        private String procInsName;
        private String equipmentVender;
        private String equipmentVersion;
        //选中
        private boolean isSelect = false;


        /**
         * A freshly parsed record returns false here until setIsSelect changes it.
         */
        public boolean isSelect()
        {
            return isSelect;
        }

        /**
         * Named setIsSelect rather than setSelect, so it must be called by this exact name; the
         * flag is not transient, so serializing a record carries the selection with it.
         */
        public void setIsSelect(boolean select)
        {
            this.isSelect = select;
        }

        public String getId()
        {
            return id;
        }

        /**
         * Setters do no checks: null or empty strings are stored as given, and toString then
         * prints them as 'null' or ''.
         */
        public void setId(String id)
        {
            this.id = id;
        }

        public String getOptimisticLockVersion()
        {
            return optimisticLockVersion;
        }

        public void setOptimisticLockVersion(String optimisticLockVersion)
        {
            this.optimisticLockVersion = optimisticLockVersion;
        }

        public String getScoreDeduction()
        {
            return scoreDeduction;
        }

        public void setScoreDeduction(String scoreDeduction)
        {
            this.scoreDeduction = scoreDeduction;
        }

        public String getAssessDate()
        {
            return assessDate;
        }

        public void setAssessDate(String assessDate)
        {
            this.assessDate = assessDate;
        }

        public String getDfId()
        {
            return dfId;
        }

        public void setDfId(String dfId)
        {
            this.dfId = dfId;
        }

        public String getDfCode()
        {
            return dfCode;
        }

        public void setDfCode(String dfCode)
        {
            this.dfCode = dfCode;
        }

        public String getdId()
        {
            return dId;
        }

        public void setdId(String dId)
        {
            this.dId = dId;
        }

        public String getDfFinder()
        {
            return dfFinder;
        }

        public void setDfFinder(String dfFinder)
        {
            this.dfFinder = dfFinder;
        }

        public String getDfFindTime()
        {
            return dfFindTime;
        }

        public void setDfFindTime(String dfFindTime)
        {
            this.dfFindTime = dfFindTime;
        }

        public String getDefectGrade()
        {
            return defectGrade;
        }

        public void setDefectGrade(String defectGrade)
        {
            this.defectGrade = defectGrade;
        }

        public String getDefectType()
        {
            return defectType;
        }

        public void setDefectType(String defectType)
        {
            this.defectType = defectType;
        }

        public String getDefectDesc()
        {
            return defectDesc;
        }

        public void setDefectDesc(String defectDesc)
        {
            this.defectDesc = defectDesc;
        }

        public String getOdId()
        {
            return odId;
        }

        public void setOdId(String odId)
        {
            this.odId = odId;
        }

        public String getDfOn()
        {
            return dfOn;
        }

        public void setDfOn(String dfOn)
        {
            this.dfOn = dfOn;
        }

        public String getAlarmCollectNo()
        {
            return alarmCollectNo;
        }

        public void setAlarmCollectNo(String alarmCollectNo)
        {
            this.alarmCollectNo = alarmCollectNo;
        }

        public String getDealMan()
        {
            return dealMan;
        }

        public void setDealMan(String dealMan)
        {
            this.dealMan = dealMan;
        }

        public String getDealTime()
        {
            return dealTime;
        }

        public void setDealTime(String dealTime)
        {
            this.dealTime = dealTime;
        }

        public String getDealContent()
        {
            return dealContent;
        }

        public void setDealContent(String dealContent)
        {
            this.dealContent = dealContent;
        }

        public String getDealResult()
        {
            return dealResult;
        }

        public void setDealResult(String dealResult)
        {
            this.dealResult = dealResult;
        }

        public String getAuditor()
        {
            return auditor;
        }

        public void setAuditor(String auditor)
        {
            this.auditor = auditor;
        }

        public String getAuditTime()
        {
            return auditTime;
        }

        public void setAuditTime(String auditTime)
        {
            this.auditTime = auditTime;
        }

        public String getRemark()
        {
            return remark;
        }

        public void setRemark(String remark)
        {
            this.remark = remark;
        }

        public String getFile()
        {
            return file;
        }

        public void setFile(String file)
        {
            this.file = file;
        }

        public String getAlarmId()
        {
            return alarmId;
        }

        public void setAlarmId(String alarmId)
        {
            this.alarmId = alarmId;
        }

        public String getProcInsId()
        {
            return procInsId;
        }

        public void setProcInsId(String procInsId)
        {
            this.procInsId = procInsId;
        }

        public String getProcInsState()
        {
            return procInsState;
        }

        public void setProcInsState(String procInsState)
        {
            this.procInsState = procInsState;
        }

        public String getAssignee()
        {
            return assignee;
        }

        public void setAssignee(String assignee)
        {
            this.assignee = assignee;
        }

        public String getSid()
        {
            return sid;
        }

        public void setSid(String sid)
        {
            this.sid = sid;
        }

        public String getApxPath()
        {
            return apxPath;
        }

        public void setApxPath(String apxPath)
        {
            this.apxPath = apxPath;
        }

        public String getApxName()
        {
            return apxName;
        }

        public void setApxName(String apxName)
        {
            this.apxName = apxName;
        }

        public String getCreator()
        {
            return creator;
        }

        public void setCreator(String creator)
        {
            this.creator = creator;
        }

        public String getOwner()
        {
            return owner;
        }

        public void setOwner(String owner)
        {
            this.owner = owner;
        }

        public String getOwnerType()
        {
            return ownerType;
        }

        public void setOwnerType(String ownerType)
        {
            this.ownerType = ownerType;
        }

        public String getCreateTime()
        {
            return createTime;
        }

        public void setCreateTime(String createTime)
        {
            this.createTime = createTime;
        }

        public String getUpdateTime()
        {
            return updateTime;
        }

        public void setUpdateTime(String updateTime)
        {
            this.updateTime = updateTime;
        }

        public String getAffirmant()
        {
            return affirmant;
        }

        public void setAffirmant(String affirmant)
        {
            this.affirmant = affirmant;
        }

        public String getDm_device_select()
        {
            return dm_device_select;
        }

        public void setDm_device_select(String dm_device_select)
        {
            this.dm_device_select = dm_device_select;
        }

        public String getLanguageType()
        {
            return languageType;
        }

        public void setLanguageType(String languageType)
        {
            this.languageType = languageType;
        }

        public String getAlarmType()
        {
            return alarmType;
        }

        public void setAlarmType(String alarmType)
        {
            this.alarmType = alarmType;
        }

        public String getParam1()
        {
            return param1;
        }

        public void setParam1(String param1)
        {
            this.param1 = param1;
        }

        public String getParam2()
        {
            return param2;
        }

        public void setParam2(String param2)
        {
            this.param2 = param2;
        }

        public String getWorkStime()
        {
            return workStime;
        }

        public void setWorkStime(String workStime)
        {
            this.workStime = workStime;
        }

        public String getWorkEtime()
        {
            return workEtime;
        }

        public void setWorkEtime(String workEtime)
        {
            this.workEtime = workEtime;
        }

        public String getFaultType()
        {
            return faultType;
        }

        public void setFaultType(String faultType)
        {
            this.faultType = faultType;
        }

        public String getIsRegistered()
        {
            return isRegistered;
        }

        public void setIsRegistered(String isRegistered)
        {
            this.isRegistered = isRegistered;
        }

        public String getProcInsName()
        {
            return procInsName;
        }

        public void setProcInsName(String procInsName)
        {
            this.procInsName = procInsName;
        }

        public String getEquipmentVender()
        {
            return equipmentVender;
        }

        public void setEquipmentVender(String equipmentVender)
        {
            this.equipmentVender = equipmentVender;
        }

        public String getEquipmentVersion()
        {
            return equipmentVersion;
        }

        public void setEquipmentVersion(String equipmentVersion)
        {
            this.equipmentVersion = equipmentVersion;
        }

        /**
         * Lists every String field in declaration order, each wrapped in single quotes; isSelect
         * is left out, and a field that was never set prints as 'null'.
         */
        @Override
        public String toString()
        {
            return "DefectHistory{" +
                    "id='" + id + '\'' +
                    ", optimisticLockVersion='" + optimisticLockVersion + '\'' +
                    ", scoreDeduction='" + scoreDeduction + '\'' +
                    ", assessDate='" + assessDate + '\'' +
                    ", dfId='" + dfId + '\'' +
                    ", dfCode='" + dfCode + '\'' +
                    ", dId='" + dId + '\'' +
                    ", dfFinder='" + dfFinder + '\'' +
                    ", dfFindTime='" + dfFindTime + '\'' +
                    ", defectGrade='" + defectGrade + '\'' +
                    ", defectType='" + defectType + '\'' +
                    ", defectDesc='" + defectDesc + '\'' +
                    ", odId='" + odId + '\'' +
                    ", dfOn='" + dfOn + '\'' +
                    ", alarmCollectNo='" + alarmCollectNo + '\'' +
                    ", dealMan='" + dealMan + '\'' +
                    ", dealTime='" + dealTime + '\'' +
                    ", dealContent='" + dealContent + '\'' +
                    ", dealResult='" + dealResult + '\'' +
                    ", auditor='" + auditor + '\'' +
                    ", auditTime='" + auditTime + '\'' +
                    ", remark='" + remark + '\'' +
                    ", file='" + file + '\'' +
                    ", alarmId='" + alarmId + '\'' +
                    ", procInsId='" + procInsId + '\'' +
                    ", procInsState='" + procInsState + '\'' +
                    ", assignee='" + assignee + '\'' +
                    ", sid='" + sid + '\'' +
                    ", apxPath='" + apxPath + '\'' +
                    ", apxName='" + apxName + '\'' +
                    ", creator='" + creator + '\'' +
                    ", owner='" + owner + '\'' +
                    ", ownerType='" + ownerType + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", affirmant='" + affirmant + '\'' +
                    ", dm_device_select='" + dm_device_select + '\'' +
                    ", languageType='" + languageType + '\'' +
                    ", alarmType='" + alarmType + '\'' +
                    ", param1='" + param1 + '\'' +
                    ", param2='" + param2 + '\'' +
                    ", workStime='" + workStime + '\'' +
                    ", workEtime='" + workEtime + '\'' +
                    ", faultType='" + faultType + '\'' +
                    ", isRegistered='" + isRegistered + '\'' +
                    ", procInsName='" + procInsName + '\'' +
                    ", equipmentVender='" + equipmentVender + '\'' +
                    ", equipmentVersion='" + equipmentVersion + '\'' +
                    '}';
        }
    }

}
