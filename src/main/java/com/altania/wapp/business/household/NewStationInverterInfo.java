/*
 * Holds one inverter's data as a Serializable bean: identity, connection state, output and energy
 * totals, alarm counts, and voltage and current pairs for up to six PV inputs. It also has a named
 * list of PV entries and per-phase values. Instances are filled through setters and read through
 * getters. equals and hashCode compare only the identity, state and power fields, so two objects
 * with different PV readings or alarm counts can still be equal.
 */
package com.altania.wapp.business.household;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class  NewStationInverterInfo implements Serializable {

	private String esnCode;
	private String inverterName;
	private String inverterModel;
	private int inverterType;
	private double mpptPower;
	private int constate = 1; // constate = 1 表示“正常” constate = 2 表示“中断”
								// （默认正常1）
	private long inverterId;
	/**
	 * The power fields and pvTotalCapacity start at -1.0 rather than 0, so an object whose setter
	 * was never called reports -1.0 and not a real zero reading.
	 */
	private double dailyPower = -1.0;
	private double outPower = -1.0;
	private double cumulativePower = -1.0;
	private String sId;
	private int importerAlarmNum;
	private int noticeAlarmNum;
	private int normalAlarmNum;
	private double pvTotalCapacity = -1.0;

	/**
	 * Starts as an empty list, so getPvList and toString work on a fresh object; toString calls
	 * pvList.toString() and therefore needs this field kept non-null.
	 */
	private List<ItemEntity> pvList = new ArrayList<ItemEntity>();

	private double pv1U;
	private double pv1I;

	private double pv2U;
	private double pv2I;

	private double pv3U;
	private double pv3I;

	private double pv4U;
	private double pv4I;

	private double pv5U;
	private double pv5I;

	private double pv6U;
	private double pv6I;
	private double aI;
	private double aU;
	private double bI;
	private double bU;
	private double cI;
	private double cU;
	private double powerFactor;
	private double elecFreq;
	private double efficiency;

	public long getInverterId() {
		return inverterId;
	}

	public void setInverterId(long inverterId) {
		this.inverterId = inverterId;
	}

	public int getConstate() {
		return constate;
	}

	public void setConstate(int constate) {
		this.constate = constate;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}
	public int getInverterType() {
		return inverterType;
	}

	public void setInverterType(int inverterType) {
		this.inverterType = inverterType;
	}
	public double getOutPower() {
		return outPower;
	}

	public void setOutPower(double outPower) {
		this.outPower = outPower;
	}

	public double getDailyPower() {
		return dailyPower;
	}

	public void setDailyPower(double dailyPower) {
		this.dailyPower = dailyPower;
	}

	public double getCumulativePower() {
		return cumulativePower;
	}

	public void setCumulativePower(double cumulativePower) {
		this.cumulativePower = cumulativePower;
	}

	public double getPv1I() {
		return pv1I;
	}

	public void setPv1I(double pv1i) {
		pv1I = pv1i;
	}

	public double getPv1U() {
		return pv1U;
	}

	public void setPv1U(double pv1u) {
		pv1U = pv1u;
	}

	public double getPv2I() {
		return pv2I;
	}

	public void setPv2I(double pv2i) {
		pv2I = pv2i;
	}

	public double getPv2U() {
		return pv2U;
	}

	public void setPv2U(double pv2u) {
		pv2U = pv2u;
	}

	public double getPv3I() {
		return pv3I;
	}

	public void setPv3I(double pv3i) {
		pv3I = pv3i;
	}

	public double getPv3U() {
		return pv3U;
	}

	public void setPv3U(double pv3u) {
		pv3U = pv3u;
	}

	public double getPv4I() {
		return pv4I;
	}

	public void setPv4I(double pv4i) {
		pv4I = pv4i;
	}

	public double getPv4U() {
		return pv4U;
	}

	public void setPv4U(double pv4u) {
		pv4U = pv4u;
	}

	public double getPv5I() {
		return pv5I;
	}

	public void setPv5I(double pv5i) {
		pv5I = pv5i;
	}

	public double getPv5U() {
		return pv5U;
	}

	public void setPv5U(double pv5u) {
		pv5U = pv5u;
	}

	public double getPv6I() {
		return pv6I;
	}

	public void setPv6I(double pv6i) {
		pv6I = pv6i;
	}

	public double getPv6U() {
		return pv6U;
	}

	public void setPv6U(double pv6u) {
		pv6U = pv6u;
	}

	public double getaI() {
		return aI;
	}

	public void setaI(double aI) {
		this.aI = aI;
	}

	public double getaU() {
		return aU;
	}

	public void setaU(double aU) {
		this.aU = aU;
	}

	public double getbI() {
		return bI;
	}

	public void setbI(double bI) {
		this.bI = bI;
	}

	public double getbU() {
		return bU;
	}

	public void setbU(double bU) {
		this.bU = bU;
	}

	public double getcI() {
		return cI;
	}

	public void setcI(double cI) {
		this.cI = cI;
	}

	public double getcU() {
		return cU;
	}

	public void setcU(double cU) {
		this.cU = cU;
	}

	public double getPowerFactor() {
		return powerFactor;
	}

	public void setPowerFactor(double powerFactor) {
		this.powerFactor = powerFactor;
	}

	public double getElecFreq() {
		return elecFreq;
	}

	public void setElecFreq(double elecFreq) {
		this.elecFreq = elecFreq;
	}

	public double getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(double efficiency) {
		this.efficiency = efficiency;
	}

	public double getPvTotalCapacity() {
		return pvTotalCapacity;
	}

	public void setPvTotalCapacity(double pvTotalCapacity) {
		this.pvTotalCapacity = pvTotalCapacity;
	}

	public String getEsnCode() {
		return esnCode;
	}

	public void setEsnCode(String esnCode) {
		this.esnCode = esnCode;
	}

	public double getMpptPower() {
		return mpptPower;
	}

	public void setMpptPower(double mpptPower) {
		this.mpptPower = mpptPower;
	}
	public String getInverterModel() {
		return inverterModel;
	}

	public void setInverterModel(String inverterModel) {
		this.inverterModel = inverterModel;
	}
	public String getInverterName() {
		return inverterName;
	}

	public void setInverterName(String inverterName) {
		this.inverterName = inverterName;
	}

	public List<ItemEntity> getPvList() {
		return pvList;
	}

	/**
	 * Stores the given list reference as is; later changes the caller makes to that list show
	 * through getPvList.
	 */
	public void setPvList(List<ItemEntity> pvList) {
		this.pvList = pvList;
	}
	public int getImporterAlarmNum() {
		return importerAlarmNum;
	}

	public void setImporterAlarmNum(int importerAlarmNum) {
		this.importerAlarmNum = importerAlarmNum;
	}

	public int getNoticeAlarmNum() {
		return noticeAlarmNum;
	}

	public void setNoticeAlarmNum(int noticeAlarmNum) {
		this.noticeAlarmNum = noticeAlarmNum;
	}

	public int getNormalAlarmNum() {
		return normalAlarmNum;
	}

	public void setNormalAlarmNum(int normalAlarmNum) {
		this.normalAlarmNum = normalAlarmNum;
	}

	/**
	 * Lists every field, including those that equals and hashCode ignore, so it suits logging more
	 * than comparison.
	 */
	@Override
	public String toString() {
		return "StationInverterInfo{" +
				"inverterId='" + inverterId + "'"+
				"inverterName='" + inverterName + "PV='" +pvList.toString()+
				", constate=" + constate +
				", sId='" + sId + '\'' +
				", inverterType=" + inverterType +
				", inverterModel=" + inverterModel +
				", outPower=" + outPower +
				", dailyPower=" + dailyPower +
				", cumulativePower=" + cumulativePower +
				", pv1I=" + pv1I +
				", pv1U=" + pv1U +
				", pv2I=" + pv2I +
				", pv2U=" + pv2U +
				", pv3I=" + pv3I +
				", pv3U=" + pv3U +
				", pv4I=" + pv4I +
				", pv4U=" + pv4U +
				", pv5I=" + pv5I +
				", pv5U=" + pv5U +
				", pv6I=" + pv6I +
				", pv6U=" + pv6U +
				", aI=" + aI +
				", aU=" + aU +
				", bI=" + bI +
				", bU=" + bU +
				", cI=" + cI +
				", cU=" + cU +
				", powerFactor=" + powerFactor +
				", elecFreq=" + elecFreq +
				", efficiency=" + efficiency +
				", pvTotalCapacity=" + pvTotalCapacity +
				", esnCode=" + esnCode +
				", importerAlarmNum=" + importerAlarmNum +
				", normalAlarmNum="+ normalAlarmNum+
				", noticeAlarmNum="+noticeAlarmNum+
				'}';
	}
	/**
	 * A non-static inner class, so each instance needs an enclosing object (created as info.new
	 * ItemEntity()) and holds a reference to it; serializing an entry therefore serializes its
	 * enclosing object too.
	 */
	public class ItemEntity implements Serializable{
		public String pvName;
		public int index;
	}


	/**
	 * Combines the same nine fields that equals compares, which keeps equal objects at equal hash
	 * codes; if a field is added to equals, it must be added here as well.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 1 and multiplies by 31 before each field, e.g. constate 1 gives 31 * 1 + 1 =
        // 32 after the first step.
        int result = 1;
        long temp;
        result = prime* result + constate;
        temp = Double.doubleToLongBits(cumulativePower);
        // Folds the 64 bits of the double into 32 by XOR of the high and low halves, the same way
        // Double.hashCode does.
        result = prime* result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(dailyPower);
        result = prime* result + (int) (temp ^ (temp >>> 32));
        // The long id is widened to double here and in equals, so both methods hash and compare
        // the same converted value.
        temp = Double.doubleToLongBits(inverterId);
        result = prime* result + (int) (temp ^ (temp >>> 32));
        result = prime* result + ((inverterModel == null) ? 0 : inverterModel.hashCode());
        result = prime* result + ((inverterName == null) ? 0 : inverterName.hashCode());
        result = prime* result + inverterType;
        temp = Double.doubleToLongBits(outPower);
        result = prime* result + (int) (temp ^ (temp >>> 32));
        result = prime* result + ((sId == null) ? 0 : sId.hashCode());
        return result;
    }

    /**
     * Compares constate, the three power values, inverterId, inverterName, inverterModel,
     * inverterType and sId; PV, phase, alarm, esnCode, mpptPower and capacity fields never affect
     * the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass instead of instanceof, so an instance of a subclass is never equal to a
        // plain NewStationInverterInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        NewStationInverterInfo other = (NewStationInverterInfo) obj;
        if (constate != other.constate) {
            return false;
        }
        // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, matching how
        // hashCode treats the same values.
        if (Double.doubleToLongBits(cumulativePower) != Double.doubleToLongBits(other.cumulativePower)) {
            return false;
        }
        if (Double.doubleToLongBits(dailyPower) != Double.doubleToLongBits(other.dailyPower)) {
            return false;
        }
        if (Double.doubleToLongBits(inverterId) != Double.doubleToLongBits(other.inverterId)) {
            return false;
        }
        // Two null names count as equal; a null name against a non-null one is unequal.
        if (inverterName == null) {
			if (other.inverterName != null) {
				return false;
			}
		} else if (!inverterName.equals(other.inverterName)) {
			return false;
		}
        if (inverterModel == null) {
            if (other.inverterModel != null) {
                return false;
            }
        } else if (!inverterModel.equals(other.inverterModel)) {
            return false;
        }
        if (inverterType != other.inverterType) {
            return false;
        }

        if (Double.doubleToLongBits(outPower) != Double.doubleToLongBits(other.outPower)) {
            return false;
        }

        if (sId == null) {
        	if (other.sId != null) {
				return false;
			}
        } else if (!sId.equals(other.sId)) {
				return false;
			}
        return true;
    }
}
