/*
 * Base for the station response types: it holds the return code and update time that each response
 * carries, plus the keys the list subclasses use to find their data. Subclasses call parseJson
 * first, which reads retCode and updataTime from the top level, and go on to data.list only when
 * it returns true. fillSimulationData sets an OK code and the current time instead. Equality and
 * hashing are built from those two fields alone.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 统一返回状态varivate参数的处理类,包括返回码和更新时间
 * @ClassName: UniformRetMsg
 */
public abstract class UniformRetMsg extends GroupUserDataBuilder {
    
    public static final String TAG = "UniformRetMsg";
    
    /*
     *  提供只返回一个结果的服务数据的varible值的获取
     */
    public static final String KEY_RET_CODE = "retCode";
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    
    /*
     *  提供list组成的电站数据服务(不含二级层次变量的)参数获取
     */
    public static final String KEY_DATA = "data";
    /**
     * Subclasses expect a top-level object holding retCode, updataTime and a data object, whose
     * list array holds one object per station with stationId, stationName and that response's
     * value keys.
     */
    public static final String KEY_LIST = "list";
    // 站点所关注的数值的KEY根据需求将不同的数值放置在不同key值变量中
    public static final String KEY_STATIONNAME = "stationName";
    public static final String KEY_STATIONID = "stationId";
    public static final String KEY_PERFORMANCERATIO = "performanceRatio";
    public static final String EPTYE = "";
    
    /**
     * @Fields mRetCode : 返回码
     */
    ServerRet mRetCode;
    /**
     * @Fields mUpdataTime : 数据更新时间
     */
    String mUpdataTime;
    
    /**
     * 默认的构造方法
     */
    public UniformRetMsg() {
        
    }
    /**
     * UniformRetMsg的构造方法
     * @param retCode:返回码
     * @param updataTime:数据更新时间
     */
    public UniformRetMsg(ServerRet retCode, String updataTime) {
        // 赋值
        this.mRetCode = retCode;
        this.mUpdataTime = updataTime;
    }
    
    @Override
    public boolean parseJson(JSONObject json) throws Exception{
        // A null response is the only case that returns false here, and subclasses treat it as the
        // signal to stop.
        if (null == json) {
            return false;
        }
        
        JSONReader jsonR = new JSONReader(json);
        
        //通过long型取得对应的enum数值
        mRetCode = ServerRet.parseString(jsonR.getLong(KEY_RET_CODE));
        // The update time is kept as the string found in the response, without parsing.
        mUpdataTime = jsonR.getString(KEY_UPDATA_TIME);
            
        return true;
    }
    

    
    @Override
    public boolean fillSimulationData(Object objReq) {
        
        // 数据校验
        if (null == objReq) {
            // Any non-null argument passes; its contents are not looked at.
            return false;
        }
        
        // 参数赋值
        mRetCode = ServerRet.OK;   
        // The update time becomes the current milliseconds since the epoch, written as a decimal
        // string.
        mUpdataTime = String.valueOf(System.currentTimeMillis());
        return true;
    }
    /**
     * @Title: getRetCode
     * @Description: mRetCode getter方法
     * @return mRetCode
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }
    /**
     * @Title: getUpdataTime
     * @Description: mUpdataTime getter方法
     * @return mUpdataTime
     */
    public String getUpdataTime() {
        return mUpdataTime;
    }
    
    @Override
    public  synchronized void setServerRet(ServerRet retCode){    
        // Runs under this instance's lock; parseJson and fillSimulationData assign the same field
        // without it.
        this.mRetCode = retCode; 
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "UniformRetMsg [mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so with both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((mRetCode == null) ? 0 : mRetCode.hashCode());
        result = prime * result + ((mUpdataTime == null) ? 0 : mUpdataTime.hashCode());
        return result;
    }
    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass makes instances of different subclasses unequal even with the same code and
        // time. StationTicketList, StationTemperatureList, StationPowerUsePerRatioList and
        // StationPowerProductPerRatioList do not override equals, so their arrays never take part.
        if (getClass() != obj.getClass())
            return false;
        UniformRetMsg other = (UniformRetMsg) obj;
        // Codes are compared by reference; update times are compared with equals, where null
        // matches only null.
        if (mRetCode != other.mRetCode)
            return false;
        if (mUpdataTime == null) {
            if (other.mUpdataTime != null)
                return false;
        } else if (!mUpdataTime.equals(other.mUpdataTime))
            return false;
        return true;
    }
}
