/*
 * Tests for null or empty values among strings, collections and maps.
 */
package com.callerex.gaosil.util;

import java.util.Collection;
import java.util.Map;

public class ObjUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Any other type counts as non-empty, an empty array included; a blank string such as " "
        // is not empty either, since only length is checked.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
