package com.altania.wapp.platform.language;

import android.content.Context;

import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.common.WApplication;

import java.util.Locale;

/**
 * Picks the language helper (LocaleZh, LocaleJa, LocaleEn) for the app's current language.
 */
public class WappLanguage {

    private static String language() {
        Context context = WApplication.getContext();
        Locale locale = context == null ? null : context.getResources().getConfiguration().locale;
        return (locale == null ? Locale.getDefault() : locale).getLanguage();
    }

    public static boolean isEnglish() {
        return "en".equals(language());
    }

    /**
     * True for values of ten thousand and more: they are shown as they are, smaller ones go
     * through numberFormatToUnit.
     */
    public static boolean isGtTenThousand(double value) {
        return !LocaleZh.isLtTenHundred(value);
    }

    /** The value split into number and unit word (ten thousand, million ...) of the language. */
    public static String[] numberFormatToUnit(Context context, double value) {
        String lang = language();
        if ("zh".equals(lang)) {
            return LocaleZh.numberFormatToUnit2(context, value);
        }
        if ("ja".equals(lang)) {
            return LocaleJa.numberFormatToUnit2(context, value);
        }
        return LocaleEn.numberFormatToUnit2(context, value);
    }

    /** Index of the day column in the system date picker: y-m-d in Chinese and Japanese, else m-d-y. */
    public static int getDayPos() {
        String lang = language();
        return "zh".equals(lang) || "ja".equals(lang) ? 2 : 1;
    }

    /** The group's name in the language. */
    public static String getGroupName(GroupInfoKpi groupInfo) {
        String lang = language();
        if ("zh".equals(lang)) {
            return LocaleZh.getGroupName(groupInfo);
        }
        if ("ja".equals(lang)) {
            return LocaleJa.getGroupName(groupInfo);
        }
        return LocaleEn.getGroupName(groupInfo);
    }
}
