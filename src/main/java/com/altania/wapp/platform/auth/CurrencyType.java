package com.altania.wapp.platform.auth;

/**
 * Station currency as appMultiLanguage/getCurrencyType reports it (currencyUnit), with its sign.
 */
public enum CurrencyType {
    RMB(1, "¥"),
    USD(2, "$"),
    EUR(3, "€"),
    GBP(4, "£"),
    JPY(5, "JP¥");

    private final int code;

    private final String currencyFlag;

    CurrencyType(int code, String currencyFlag) {
        this.code = code;
        this.currencyFlag = currencyFlag;
    }

    /** The currency of a currencyUnit code; an unknown code counts as RMB. */
    public static CurrencyType parseString(int code) {
        for (CurrencyType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return RMB;
    }

    public String getCurrencyFlag() {
        return currencyFlag;
    }
}
