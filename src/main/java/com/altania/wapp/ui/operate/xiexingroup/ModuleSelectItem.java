/*
 * One home card of the group home as ModuleSelectActivity lists it: the module id that is stored in
 * the saved order string ("1".."6"), its label and its icon drawable.
 */
package com.altania.wapp.ui.operate.xiexingroup;

public class ModuleSelectItem {
    private String id;
    private String name;
    private int img;

    public ModuleSelectItem(String id, String name, int img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
