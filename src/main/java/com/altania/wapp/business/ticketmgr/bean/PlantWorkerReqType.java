/*
 * Tells the kinds of plant worker request apart: the worker list is code 1, signing is code 2, and
 * UNDEFINE with code -1 is the fallback. getPlantWorkerReqType resolves a constant from its code.
 */
package com.altania.wapp.business.ticketmgr.bean;

public enum PlantWorkerReqType {

    PLANT_WORKER_LIST(1, "plant_worker_list"), SIGN(2, "sign"), UNDEFINE(-1, "undefine");

    private int typeCode = -1;

    private String decribe = null;

    private PlantWorkerReqType(int typeCode, String decribe) {
        this.typeCode = typeCode;
        this.decribe = decribe;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    /**
     * Returns the first constant whose code matches, in declaration order. For example, 2 yields
     * SIGN and 0 yields UNDEFINE.
     */
    public static PlantWorkerReqType getPlantWorkerReqType(int typeCode) {
        PlantWorkerReqType[] typres = PlantWorkerReqType.values();
        for (PlantWorkerReqType b : typres) {
            if (b.getTypeCode() == typeCode) {
                return b;
            }
        }
        return UNDEFINE;
    }
}
