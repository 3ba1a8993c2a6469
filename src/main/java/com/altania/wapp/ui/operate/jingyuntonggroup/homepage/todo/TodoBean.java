/*
 * Wraps either an import or an export to-do record together with the item type that the adapter
 * uses, through getItemType, to choose a layout.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.todo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportListInfo;

public class TodoBean implements MultiItemEntity {
    private int itemType;
    private SpareImportListInfo.ListInfoBean importBean;
    private SpareExportListInfo.ListInfoBean exportBean;

    /**
     * Each typed constructor fills only one bean and leaves the other null, so readers must check
     * the bean that matches the type.
     */
    public TodoBean(int itemType, SpareImportListInfo.ListInfoBean importBean) {
        this.itemType = itemType;
        this.importBean = importBean;
    }

    public TodoBean(int itemType, SpareExportListInfo.ListInfoBean exportBean) {
        this.itemType = itemType;
        this.exportBean = exportBean;
    }

    /**
     * This constructor and the type-only one leave both beans null until a setter fills one.
     */
    public TodoBean() {
    }

    public SpareImportListInfo.ListInfoBean getImportBean() {
        return importBean;
    }

    public void setImportBean(SpareImportListInfo.ListInfoBean importBean) {
        this.importBean = importBean;
    }

    public SpareExportListInfo.ListInfoBean getExportBean() {
        return exportBean;
    }

    public void setExportBean(SpareExportListInfo.ListInfoBean exportBean) {
        this.exportBean = exportBean;
    }

    public TodoBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Changing the type does not swap the beans, so it must match the bean that is set.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;

    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
