/*
 * Fills a lookup table in a static block, so a switch over station state can use the table entry
 * for an enum's ordinal as its case number.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import com.altania.wapp.business.group.StationStateEnum;

// Maps StationStateEnum ordinals to switch case indexes.
class StationStateOrdinalTable {
    /**
     * Sized to the enum's constant count, so every ordinal has a slot; states not set below keep
     * 0.
     */
    static final int[] $SwitchMap$com$altania$wapp$business$group$StationStateEnum = new int[StationStateEnum.values().length];

    static {
        // Each entry has its own try block, so a constant missing at runtime throws
        // NoSuchFieldError only for itself, leaving the other entries filled.
        try {
            $SwitchMap$com$altania$wapp$business$group$StationStateEnum[StationStateEnum.ONLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$group$StationStateEnum[StationStateEnum.BUILDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$group$StationStateEnum[StationStateEnum.UNBUILD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$group$StationStateEnum[StationStateEnum.MERGER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
