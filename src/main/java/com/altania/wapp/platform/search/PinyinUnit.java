package com.altania.wapp.platform.search;

import java.util.ArrayList;
import java.util.List;

/**
 * One unit of a split name: a Chinese character with all its pinyin spellings (isPinyin true), or
 * a run of other characters with its text as the one spelling. startPosition is where the unit
 * begins in the name.
 */
public class PinyinUnit {
    private final boolean pinyin;

    private final int startPosition;

    private final List<PinyinBaseUnit> pinyinBaseUnitIndex = new ArrayList<PinyinBaseUnit>();

    public PinyinUnit(boolean pinyin, int startPosition) {
        this.pinyin = pinyin;
        this.startPosition = startPosition;
    }

    public boolean isPinyin() {
        return pinyin;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /** The spellings of this unit. */
    public List<PinyinBaseUnit> getPinyinBaseUnitIndex() {
        return pinyinBaseUnitIndex;
    }
}
