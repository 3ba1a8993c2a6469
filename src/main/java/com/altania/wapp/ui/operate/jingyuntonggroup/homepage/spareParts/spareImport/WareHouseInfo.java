/*
 * Body of appKpi/warehousing (WARE_HOUSING, 3007), sent as JSON (Gson field names): the import
 * (arrival) record header "accep" and its spare lines "items". SpareIMAddAdapter builds it in
 * checkRequestData; its rows are the adapter's ItemsBean list, edited in place by the row fields.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import java.util.List;

/**
 * Only setters reach the header and list, and Gson reads the private fields, so field names are
 * the JSON keys; accep or items left unset stay null in the object.
 */
public class WareHouseInfo {
    private AccepBean accep;
    private List<ItemsBean> items;

    public void setAccep(AccepBean accep) {
        // Stores the header reference itself, so header values set after this call also reach the
        // body.
        this.accep = accep;
    }

    /**
     * Holds the caller's list itself; because the rows are edited in place, the values they hold
     * when the body is serialized are what gets sent.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /** Header: record number, accepting storekeeper, proposer, source and the in-station. */
    public static class AccepBean {
        /**
         * Each header value is a plain string set one by one; nothing here checks that any of them
         * is present.
         */
        private String acceId;
        private String accepterId;
        private String accepterName;
        private String oroposerName;
        private String source;
        private String inSationId;
        private String inSationName;

        public void setAcceId(String acceId) {
            this.acceId = acceId;
        }

        public void setAccepterId(String accepterId) {
            this.accepterId = accepterId;
        }

        public void setAccepterName(String accepterName) {
            this.accepterName = accepterName;
        }

        public void setOroposerName(String oroposerName) {
            this.oroposerName = oroposerName;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setInSationId(String inSationId) {
            this.inSationId = inSationId;
        }

        public void setInSationName(String inSationName) {
            this.inSationName = inSationName;
        }
    }

    /** One spare line: the spare type (matterId/matterName/ts/unit/manufacturer) and the counts. */
    public static class ItemsBean {
        /**
         * Unlike the header, a line has getters next to its setters, so the same object can be
         * read back and rewritten as its values change.
         */
        private String matterId;
        private String matterName;
        private String manufacturer;
        private String ts;
        private String unit;
        /**
         * type is the only int on a line; if it is never set, it goes out as 0.
         */
        private int type;
        /**
         * inNum is text, so a count is sent as typed, for example "5", with no parsing or range
         * check here.
         */
        private String inNum;
        private String position;
        /**
         * warrantyYears is also text, so a value such as "2", or an empty string, is passed on
         * unchanged.
         */
        private String warrantyYears;
        /**
         * oropRemarks and acceRemarks are separate fields, each with its own getter and setter, so
         * writing one never changes the other.
         */
        private String oropRemarks;
        private String acceRemarks;

        public String getMatterId() {
            return matterId;
        }

        public void setMatterId(String matterId) {
            this.matterId = matterId;
        }

        public String getMatterName() {
            return matterName;
        }

        public void setMatterName(String matterName) {
            this.matterName = matterName;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getInNum() {
            return inNum;
        }

        public void setInNum(String inNum) {
            this.inNum = inNum;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getWarrantyYears() {
            return warrantyYears;
        }

        public void setWarrantyYears(String warrantyYears) {
            this.warrantyYears = warrantyYears;
        }

        public String getOropRemarks() {
            return oropRemarks;
        }

        public void setOropRemarks(String oropRemarks) {
            this.oropRemarks = oropRemarks;
        }

        public String getAcceRemarks() {
            return acceRemarks;
        }

        public void setAcceRemarks(String acceRemarks) {
            this.acceRemarks = acceRemarks;
        }
    }
}
