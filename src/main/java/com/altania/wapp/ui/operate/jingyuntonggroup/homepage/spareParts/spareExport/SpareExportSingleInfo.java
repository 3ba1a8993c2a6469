/*
 * Reply of requisition/detail (GET_EXPORT_SINGLE, 3014): one out-bound (export) application with
 * its header fields and item rows, read from the reply's "data" object. Used to refill the
 * application form (SpareEMAddAdapter.setData) and to show it for auditing (SpareEMCheckActivityJyt).
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;

import org.json.JSONObject;

import java.util.List;

/**
 * Filled by parseJson from a reply object; getData stays null until a parse gets past the common
 * fields.
 */
public class SpareExportSingleInfo extends UniformRetMsg {
    private DataBean data;

    /**
     * Lets UniformRetMsg read the common reply fields first and maps "data" only when that
     * succeeds; an empty "data" object still gives a DataBean, with null strings, zero numbers and
     * null items.
     */
    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        // On a failed common parse, data is not touched: it keeps its earlier value, which is null
        // on a fresh object, and the caller gets false.
        if (!super.parseJson(obj)) {
            return false;
        }
        // A missing or non-object "data" throws and leaves parseJson.
        data = CommonGsonStore.instance.gson.fromJson(obj.getJSONObject(KEY_DATA).toString(), DataBean.class);
        // Reached only after Gson has built the DataBean from a JSON object, so true means getData
        // is not null.
        return true;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Header of the application: serial number, the in-station (where the spares leave from), the
     * applying station, required date (millis) and the receiver and auditor.
     */
    public static class DataBean {
        /**
         * Gson fills these private fields by name from the "data" keys; a key with no matching
         * field is dropped, and a field with no key keeps its default.
         */
        private String serialNum;
        private String inSid;
        private String inSname;
        private String applySid;
        private String applySname;
        /**
         * Absent from the reply, requiredTime reads as 0, which is the epoch rather than "no
         * date".
         */
        private long requiredTime;
        private String receiverName;
        private String auditorId;
        private String auditorName;
        private List<ItemsBean> items;

        public String getSerialNum() {
            return serialNum;
        }

        public String getInSid() {
            return inSid;
        }

        public String getInSname() {
            return inSname;
        }

        public String getApplySid() {
            return applySid;
        }

        public String getApplySname() {
            return applySname;
        }

        public long getRequiredTime() {
            return requiredTime;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getAuditorId() {
            return auditorId;
        }

        public String getAuditorName() {
            return auditorName;
        }

        /**
         * Null when the reply has no "items" and empty for an empty array, so callers iterating it
         * meet two different cases.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        /** One spare line of the application. */
        public static class ItemsBean {
            private String rid;
            private String serialNum;
            private String materialNum;
            private String materialName;
            private String code;
            private String typeSpecification;
            private String unit;
            /**
             * The counts are int, so a JSON number with a fraction or a non-numeric string makes
             * the Gson parse throw out of parseJson.
             */
            private int applyNum;
            private String effectType;
            private int factualInum;
            private int acceNum;
            private int exitsNum;
            private String remarks;

            public String getRid() {
                return rid;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public String getMaterialNum() {
                return materialNum;
            }

            public String getMaterialName() {
                return materialName;
            }

            public String getCode() {
                return code;
            }

            public String getTypeSpecification() {
                return typeSpecification;
            }

            public String getUnit() {
                return unit;
            }

            public int getApplyNum() {
                return applyNum;
            }

            public String getEffectType() {
                return effectType;
            }

            public int getFactualInum() {
                return factualInum;
            }

            public int getAcceNum() {
                return acceNum;
            }

            public int getExitsNum() {
                return exitsNum;
            }

            public String getRemarks() {
                return remarks;
            }

            /**
             * This is the only setter on a line, so remarks can be edited in place on a parsed
             * item while every other value stays as the reply gave it.
             */
            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }
}
