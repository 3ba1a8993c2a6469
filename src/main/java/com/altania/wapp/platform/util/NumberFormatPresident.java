/*
 * Turns raw numbers into display strings for the app's UI. Most entry points first check for a
 * missing value, using Utils.isDoubleMinValue (or Utils.isIntegerMinValue for ints), and return a
 * placeholder such as "N/A", "0" or "" when it is flagged. Otherwise they either format the whole
 * number or, depending on WappLanguage.isGtTenThousand, let WappLanguage.numberFormatToUnit split
 * it into a scaled value and a unit. Every formatted numeric string comes from numberFormatBase,
 * which reads only the fraction length and comma presence from a pattern and hands the value to
 * round. The class also holds stateless random-number and division helpers.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.altania.wapp.R;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.CurrencyType;
import com.altania.wapp.platform.language.LocaleEn;
import com.altania.wapp.platform.language.LocaleZh;
import com.altania.wapp.platform.language.WappLanguage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatPresident {
    /**
     * The patterns are read only by numberFormatBase: the digits after '.' set the rounding
     * precision and a ',' keeps thousands grouping. Whether a place is written '#' or '0' makes no
     * difference.
     */
    public static final String FORMAT_WITH_TWO = "###.00";
    public static final String FORMAT_WITH_ONE = "###.0";
    public static final String FORMAT_WITH_ZERO = "###";
    public static final String FORMAT_COMMA_WITH_ZERO = "###,###";
    public static final String FORMAT_COMMA_WITH_ONE = "###,##0.0";
    public static final String FORMAT_COMMA_WITH_TWO = "###,##0.00";
    public static final String FORMAT_COMMA_WITH_THREE = "###,##0.000";
    public static final String FORMAT_COMMA_WITH_FOUR = "###,##0.0000";
    public static final String FORMAT_COMMA_WITH_FIVE = "###,##0.00000";
    /**
     * Returns {value, unit}. When WappLanguage.isGtTenThousand(count) holds, the whole count is
     * formatted with formatStr and the unit is empty. Otherwise numberFormatToUnit supplies a
     * scaled value string and its unit, and only the value is reformatted with unitFormatStr. A
     * flagged count gives {"N/A", ""}.
     */
    public static String[] numberFormatGtArray(double count, String formatStr, String unitFormatStr) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = "";
            return valueUnitArray;
        }
        if (WappLanguage.isGtTenThousand(count)) {
            valueUnitArray[0] = numberFormatBase(new BigDecimal(count), formatStr);
            valueUnitArray[1] = "";
        } else {
            // The returned array replaces the local one. Its first element must be numeric text,
            // because new BigDecimal(String) throws NumberFormatException otherwise.
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr);
        }
        return valueUnitArray;
    }
    /**
     * Uses the same branching as numberFormatGtArray but returns only the value string, so any
     * unit that numberFormatToUnit produced is dropped.
     */
    public static String numberFormatGt(double count, String formatStr, String unitFormatStr) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = "";
            return valueUnitArray[0];
        }
        if (WappLanguage.isGtTenThousand(count)) {
            valueUnitArray[0] = numberFormatBase(new BigDecimal(count), formatStr);
            valueUnitArray[1] = "";
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr);
        }
        return valueUnitArray[0];
    }
    /**
     * Uses the same branching, but the unit is appended to the value and a flagged count shows "0"
     * instead of "N/A".
     */
    public static String numberFormatGt2(double count, String formatStr, String unitFormatStr) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "0";
            valueUnitArray[1] = "";
            return valueUnitArray[0];
        }
        if (WappLanguage.isGtTenThousand(count)) {
            valueUnitArray[0] = numberFormatBase(new BigDecimal(count), formatStr);
            valueUnitArray[1] = "";
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr);
        }
        return valueUnitArray[0] + valueUnitArray[1];
    }
    /**
     * Like numberFormatGt2, except that a flagged count shows "0.00".
     */
    public static String numberFormatGt3(double count, String formatStr, String unitFormatStr) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "0.00";
            valueUnitArray[1] = "";
            return valueUnitArray[0];
        }
        if (WappLanguage.isGtTenThousand(count)) {
            valueUnitArray[0] = numberFormatBase(new BigDecimal(count), formatStr);
            valueUnitArray[1] = "";
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr);
        }
        return valueUnitArray[0] + valueUnitArray[1];
    }
    /**
     * Appends suffix after the value and unit on both branches. A flagged count returns a bare
     * "N/A" without the suffix.
     */
    public static String numberFormatGt(double count, String formatStr, String unitFormatStr, String suffix) {
        if (Utils.isDoubleMinValue(count)) {
            return "N/A";
        }
        String result;
        if (WappLanguage.isGtTenThousand(count)) {
            result = numberFormatBase(new BigDecimal(count), formatStr) + suffix;
        } else {
            String[] valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            result = numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr) + valueUnitArray[1] + suffix;
        }
        return result;
    }
    /**
     * Mirrors the suffix overload: prefix goes before the value and the unit follows it. A flagged
     * count gives "N/A" with no prefix.
     */
    public static String numberFormatGt2(double count, String formatStr, String unitFormatStr, String prefix) {
        if (Utils.isDoubleMinValue(count)) {
            return "N/A";
        }
        String result;
        if (WappLanguage.isGtTenThousand(count)) {
            result = prefix + numberFormatBase(new BigDecimal(count), formatStr);
        } else {
            String[] valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            result = prefix + numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr) + valueUnitArray[1];
        }
        return result;
    }
    /**
     * Builds an amount with a currency prefix. When Utils.getCurrencyType() is empty, the
     * R.string.rmb resource is the prefix and WappLanguage decides between whole and unit
     * formatting. Otherwise the CurrencyType parsed from LocalData supplies the prefix through
     * getCurrencyFlag.
     */
    public static String numberFormatGtToProfit(Context context, double count, String formatStr, String unitFormatStr) {
        if (Utils.isDoubleMinValue(count)) {
            return "N/A";
        }
        String result;
        if ("".equals(Utils.getCurrencyType())) {
            if (WappLanguage.isGtTenThousand(count)) {
                result = context.getResources().getString(R.string.rmb) + numberFormatBase(new BigDecimal(count), formatStr);
            } else {
                String[] valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
                result = context.getResources().getString(R.string.rmb) + numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr) + valueUnitArray[1];
            }
        } else {
            final CurrencyType currencyType = CurrencyType.parseString(LocalData.getInstance().getCurrencyType());
            switch (currencyType) {
                case RMB:
                    // For RMB, a true LocaleZh.isLtTenHundred selects the whole-count path with
                    // formatStr, and LocaleZh.numberFormatToUnit2 does the unit split. In the
                    // empty-currency branch above, it is a true isGtTenThousand that selects the
                    // whole-count path.
                    if (LocaleZh.isLtTenHundred(count)) {
                        result = currencyType.getCurrencyFlag() + numberFormatBase(new BigDecimal(count), formatStr);
                    } else {
                        String[] valueUnitArray = LocaleZh.numberFormatToUnit2(WApplication.getContext(), count);
                        result = currencyType.getCurrencyFlag() + numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr) + valueUnitArray[1];
                    }
                    break;
                // Every other currency uses the LocaleEn threshold and its profit unit split, with
                // the same prefix placement.
                default:
                    if (LocaleEn.isLtThousand(count)) {
                        result = currencyType.getCurrencyFlag() + numberFormatBase(new BigDecimal(count), formatStr);
                    } else {
                        String[] valueUnitArray = LocaleEn.numberFormatToUnitToProfit(WApplication.getContext(), count);
                        result = currencyType.getCurrencyFlag() + numberFormatBase(new BigDecimal(valueUnitArray[0]), unitFormatStr) + valueUnitArray[1];
                    }
            }
        }
        return result;
    }
    /**
     * Unlike the Gt methods there is no threshold: the count always goes through
     * numberFormatToUnit and only the value is reformatted.
     */
    public static String[] numberFormatArray(double count, String formatStr) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = "";
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), formatStr);
        }
        return valueUnitArray;
    }
    /**
     * The caller's unit is appended after the scale unit in the second element.
     */
    public static String[] numberFormatArray(double count, String formatStr, String unit) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = "";
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), formatStr);
            valueUnitArray[1] = valueUnitArray[1] + unit;
        }
        return valueUnitArray;
    }
    /**
     * Puts the scaled value and its scale unit together in the first element and leaves the
     * caller's unit alone in the second.
     */
    public static String[] numberFormatArray2(double count, String formatStr, String unit) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = "";
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), formatStr) + valueUnitArray[1];
            valueUnitArray[1] = unit;
        }
        return valueUnitArray;
    }
    public static String numberFormat(double count, String formatStr) {
        if (Utils.isDoubleMinValue(count)) {
            return "N/A";
        } else {
            return numberFormatBase(new BigDecimal(count), formatStr);
        }
    }
    /**
     * Same as numberFormat(double, String), but a flagged count yields an empty string so nothing
     * is shown.
     */
    public static String numberFormatEmpty(double count, String formatStr) {
        if (Utils.isDoubleMinValue(count)) {
            return "";
        } else {
            return numberFormatBase(new BigDecimal(count), formatStr);
        }
    }
    /**
     * Parses the text as a double first. Null or empty text yields "", while non-numeric text
     * makes Double.parseDouble throw NumberFormatException.
     */
    public static String stringFormatEmpty(String count, String formatStr) {
        if(TextUtils.isEmpty(count)){
            return "";
        }else{
            return numberFormatBase(new BigDecimal(Double.parseDouble(count)), formatStr);
        }

    }
    /**
     * Either operand flagged gives "N/A". Otherwise the product is shown with two decimals and
     * grouping, for example 2.5 × 3 = 7.5 gives "7.50".
     */
    public static String numberFormat(double count, double quantity, String formatStr) {
        if (Utils.isDoubleMinValue(count) || Utils.isDoubleMinValue(quantity)) {
            return "N/A";
        } else {
            double result = count * quantity;
            return numberFormat(result, "###,##0.00");
        }
    }
    /**
     * A flagged int shows "0" rather than "N/A"; any other value is printed as a plain decimal
     * without grouping.
     */
    public static String numberFormatWeather(int count) {
        if (Utils.isIntegerMinValue(count)) {
            return "0";
        } else {
            return count + "";
        }
    }
    /**
     * Null or empty text becomes "0"; any other text is returned unchanged.
     */
    public static String StringFormatWeather(String count) {
        if(TextUtils.isEmpty(count)){
            return "0";
        }else{
            return count;
        }
    }
    public static String numberFormat(int count, String formatStr) {
        if (Utils.isIntegerMinValue(count)) {
            return "N/A";
        } else {
            return numberFormatBase(new BigDecimal(count), formatStr);
        }
    }
    /**
     * Like numberFormat(int, String), but a flagged count shows "0".
     */
    public static String numberFormat2(int count, String formatStr) {
        if (Utils.isIntegerMinValue(count)) {
            return "0";
        } else {
            return numberFormatBase(new BigDecimal(count), formatStr);
        }
    }
    public static String numberFormat(double count, String formatStr, String suffix) {
        if (Utils.isDoubleMinValue(count)) {
            return "N/A";
        } else {
            return numberFormatBase(new BigDecimal(count), formatStr) + suffix;
        }
    }
    /**
     * A null input returns "0". The precision is the number of characters after the first '.': 1,
     * 3, 4 and 5 are kept, and any other non-zero count falls back to 2. A pattern with no '.'
     * after its first character, or with nothing after the '.', gives 0 decimals. For example,
     * "###.00" has its dot at index 3 and length 6, so 6 - 3 - 1 = 2 decimals; 12345.678 rounds to
     * "12,345.68" and, because the pattern has no comma, becomes "12345.68".
     */
    public static String numberFormatBase(BigDecimal bigDecimal, String formatStr) {
        if (bigDecimal == null) {
            return "0";
        }
        int decimalCountNum = 0;
        int decimalPointInt = formatStr.indexOf(".");
        if (decimalPointInt > 0 && formatStr.length() - decimalPointInt - 1 != 0) {
            if (formatStr.length() - decimalPointInt - 1 == 1) {
                decimalCountNum = 1;
            } else if (formatStr.length() - decimalPointInt - 1 == 3) {
                decimalCountNum = 3;
            } else if (formatStr.length() - decimalPointInt - 1 == 4) {
                decimalCountNum = 4;
            } else if (formatStr.length() - decimalPointInt - 1 == 5) {
                decimalCountNum = 5;
            } else {
                decimalCountNum = 2;
            }
        }
        // The value is converted back to double, so rounding starts from the nearest double rather
        // than the exact BigDecimal.
        String resultStr = round(bigDecimal.doubleValue(), decimalCountNum);
        // round always groups with commas, so this step can only remove grouping, never add it.
        if (formatStr.indexOf(",") < 0) {
            return resultStr.replaceAll(",", "");
        }
        return resultStr;
    }
    /**
     * @param num                    四舍五入的数字
     * @param afterDecimalPointCount 四舍五入的位数
     * @return 格式化的结果
     */
    public static String round(double num, int afterDecimalPointCount) {
        // Locale.ENGLISH fixes '.' as the decimal separator and ',' as the grouping separator
        // regardless of the device locale. The comma stripping in numberFormatBase depends on
        // this.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        // Setting equal minimum and maximum fraction digits both pads with zeros and rounds.
        // HALF_UP rounds ties away from zero, so round(1234.5, 0) gives "1,235" and round(2, 2)
        // gives "2.00".
        format.setMaximumFractionDigits(afterDecimalPointCount);
        format.setMinimumFractionDigits(afterDecimalPointCount);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(num);
    }
    /**
     * When isGtTenThousand fails, the pattern is forced to two decimals. numberFormatArray then
     * always does the unit split, and the value, scale unit and caller's unit are joined into one
     * string.
     */
    public static String format(double value, String formatStr, String unit) {
        if (Utils.isDoubleMinValue(value)) {
            return "N/A";
        }
        if (!WappLanguage.isGtTenThousand(value)) {
            formatStr = "###,##0.00";
        }
        String[] floatUnitArr = numberFormatArray(value, formatStr, unit);
        return floatUnitArr[0] + floatUnitArr[1];
    }
    /**
     * Array form of format. A flagged value still carries the caller's unit in the second element.
     */
    public static String[] format2(double value, String formatStr, String unit) {
        String[] floatUnitArr = new String[2];
        if (Utils.isDoubleMinValue(value)) {
            floatUnitArr[0] = "N/A";
            floatUnitArr[1] = unit;
            return floatUnitArr;
        }
        if (!WappLanguage.isGtTenThousand(value)) {
            formatStr = "###,##0.00";
        }
        floatUnitArr = numberFormatArray(value, formatStr, unit);
        return floatUnitArr;
    }
    /**
     * When isGtTenThousand holds, the count is shown as a grouped whole number with only the
     * caller's unit. Otherwise the scaled value gets two decimals and the caller's unit follows
     * the scale unit.
     */
    public static String[] numberFormatPlantingTree(double count, String unit) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = unit;
            return valueUnitArray;
        }
        if (WappLanguage.isGtTenThousand(count)) {
            valueUnitArray[0] = numberFormatBase(new BigDecimal(count), "###,###");
            valueUnitArray[1] = unit;
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), "###,##0.00");
            valueUnitArray[1] = valueUnitArray[1] + unit;
        }
        return valueUnitArray;
    }
    /**
     * Identical to numberFormatPlantingTree, except that the scaled value keeps three decimals.
     */
    public static String[] numberFormatPlantingTreeXiexin(double count, String unit) {
        String[] valueUnitArray = new String[2];
        if (Utils.isDoubleMinValue(count)) {
            valueUnitArray[0] = "N/A";
            valueUnitArray[1] = unit;
            return valueUnitArray;
        }
        if (WappLanguage.isGtTenThousand(count)) {
            valueUnitArray[0] = numberFormatBase(new BigDecimal(count), "###,###");
            valueUnitArray[1] = unit;
        } else {
            valueUnitArray = WappLanguage.numberFormatToUnit(WApplication.getContext(), count);
            valueUnitArray[0] = numberFormatBase(new BigDecimal(valueUnitArray[0]), "###,##0.000");
            valueUnitArray[1] = valueUnitArray[1] + unit;
        }
        return valueUnitArray;
    }
    /**
     * Returns min plus a value in [0, max), so the range is [min, min + max): min 5 and max 10
     * give 5 to 14. max must be positive, or nextInt throws IllegalArgumentException.
     */
    public static int getIntRandom(int min,int max) {
        return new SecureRandom().nextInt(max) + min;
    }
    /**
     * Scales a [0, 1) double by max, truncates toward zero and adds min. For positive max this
     * gives values from min up to, but excluding, min + max.
     */
    public static long getlongRandom(long min,long max) {
        return (long) (new SecureRandom().nextDouble() * max) + min;
    }
    /**
     * For positive max, the result lies in [min, min + max).
     */
    public static float getFloatRandom(int min, float max) {
        return new SecureRandom().nextFloat() * max + min;
    }
    /**
     * Same scheme as the float version, giving [min, min + max) for positive max.
     */
    public static double getDoubleRandom(double min,double max){
        return new SecureRandom().nextDouble()*max+min;
    }
    /**
     * If either operand is the Double.MIN_VALUE marker, the marker is passed through instead of
     * dividing. Otherwise this is plain division, so a num2 of zero gives Infinity or NaN.
     */
    public static double getValue(double num1,double num2){
        if(num1 == Double.MIN_VALUE || num2 == Double.MIN_VALUE){
            return Double.MIN_VALUE;
        }
        return num1/num2;
    }
}
