package com.altania.wapp.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Creates the WeChat api object the menus and the share dialog register the app with.
 */
public class CreateWXAPIObj
{
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
    {
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }

    public static IWXAPI getWXAPIObj(Context context, String appId, boolean checkSignature)
    {
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }
}
