/*
 * The auth mode AuthMgr passes with each request; each constant carries a display name.
 */
package com.altania.wapp.platform.auth;

/**
 * Application Authentication Mode
 */
public enum AuthMode {
    DEMO("Demo"), RELASE("Release");

    final String mModeName;

    private AuthMode(String name) {
        mModeName = name;
    }

    public String getModeName() {
        return this.mModeName;
    }
}
