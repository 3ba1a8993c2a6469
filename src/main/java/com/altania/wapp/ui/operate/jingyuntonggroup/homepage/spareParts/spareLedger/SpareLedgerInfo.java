/*
 * Reply of spareParts/findLedgers (FIND_LEDGERS, 3010): one page of the spare stock ledger, read
 * from the reply's "listInfo" array. Each entry is the stock of one spare type at one station,
 * with the spare's description (and image path) in "spare".
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareLedger;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * listInfo is replaced on each successful parse, not appended to, so entries from earlier pages
 * are not kept here.
 */
public class SpareLedgerInfo extends UniformRetMsg {
    private List<ListInfoBean> listInfo;

    /**
     * Reads the common reply fields through super first, and only when that succeeds fills
     * listInfo; the TypeToken carries the element type, because a plain List.class would make Gson
     * produce maps rather than ListInfoBean entries.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (!super.parseJson(jsonObject)) {
            return false;
        }
        // A missing or non-array "listInfo" throws and leaves parseJson.
        listInfo = CommonGsonStore.instance.gson.fromJson(jsonObject.getJSONArray("listInfo").toString(),
                new TypeToken<List<ListInfoBean>>() {}.getType());
        // true means listInfo holds the parsed array; an empty array gives an empty list, not
        // null.
        return true;
    }

    /**
     * Null until a parse succeeds; a later failed common parse leaves the earlier list in place.
     */
    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    /**
     * The counts are int fields filled by Gson, so a count missing from the entry reads as 0, the
     * same as a real zero.
     */
    public static class ListInfoBean {
        private int id;
        private String sname;
        /**
         * Null when the entry has no "spare" object, so reading its image or name needs a check
         * first.
         */
        private SpareBean spare;
        private int availableStock;
        private int safetyStock;
        private int warehousing;
        private int callOutCount;
        private int selfUseCount;
        private int scrapCount;
        private int outOfStock;
        private int repairCount;
        private int sendApp;

        public int getId() {
            return id;
        }

        public String getSname() {
            return sname;
        }

        public SpareBean getSpare() {
            return spare;
        }

        public int getAvailableStock() {
            return availableStock;
        }

        public int getSafetyStock() {
            return safetyStock;
        }

        public int getWarehousing() {
            return warehousing;
        }

        public int getCallOutCount() {
            return callOutCount;
        }

        public int getSelfUseCount() {
            return selfUseCount;
        }

        public int getScrapCount() {
            return scrapCount;
        }

        public int getOutOfStock() {
            return outOfStock;
        }

        public int getRepairCount() {
            return repairCount;
        }

        public int getSendApp() {
            return sendApp;
        }

        /** The spare type: code, name, model, unit, parent device and image path. */
        public static class SpareBean {
            /**
             * image is the path string as the reply gives it; nothing here resolves it to a file
             * or URL.
             */
            private String code;
            private String name;
            private String model;
            private String unit;
            private String parentDeviceName;
            private String parentDeviceModel;
            private String image;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getModel() {
                return model;
            }

            public String getUnit() {
                return unit;
            }

            public String getParentDeviceName() {
                return parentDeviceName;
            }

            public String getParentDeviceModel() {
                return parentDeviceModel;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
