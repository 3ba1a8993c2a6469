package com.altania.wapp.business.common;

/**
 * Return codes of the server answers ("retCode", a number) and of the local request layer.
 * Server codes are zero or positive; the request layer's own codes (no answer from the server)
 * are negative. Unknown numbers map to INVALID_RET.
 */
public enum ServerRet
{
    OK(0, "success"),
    USERNAME_OR_PASSWORD_ERROR(1, "user name or password error"),
    ACCOUNT_LOCKED(2, "account locked"),
    CANNOT_LOGIN(3, "user cannot login"),
    ILLEGAL_USERNAME(4, "illegal user name"),
    USERNAME_CONFLICT(5, "user name conflict"),
    ILLEGAL_PASSWORD(6, "illegal password"),
    USER_NOT_LOGIN(7, "user not login"),
    USED_PASSWORD(8, "password used before"),
    SAME_PASSWORD(9, "new password same as old"),
    USER_DISABLED(10, "user disabled"),
    MTR_DUPLICATE_ESN_CODE(11, "duplicate device serial number (ESN)"),
    UNAUTHORIZED(401, "unauthorized"),
    NOTFOUND(404, "not found"),
    INVALID_RET(-1, "invalid return code"),
    ILLEGAL_STATE_EXCEPTION(-2, "illegal state exception"),
    CLIENT_ABORT_REQUEST(-3, "client abort request"),
    JSON_EXCEPTION(-4, "json exception"),
    IO_EXCEPTION(-5, "io exception"),
    CLIENT_PROTOCOL_EXCEPTION(-6, "client protocol exception");

    private final long mRetCode;

    private final String mMessage;

    ServerRet(long retCode, String message)
    {
        mRetCode = retCode;
        mMessage = message;
    }

    public long getRetCode()
    {
        return mRetCode;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public static ServerRet parseString(long retCode)
    {
        for (ServerRet ret : values())
        {
            if (ret.mRetCode == retCode)
            {
                return ret;
            }
        }
        return INVALID_RET;
    }
}
