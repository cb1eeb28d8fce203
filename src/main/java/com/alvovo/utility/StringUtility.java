package com.alvovo.utility;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * String Utility class to perform utility functions which are related to String
 */
public class StringUtility {

    /**
     * Delimiters for nested serialization, one per level: level 0 separates the outermost parts,
     * deeper levels the parts inside them. Levels past the last reuse the last delimiter.
     */
    private static final String[] DELIMS = {"|", "~", "^", "`"};

    public static boolean isNonEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean isNull(String str) {
        return !isNonEmpty(str);
    }

    /**
     * True only when every argument is non-empty after trimming.
     */
    public static boolean isNotNull(String... strs) {
        if (strs == null) {
            return false;
        }
        for (String str : strs) {
            if (!isNonEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static String trimAndEmptyIsNull(String str) {
        return isNonEmpty(str) ? str.trim() : null;
    }

    public static String trimAndNullIsEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    public static String trimAndNullIsEmpty(int value) {
        return String.valueOf(value);
    }

    public static String trimAndEmptyIsDefault(String str, String defaultValue) {
        return isNonEmpty(str) ? str.trim() : defaultValue;
    }

    public static boolean equalsWithTrimAndBothNullCheck(String left, String right) {
        String l = trimAndEmptyIsNull(left);
        String r = trimAndEmptyIsNull(right);
        return l == null ? r == null : l.equals(r);
    }

    public static int parseIntAndNullEmptyIsZero(String str) {
        return isNonEmpty(str) ? Integer.parseInt(str.trim()) : 0;
    }

    public static int parseIntAndNullEmptyIsMinus1(String str) {
        return isNonEmpty(str) ? Integer.parseInt(str.trim()) : -1;
    }

    /**
     * The amount with the user's currency symbol and grouped digits, e.g. 12500 gives "₹ 12,500".
     */
    public static String getMoneyAsString(int amount) {
        return UserUtility.getCurrencySymbol() + " " + NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }

    public static String getDelim(int level) {
        return DELIMS[Math.max(0, Math.min(level, DELIMS.length - 1))];
    }

    /**
     * Every entry in order, a null one as ""; a null list gives "".
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(trimAndNullIsEmpty(list.get(i)));
            }
        }
        return sb.toString();
    }

    public static String join(String[] array, String separator) {
        return array == null ? "" : join(Arrays.asList(array), separator);
    }

    /**
     * Joins with ", " and ends with the suffix, e.g. ["Exit Row", "Window"] and "Seat" give
     * "Exit Row, Window Seat". An empty list gives "".
     */
    public static String joinWithComma(List<String> list, String suffix) {
        String joined = join(list, ", ");
        return joined.isEmpty() || !isNonEmpty(suffix) ? joined : joined + " " + suffix.trim();
    }

    /**
     * One rule per line.
     */
    public static String joinFareRules(List<String> rules) {
        return join(rules, "\n");
    }

    public static List<String> splitToStringList(String str, String regex, boolean trimAndSkipEmpty) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        for (String part : str.split(regex)) {
            if (!trimAndSkipEmpty) {
                list.add(part);
            } else if (isNonEmpty(part)) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * A part that is not a number throws NumberFormatException.
     */
    public static List<Integer> splitToIntList(String str, String regex) {
        List<Integer> list = new ArrayList<>();
        for (String part : splitToStringList(str, regex, true)) {
            list.add(Integer.valueOf(part));
        }
        return list;
    }

    public static int[] splitToIntArray(String str, String regex) {
        List<Integer> list = splitToIntList(str, regex);
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Each part goes to the class's constructor taking one String, e.g. Carrier(String iataCode).
     */
    public static <T> List<T> splitToClassList(String str, String regex, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            for (String part : splitToStringList(str, regex, true)) {
                list.add(clazz.getConstructor(String.class).newInstance(part));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName() + " from a String", e);
        }
        return list;
    }
}
