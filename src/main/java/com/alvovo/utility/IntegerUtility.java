package com.alvovo.utility;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Integer Utility class to perform utility functions which are related to Integer
 */
public class IntegerUtility {

    /**
     * Returns the character representing the given decimal value in the N base.
     *
     * @param value
     * @return The character representing value in the N base. In case value is negative returns invalid character
     */
    public static char baseNChar(long value) {
        // Digits 0-9 map to '0'-'9' and 10 upward to 'A' onward, e.g. 11 -> 'B'; a negative value
        // gives a character below '0', and 36 or more runs past 'Z'.
        char x = 0;

        if (value < 10) {
            x = (char) ('0' + value);
        } else {
            x = (char) ('A' + value - 10);
        }

        return x;
    }

    /**
     * Returns the decimal value represented by a character in the N base.
     *
     * @param c := Character to be converted
     * @return : The decimal value of c when c is a 0-9 or A-Z digit
     */
    public static int base10Value(char c) {
        int x = -1;

        // Any character other than 0-9 is treated as an uppercase letter: 'B' -> 11, while
        // lowercase 'b' -> 43.
        if (c >= '0' && c <= '9')
            x = c - '0';
        else
            x = c - 'A' + 10;

        return x;
    }

    /**
     * Method to convert decimal no to base no
     *
     * @param number := Number to be converted
     * @param base   := base to convert the number to
     * @return : input number converted to the N base
     */
    public static String baseNString(long number, int base) {
        String str = "";
        long r;

        // Zero or a negative number gives "". Example: 255 in base 16 -> 255 % 16 = 15 'F', then
        // 15 -> 'F', giving "FF".
        while (number > 0) {
            r = number % base;
            number = number / base;
            str = baseNChar(r) + str;
        }

        return str;
    }

    /**
     * Method to convert base no to ten base no
     *
     * @param str  := number in the N base
     * @param base := base of the input number
     * @return : input number converted to base ten
     */
    public static long base10LongValue(String str, int base) {
        long r = 0;

        for (int i = 0; i < str.length(); i++) {
            // Horner's scheme: "FF" in base 16 -> 0*16+15 = 15, then 15*16+15 = 255. Digits are
            // not checked against the base, and overflow wraps silently.
            r = r * base + base10Value(str.charAt(i));
        }

        return r;
    }

    /**
     * Method to convert base no to ten base no
     *
     * @param str  := number in the N base
     * @param base := base of the input number
     * @return : input number converted to base ten
     */
    public static int base10Value(String str, int base) {
        // Same as the long version but wraps once the result passes Integer.MAX_VALUE.
        int r = 0;

        for (int i = 0; i < str.length(); i++)
            r = r * base + base10Value(str.charAt(i));

        return r;
    }

    public static int parsetIntWithDefaultOnErr(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parsetIntWithCommaDefaultOnErr(String s, int defaultValue) {
        try {
            // All commas are removed first, so "1,234" -> 1234; a null string lands in the catch
            // and returns the default.
            return Integer.parseInt(s.replaceAll("[,]", ""));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parsetLongWithDefaultOnErr(String s, long defaultValue) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parsetDoubleWithDefaultOnErr(String s, double defaultValue) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parsePositiveDoubleWithDefaultOnErr(String s, double defaultValue) {
        try {
            Double d = Double.parseDouble(s);
            // Zero, negatives and NaN (NaN > 0 is false) all return the default.
            if (d > 0) {
                return d;
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parsetDoubleWithRoundAndDefaultOnErr(String s, int defaultValue) {
        try {
            double d = Double.parseDouble(s);
            // Math.round rounds half up: "2.5" -> 3, "-2.5" -> -2; the cast to int truncates
            // results outside the int range.
            long r = Math.round(d);
            return (int) r;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int[] toArray(Collection<Integer> list, int defaultValue) {
        // A null collection gives null, not an empty array; null elements become defaultValue.
        if (list == null) {
            return null;
        }
        int[] values = new int[list.size()];
        int counter = 0;
        for (Integer value : list) {
            values[counter++] = (value == null ? defaultValue : value.intValue());
        }
        return values;
    }

    public static boolean equalsWithBothNullCheck(Double leftValue, Double rightValue) {
        if (leftValue == null && rightValue == null) {
            return true;
        }
        if (leftValue == null || rightValue == null) {
            return false;
        }
        // Compares primitive values, so NaN never equals NaN while 0.0 equals -0.0.
        if (leftValue.doubleValue() != rightValue.doubleValue()) {
            return false;
        }
        return true;
    }

    public static boolean equalsWithBothNullCheck(Integer leftValue, Integer rightValue) {
        if (leftValue == null && rightValue == null) {
            return true;
        }
        if (leftValue == null || rightValue == null) {
            return false;
        }
        if (leftValue.intValue() != rightValue.intValue()) {
            return false;
        }
        return true;
    }

    public static int getRandomInt(List<Integer> list) {
        int listSize = list.size();
        // Math.random() is below 1, so the index falls in [0, size); an empty list throws on get.
        double randomValue = Math.random() * listSize;
        int listIndex = (int) Math.floor(randomValue);
        return list.get(listIndex);
    }

    public static String getCarlsonSpecificFormat(double rate) {
        // At most two decimals with no trailing zeros: 3.456 -> "3.46", 3.0 -> "3".
        return new DecimalFormat("#.##").format(rate);
    }

    public static String getCarlsonSpecificFormatForRates(double rate) {
        return new DecimalFormat("#.###").format(rate);
    }

    /**
     * Creates a list of integer from firstIndex to lastIndex (both inclusive)
     */
    public static int[] getIntList(final int firstIndex, final int lastIndex) {
        if (lastIndex < firstIndex) {
            return new int[0];
        }

        // size always >= 1
        final int size = lastIndex - firstIndex + 1;
        if (size == 1) {
            return new int[]{firstIndex};
        }

        int[] values = new int[size];
        for (int i = firstIndex, j = 0; i <= lastIndex; i++, j++) {
            values[j] = i;
        }

        return values;
    }

    public static boolean isPositiveIntegerOrZero(Integer integer) {
        return integer != null && integer >= 0;
    }

    public static int getNearestMultipleOfNumber(int inValue, int multipleTo) {
        // Rounds down to a multiple: (17, 5) -> 15; values already a multiple and non-positive
        // arguments are returned unchanged.
        if(inValue > 0 && multipleTo > 0 && inValue % multipleTo != 0){
            return (inValue/multipleTo) * multipleTo;
        }
        return inValue;
    }

    public static int getValueWithDefault(int value, int defaultValue) {
        return value > 0 ? value :defaultValue;
    }

    public static int getMax(Collection<Integer> collections, int defaultValue) {
        if(CollectionUtility.isCollectionNullOrEmpty(collections)){
            return defaultValue;
        }
        Integer maxValue = Collections.max(collections);
        return maxValue != null ? maxValue.intValue() : defaultValue;
    }

    public static int getMax(int[] values, int defaultValue) {
        if(values == null || values.length <= 0){
            return defaultValue;
        }
        // The array is non-empty here, so the result is always one of its elements.
        int maxVal = Integer.MIN_VALUE;
        for (int i : values){
            if(maxVal < i){
                maxVal= i;
            }
        }
        return maxVal;
    }
}
