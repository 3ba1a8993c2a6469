/*
 * Body of requisition/audit (EXPORT_AUDIT, 3017), sent as JSON (Gson field names): the application
 * serial number, pass or reject, the reject reason, the 720 token and the audited spare lines (ItemsBean,
 * one line each).
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import java.util.List;

/**
 * Gson serializes the private fields, and only setters reach them, so each field name is a JSON
 * key of the request and renaming one changes what the server receives.
 */
public class SpareExportPassInfo {
    private String serialNum;
    /**
     * Left unset, pass stays false, so a body built without setPass carries a rejection.
     */
    private boolean pass;
    private String dismissReason;
    private String token720;
    private List<ItemsBean> items;

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    /**
     * The reason is sent alongside pass whatever its value; nothing here ties a reason to a
     * rejection.
     */
    public void setDismissReason(String dismissReason) {
        this.dismissReason = dismissReason;
    }

    public void setToken720(String token720) {
        this.token720 = token720;
    }

    /**
     * Keeps the caller's list itself, not a copy, so lines added or changed after this call still
     * reach the body when it is serialized.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One audited line; applyNum and factualInum are strings here although the detail reply reads
     * them as int, so a value copied from SpareExportSingleInfo needs converting, for example 3 to
     * "3".
     */
    public static class ItemsBean {
        private String rid;
        private String serialNum;
        private String materialNum;
        private String materialName;
        private String typeSpecification;
        private String unit;
        private String applyNum;
        private String factualInum;
        private String effectType;
        private String remarks;

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setMaterialNum(String materialNum) {
            this.materialNum = materialNum;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setTypeSpecification(String typeSpecification) {
            this.typeSpecification = typeSpecification;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setApplyNum(String applyNum) {
            this.applyNum = applyNum;
        }

        public void setFactualInum(String factualInum) {
            this.factualInum = factualInum;
        }

        public void setEffectType(String effectType) {
            this.effectType = effectType;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
