package com.altania.wapp.business.patrol.entity;

import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The result of one patrol object sent by appGis/completeAnnexObj: base info (sId, taskId,
 * annexObjId, annexRemark, annexResult), the steps, the item results and the folder of the
 * attached pictures, which is zipped into PATROL_ATTACH_ZIP_PATH before the upload.
 */
public class PatrolReport {
    /** Folder of the zipped patrol attachments. */
    public static final String PATROL_ATTACH_ZIP_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "FusionSolar" + File.separator + "Picture"
            + File.separator + "Giszip";

    private Map<String, String> baseInfo;

    private List<PatrolStep> steps;

    private List<PatrolItem> items;

    private String attachsFile;

    public Map<String, String> getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(Map<String, String> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<PatrolStep> getSteps() {
        return steps;
    }

    public void setSteps(List<PatrolStep> steps) {
        this.steps = steps;
    }

    public List<PatrolItem> getItems() {
        return items;
    }

    public void setItems(List<PatrolItem> items) {
        this.items = items;
    }

    public String getAttachsFile() {
        return attachsFile;
    }

    public void setAttachsFile(String attachsFile) {
        this.attachsFile = attachsFile;
    }
}
