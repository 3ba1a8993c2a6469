package com.altania.wapp.ui.common.Gson;

import com.google.gson.Gson;

/**
 * The one Gson instance the spare-parts screens share.
 */
public enum CommonGsonStore {
    instance;

    public final Gson gson = new Gson();
}
