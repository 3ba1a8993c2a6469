/*
 * Keeps per-name warning counts in one process-wide map, reached through getInstance, which the
 * holder class creates on first use. Each name can have two entries: the count under the name
 * itself and a baseline total under the name plus ALL. getWarning shifts the stored count by how
 * far a new total differs from that baseline.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import com.altania.wapp.platform.logmgr.Log;

import java.util.HashMap;
import java.util.Map;

public class WarningSave {

    public Map<String, Integer> warnings;

    public static final String ALL = "all";

    public static WarningSave Instance;

    private static class InstanceHolder {

        public static final WarningSave Instance = new WarningSave();
    }

    private WarningSave() {
        warnings = new HashMap<String, Integer>();
    }

    public static WarningSave getInstance() {
        return InstanceHolder.Instance;
    }

    public void putWarning(String name, int num) {
        warnings.put(name, num);
    }

    public void putAll(String name, int num) {
        warnings.put(name + ALL, num);
    }

    /**
     * Returns -1 when no baseline exists, and getWarning then applies no shift.
     */
    public int getAll(String name) {
        if (warnings.get(name + ALL) != null)
            return warnings.get(name + ALL);
        else
            return -1;
    }

    /**
     * True when the name has no count yet, that is, putWarning has not been called for it.
     */
    public boolean isInit(String name) {
        if (warnings.get(name) == null) {
            return true;
        } else
            return false;
    }

    /**
     * Returns -1 if the name has no count. Otherwise, with count 5 and baseline 10, a total of 12
     * gives 5 + 2 = 7, which is stored and returned. The baseline is not changed here, so calling
     * again with 12 gives 9. A negative result is stored but returned as 0.
     */
    public int getWarning(String name, int num) {
        if (warnings.get(name) == null) {
            return -1;
        }
        int deltaNum = 0;
        if (getAll(name) != -1) {
            deltaNum = num - getAll(name);
        }
        int value = 0;
        if (warnings.get(name) != null) {
            value = warnings.get(name);
            value += deltaNum;
        }
        putWarning(name, value);
        if (value < 0)
            value = 0;
        return value;
    }

    /**
     * Does nothing for an unknown name; the stored count may go below zero.
     */
    public void down(String name, int num) {
        if (warnings.get(name) != null) {
            int value = warnings.get(name);
            warnings.put(name, value - num);
        }
    }

    @Override
    public String toString() {
        String value = "";
        for (Map.Entry<String, Integer> entry : warnings.entrySet()) {
            String line = entry.getKey() + " : " + entry.getValue();
            value += (value.isEmpty() ? "" : ", ") + line;
            Log.i("map values is ", line);
        }
        return value;
    }
}
