/*
 * Decides whether a keyword matches a text split into units, each either a Chinese character with
 * candidate pinyin spellings or a run of other text, and records which part of the source matched.
 * matchPinyinUnits first tries a plain case-insensitive substring search, then runs
 * findPinyinUnits from every unit index in turn. findPinyinUnits dispatches on the unit kind and
 * backtracks through the helpers: each step consumes part of the shared keywordRemaining buffer
 * and appends to matchedKeyword before recursing on the next unit. When that recursion fails, the
 * helpers put both buffers back, so other spellings and start points see the state they began
 * with.
 */
package com.altania.wapp.platform.search;

import android.annotation.SuppressLint;

import java.util.List;
import java.util.Locale;

/**
 * 匹配：针对分词后的中文集合与关键字
 * 
 */
@SuppressLint("DefaultLocale")
public class QwertyMatchPinyinUnits {

    /**
     * 判断是否为空
     * 
     * @param pinyinUnits
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @return 为空则返回true,不为空则返回false
     */
    private static boolean isFindNull(List<PinyinUnit> pinyinUnits, String keyword, StringBuffer keywordRemaining,
            StringBuffer matchedKeyword) {
        // Any null argument makes findPinyinUnits report no match instead of throwing.
        if (pinyinUnits == null || keyword == null || keywordRemaining == null || matchedKeyword == null) {
            return true;
        }
        return false;
    }

    /**
     * 拼音被完全匹配后继续匹配下一个汉字，失败时恢复
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @param baseUnit
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindNoPure(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex, String keyword,
            StringBuffer keywordRemaining, StringBuffer matchedKeyword, PinyinBaseUnit baseUnit) {
        if (findPinyinUnits(pinyinUnits, pinyinUnitIndex + 1, 0, keyword, keywordRemaining, matchedKeyword)) {
            return true;
        } else {
            // Undo the consume from the full-text branch of isFindNoPurePinyin: the unit's whole
            // text goes back to the front of the remaining keyword, and as many trailing
            // characters leave matchedKeyword as were appended there.
            keywordRemaining.insert(0, baseUnit.getPinyin());
            matchedKeyword.delete(matchedKeyword.length() - (baseUnit.getPinyin().length()), matchedKeyword.length());
        }
        return false;
    }

    /**
     * 拼音只匹配了一个首字母
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @param baseUnit
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindPureFirstChar(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex, String keyword,
            StringBuffer keywordRemaining, StringBuffer matchedKeyword, PinyinBaseUnit baseUnit) {
        if (findPinyinUnits(pinyinUnits, pinyinUnitIndex + 1, 0, keyword, keywordRemaining, matchedKeyword)) {
            return true;
        } else {
            // Undo the single-letter consume: the spelling's first letter returns to the keyword
            // front, and the one source character recorded for it is removed.
            keywordRemaining.insert(0, baseUnit.getPinyin().charAt(0));
            matchedKeyword.deleteCharAt(matchedKeyword.length() - 1);
        }
        return false;
    }

    /**
     * 拼音完全匹配
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @param baseUnit
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindPureFullSpelling(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex, String keyword,
            StringBuffer keywordRemaining, StringBuffer matchedKeyword, PinyinBaseUnit baseUnit) {
        if (findPinyinUnits(pinyinUnits, pinyinUnitIndex + 1, 0, keyword, keywordRemaining, matchedKeyword)) {
            return true;
        } else {
            // The whole spelling returns to the keyword, but only one character leaves
            // matchedKeyword, because isFindPurePinyin records a single source character for a
            // pinyin unit however long its spelling is.
            keywordRemaining.insert(0, baseUnit.getPinyin());
            matchedKeyword.deleteCharAt(matchedKeyword.length() - 1);
        }
        return false;
    }

    /**
     * 当前拼音不匹配，尝试同一汉字的下一个拼音
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param pinyinBaseUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindPureMismatch(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex,
            int pinyinBaseUnitIndex, String keyword, StringBuffer keywordRemaining, StringBuffer matchedKeyword) {
        // Nothing was consumed for the failed spelling, so no undo is needed; this moves to the
        // unit's next candidate spelling, and findPinyinUnits returns false once all of them have
        // been tried.
        return findPinyinUnits(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex + 1, keyword, keywordRemaining,
                matchedKeyword);
    }

    /**
     * 汉字不匹配
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param pinyinBaseUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindNoPureMismatch(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex,
            int pinyinBaseUnitIndex, String keyword, StringBuffer keywordRemaining, StringBuffer matchedKeyword) {
        // Same retry of the next spelling index, for a non-pinyin unit; neither buffer was changed
        // first, so neither is restored.
        if (findPinyinUnits(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex + 1, keyword, keywordRemaining,
                matchedKeyword)) {
            return true;
        }
        return false;
    }

    /**
     * 拼音的后缀部分与关键字开头匹配后，继续匹配下一个汉字，失败时恢复
     * 
     * @param pinyinUnits 被匹配对象（分词后的汉字）
     * @param pinyinUnitIndex 分词后的汉字索引
     * @param keyword 需要匹配的关键字
     * @param keywordRemaining 返回，匹配后剩余的关键字
     * @param matchedKeyword 返回，匹配成功的部分
     * @param baseUnit 拼音
     * @param startIndex 拼音中开始匹配的位置
     * @param firstChar 拼音中被匹配的部分
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindNoChAndCh(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex, String keyword,
            StringBuffer keywordRemaining, StringBuffer matchedKeyword, PinyinBaseUnit baseUnit, int startIndex,
            String firstChar) {
        if (findPinyinUnits(pinyinUnits, pinyinUnitIndex + 1, 0, keyword, keywordRemaining, matchedKeyword)) {
            return true;
        } else {
            // substring(startIndex) equals firstChar here, so the suffix consumed in the suffix
            // loop of isFindNoPurePinyin is put back exactly and its length is removed from
            // matchedKeyword.
            keywordRemaining.insert(0, baseUnit.getPinyin().substring(startIndex));
            matchedKeyword.delete(matchedKeyword.length() - (firstChar.length()), matchedKeyword.length());
        }
        return false;
    }

    /**
     * 非拼音单元的匹配处理
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param pinyinBaseUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @param rest
     * @param unit
     * @param baseUnit
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindNoPurePinyin(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex,
            int pinyinBaseUnitIndex, String keyword, StringBuffer keywordRemaining, StringBuffer matchedKeyword,
            String rest, PinyinUnit unit, PinyinBaseUnit baseUnit) {
        // 1. 如果关键字剩余部分能包括在匹配的拼音里面，则表示匹配成功
        if (baseUnit.getPinyin().startsWith(rest)) {
            // The remaining keyword is a prefix of this unit's text, so the match ends inside this
            // unit and the same number of source characters from the unit's start are recorded;
            // e.g. text "abcd" with rest "ab" records two characters and clears the keyword.
            matchedKeyword.append(keyword.substring(unit.getStartPosition(),
                    unit.getStartPosition() + rest.length() + 0));
            keywordRemaining.delete(0, keywordRemaining.length());

            return true;
        }
        // 完全匹配
        if (rest.startsWith(baseUnit.getPinyin())) {
            // The unit's text is fully used and some keyword is left over, so that many keyword
            // characters are consumed and that many source characters recorded, then the match
            // must finish on the next unit.
            keywordRemaining.delete(0, baseUnit.getPinyin().length());
            matchedKeyword.append(keyword.substring(unit.getStartPosition(),
                    unit.getStartPosition() + baseUnit.getPinyin().length() + 0));

            if (isFindNoPure(pinyinUnits, pinyinUnitIndex, keyword, keywordRemaining, matchedKeyword, baseUnit)) {
                return true;
            }
        } else {
            // Once earlier units have matched, the keyword has to continue at this unit's start,
            // so no match in the middle of the text is tried here; only the unit's next spelling
            // index is.
            if (matchedKeyword.length() > 0) {
                if (isFindNoPureMismatch(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex, keyword, keywordRemaining,
                        matchedKeyword)) {
                    return true;
                }
            } else {
                // Reached when nothing has been recorded yet, i.e. at the first unit of an
                // attempt, where the keyword may lie anywhere inside the unit's text; e.g. text
                // "xabcx" with rest "abc" gives pos 1 and records source characters start+1 to
                // start+4.
                if (baseUnit.getPinyin().contains(rest)) {
                    int pos = baseUnit.getPinyin().indexOf(rest);
                    matchedKeyword.append(keyword.substring(unit.getStartPosition() + pos, pos
                            + unit.getStartPosition() + rest.length()));
                    keywordRemaining.delete(0, keywordRemaining.length());

                    return true;
                }
                int length = baseUnit.getPinyin().length();
                String firstChar;

                // Otherwise each suffix of the text, longest first, is tried as the keyword's
                // beginning, continuing into the next unit; e.g. text "abc" with rest "bcde": i=0
                // "abc" fails, i=1 "bc" matches and leaves "de", and if that fails the suffix is
                // restored and the loop goes on.
                for (int i = 0; i < length; i++) {
                    firstChar = baseUnit.getPinyin().substring(i);
                    if (rest.startsWith(firstChar)) {
                        keywordRemaining.delete(0, firstChar.length());
                        matchedKeyword.append(keyword.substring(unit.getStartPosition() + i,
                                unit.getStartPosition() + i + firstChar.length()));

                        if (isFindNoChAndCh(pinyinUnits, pinyinUnitIndex, keyword, keywordRemaining, matchedKeyword,
                                baseUnit, i, firstChar)) {
                            return true;
                        }
                    }
                }
                // No suffix led to a full match, so fall back to the unit's next spelling index.
                if (isFindNoPureMismatch(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex, keyword, keywordRemaining,
                        matchedKeyword)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 拼音单元的匹配处理
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param pinyinBaseUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @param rest
     * @param unit
     * @param baseUnit
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean isFindPurePinyin(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex,
            int pinyinBaseUnitIndex, String keyword, StringBuffer keywordRemaining, StringBuffer matchedKeyword,
            String rest, PinyinUnit unit, PinyinBaseUnit baseUnit) {
        // 1.如果关键字剩余部分的首字母和拼音的首字母相同
        if (rest.startsWith(String.valueOf(baseUnit.getPinyin().charAt(0)))) {
            // Initial-letter match, where one keyword letter stands for this character; e.g. units
            // 中(zhong) 国(guo) with keyword "zg": 'z' is consumed and 中 recorded, the next unit
            // consumes 'g', and the empty remainder returns true.
            keywordRemaining.delete(0, 1);

            matchedKeyword.append(keyword.charAt(unit.getStartPosition()));
            if (isFindPureFirstChar(pinyinUnits, pinyinUnitIndex, keyword, keywordRemaining, matchedKeyword, baseUnit)) {
                return true;
            }
        }
        // 2.如果关键字剩余部分能包括在匹配的拼音里面，则表示匹配成功
        if (baseUnit.getPinyin().startsWith(rest)) {
            // The whole remainder is a prefix of this spelling, e.g. rest "zho" for "zhong", so
            // the match ends on this character.
            matchedKeyword.append(keyword.charAt(unit.getStartPosition()));
            keywordRemaining.delete(0, keywordRemaining.length());
            return true;
        }
        // 3.如果拼音完全匹配则继续匹配下一个汉字
        if (rest.startsWith(baseUnit.getPinyin())) {
            // Full-spelling match, reached after the initial-letter route and the prefix check
            // have failed; e.g. rest "zhongguo" loses "zhong" here and leaves "guo" for the next
            // unit.
            keywordRemaining.delete(0, baseUnit.getPinyin().length());

            matchedKeyword.append(keyword.charAt(unit.getStartPosition()));
            if (isFindPureFullSpelling(pinyinUnits, pinyinUnitIndex, keyword, keywordRemaining, matchedKeyword,
                    baseUnit)) {
                return true;
            }
        } else {
            // The spelling doesn't fit at all, so the character's next candidate spelling is
            // tried.
            if (isFindPureMismatch(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex, keyword, keywordRemaining,
                    matchedKeyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找到匹配的字符串
     * 
     * @param pinyinUnits
     * @param pinyinUnitIndex
     * @param pinyinBaseUnitIndex
     * @param keyword
     * @param keywordRemaining
     * @param matchedKeyword
     * @return 匹配成功则返回true，不成功则返回false
     */
    private static boolean findPinyinUnits(List<PinyinUnit> pinyinUnits, int pinyinUnitIndex,
            int pinyinBaseUnitIndex, String keyword, StringBuffer keywordRemaining, StringBuffer matchedKeyword) {
        if (isFindNull(pinyinUnits, keyword, keywordRemaining, matchedKeyword)) {
            return false;
        }
        // Snapshot of the remaining keyword; the helpers compare against this string while they
        // edit the buffer itself.
        String rest = keywordRemaining.toString();
        // 情况一：关键字已全部匹配，返回成功
        if (rest.length() <= 0) {
            // Checked before the unit index bound, so a keyword fully consumed by the last unit
            // still succeeds when the recursion steps past the end of the list.
            return true;
        }

        if (pinyinUnitIndex >= pinyinUnits.size()) {
            return false;
        }

        PinyinUnit unit = pinyinUnits.get(pinyinUnitIndex);
        // 情况二：遍历完一个汉字的所有拼音，仍匹配不成功
        if (pinyinBaseUnitIndex >= unit.getPinyinBaseUnitIndex().size()) {
            return false;
        }

        // unit.getPinyinBaseUnitIndex() holds the unit's candidate spellings, and
        // pinyinBaseUnitIndex selects the one this call tries.
        PinyinBaseUnit baseUnit = unit.getPinyinBaseUnitIndex().get(pinyinBaseUnitIndex);
        // 情况三：根据是否为拼音单元分别匹配
        if (unit.isPinyin()) {
            if (isFindPurePinyin(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex, keyword, keywordRemaining,
                    matchedKeyword, rest, unit, baseUnit)) {
                return true;
            }
        } else {
            if (isFindNoPurePinyin(pinyinUnits, pinyinUnitIndex, pinyinBaseUnitIndex, keyword, keywordRemaining,
                    matchedKeyword, rest, unit, baseUnit)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动匹配
     * 
     * @param pinYinUnits 被匹配对象（分词后的汉字）
     * @param source 被匹配对象数据源
     * @param keyword 关键字
     * @param matchedKeyword 返回，匹配成功的部分
     * @return 匹配成功则返回true，不成功则返回false
     */
    @SuppressLint("DefaultLocale")
    public static boolean matchPinyinUnits(List<PinyinUnit> pinYinUnits, String source, String keyword,
            StringBuffer matchedKeyword) {
        // source must not be null; it is used without a check below.
        if (pinYinUnits == null || keyword == null || matchedKeyword == null) {
            return false;
        }
        // Holds the part of the lowered keyword still to match; it is reset for each start unit.
        StringBuffer keywordRemainingTemp = new StringBuffer();

        // clear matchedKeyword
        matchedKeyword.delete(0, matchedKeyword.length());

        // 为了降低损耗，当大小写等同等内容全部包括在source就不必利用拼音去匹配
        // Locale.getDefault():获取当地的 JVM 默认的 Locale 值。
        keyword = keyword.toLowerCase(Locale.getDefault());// 将所有的字母转换为小写

        // 判断关键字是否被source所包含
        int index = source.toLowerCase().indexOf(keyword);

        // Fast path: the match is copied from source itself, so it keeps source's case; e.g.
        // source "HelloWorld" with keyword "LOW" lowers to "low", is found at 3, and records
        // "loW".
        if (index > -1) {
            // 提取被匹配的部分
            matchedKeyword.append(source.substring(index, index + keyword.length()));
            return true;
        } else {

            // 从每个分解的汉字开始寻找
            int pinyinUnitsIndex = 0;
            int size = pinYinUnits.size();
            // Every unit is tried as the start of the match; both buffers are cleared and the
            // keyword reloaded each time, so a failed attempt leaves nothing behind.
            for (pinyinUnitsIndex = 0; pinyinUnitsIndex < size; pinyinUnitsIndex++) {
                matchedKeyword.delete(0, matchedKeyword.length());
                keywordRemainingTemp.delete(0, keywordRemainingTemp.length());
                keywordRemainingTemp.append(keyword);

                // source is passed as findPinyinUnits' keyword argument: unit start positions
                // index into it, so recorded matches are source characters, while
                // keywordRemainingTemp carries the lowered keyword.
                if (findPinyinUnits(pinYinUnits, pinyinUnitsIndex, 0, source, keywordRemainingTemp, matchedKeyword)) {
                    return true;
                }
            }
        }

        return false;
    }
}
