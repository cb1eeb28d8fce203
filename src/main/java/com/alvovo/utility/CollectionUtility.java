/*
 * Each helper treats a null argument as empty, or as having no true flags, instead of throwing.
 */
package com.alvovo.utility;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Collection Utility class to perform utility functions which are related to collections
 */
public class CollectionUtility {

    public static boolean isCollectionNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Removes the null entries from the collection itself, then tests it for empty.
     */
    public static boolean isCollectionNullOrEmptyByRemovingNullObj(Collection<?> collection) {
        if (collection != null) {
            // This alters the caller's own collection, dropping every null entry; an unmodifiable
            // collection throws UnsupportedOperationException here.
            collection.removeAll(Collections.singleton(null));
        }
        return isCollectionNullOrEmpty(collection);
    }

    public static boolean isMapNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean hasAnyTrue(boolean[] values) {
        if (values != null) {
            for (boolean value : values) {
                if (value) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasMoreThanOneEnabled(boolean[] values) {
        int count = 0;
        if (values != null) {
            for (boolean value : values) {
                // The count only grows on true values, because the && short-circuits. For {true,
                // false, true} the count reaches 1, then 2 at the third element, and the method
                // returns true there.
                if (value && ++count > 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
