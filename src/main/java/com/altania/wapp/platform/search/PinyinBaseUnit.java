package com.altania.wapp.platform.search;

/**
 * One spelling of a unit: a pinyin of a Chinese character, or the lower-case text of a run of
 * other characters.
 */
public class PinyinBaseUnit {
    private String pinyin;

    public PinyinBaseUnit(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }
}
