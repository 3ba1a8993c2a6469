// Stand-in for com.umeng.update.UpdateResponse (Umeng auto-update SDK, discontinued): what the update server says about a new version.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String updateLog;
    public String version;
    public boolean delta;
    public boolean display_ads;
    public String new_md5;
    public String origin;
    public String patch_md5;
    public String path;
    public String proto_ver;
    public String size;
    public String target_size;
}
