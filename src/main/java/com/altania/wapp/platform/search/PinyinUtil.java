/*
 * Splits a name into PinyinUnit entries for searching. Each character in the ideograph range that
 * pinyin4j can spell becomes its own unit, holding its distinct lower-case spellings without tones
 * (ü written as v). Every maximal run of other characters, including ideographs that have no
 * spelling, becomes one unit holding the run in lower case. getFirstLetter reads the first
 * spelling of the first unit. FORMAT is configured once in the static block and shared by every
 * call.
 */
package com.altania.wapp.platform.search;

import com.altania.wapp.platform.logmgr.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Splits names into pinyin units for the station searches (pinyin4j gives the spellings).
 */
public class PinyinUtil {
    private static final String TAG = "PinyinUtil";

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** True for a CJK unified ideograph. */
    public static boolean isKanji(char c) {
        // Ideographs outside this range go into the runs of other characters.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Appends the units of text to units: one unit per Chinese character with each distinct
     * spelling, one unit per run of other characters (lower-cased).
     */
    public static void chineseStringToPinyinUnit(String text, List<PinyinUnit> units) {
        if (text == null || units == null) {
            return;
        }
        // run gathers consecutive characters that have no spelling. runStart is set only when run
        // is empty, so it marks the first character of the current run.
        StringBuffer run = new StringBuffer();
        int runStart = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] spellings = null;
            if (isKanji(c)) {
                try {
                    // A null result and a caught exception both leave spellings null, so the
                    // character joins the run like any other character.
                    spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (Exception e) {
                    Log.e(TAG, "chineseStringToPinyinUnit", e);
                }
            }
            if (spellings == null || spellings.length == 0) {
                if (run.length() == 0) {
                    runStart = i;
                }
                run.append(c);
                continue;
            }
            // The pending run is flushed before the spelled unit, which keeps units in text order.
            // For "A" followed by an ideograph and then "1", the result is "a" at 0, the spelled
            // unit at 1 and "1" at 2.
            addRun(units, run, runStart);
            PinyinUnit unit = new PinyinUnit(true, i);
            // Removing tones can make several readings identical. The LinkedHashSet drops the
            // repeats and keeps first-seen order, so the first spelling stays the one
            // getFirstLetter uses.
            Set<String> distinct = new LinkedHashSet<String>();
            for (String spelling : spellings) {
                distinct.add(spelling);
            }
            for (String spelling : distinct) {
                unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit(spelling));
            }
            units.add(unit);
        }
        // Flushes a run that reaches the end of the text.
        addRun(units, run, runStart);
    }

    /**
     * Does nothing when run is empty. The buffer is cleared afterwards, and the caller relies on
     * this because runStart is reset only when run is empty.
     */
    private static void addRun(List<PinyinUnit> units, StringBuffer run, int start) {
        if (run.length() > 0) {
            PinyinUnit unit = new PinyinUnit(false, start);
            // Locale.ENGLISH keeps the lower-casing the same whatever the device locale is.
            unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit(run.toString().toLowerCase(Locale.ENGLISH)));
            units.add(unit);
            run.delete(0, run.length());
        }
    }

    /** Upper-case first letter of the first spelling ("#" when there is none). */
    public static String getFirstLetter(List<PinyinUnit> units) {
        if (units == null || units.isEmpty() || units.get(0).getPinyinBaseUnitIndex().isEmpty()) {
            return "#";
        }
        String pinyin = units.get(0).getPinyinBaseUnitIndex().get(0).getPinyin();
        // The first unit may be a run, so the result can also be a digit or a symbol, such as "1".
        return pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
    }
}
