/*
 * Static argument checks that throw IllegalArgumentException. They rest on isEmpty, which treats
 * null as empty, and also strings, arrays, collections, maps and Android sparse containers that
 * hold no elements.
 */
package com.rich.czlylibary.util;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class Preconditions {
    /**
     * Zero passes; only a negative value throws.
     */
    public static void checkNonNegative(int index) {
        if (index < 0) {
            throw new IllegalArgumentException(" param must be > 0 ");
        }
    }

    /**
     * Throws if either value is negative; two zeros pass.
     */
    public static void checkNonNegative(int index1, int index2) {
        if (index1 < 0 || index2 < 0) {
            throw new IllegalArgumentException(" param must be > 0 ");
        }
    }


    /**
     * A String argument binds to the String overload below rather than this one, because String is
     * the more specific parameter type.
     */
    public static void checkNotEmpty(Object object, String msg) {
        if (isEmpty(object)) throw new IllegalArgumentException(msg + " can't be null ");
    }

    /**
     * TextUtils.isEmpty treats null and length zero as empty, so whitespace-only text such as a
     * single space passes.
     */
    public static void checkNotEmpty(String s, String msg) {
        if (TextUtils.isEmpty(s)) throw new IllegalArgumentException(msg + " can't be null ");
    }

    /**
     * Chosen over isEmpty(Object) whenever the argument's static type is a CharSequence, such as a
     * String.
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.toString().length() == 0;
    }

    /**
     * The checks run in turn, and any object that none of them matches falls through to false,
     * such as an Integer or a list with items.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }

        // Array.getLength works for primitive arrays as well as object arrays, so new int[0]
        // counts as empty.
        if (object.getClass().isArray() && Array.getLength(object) == 0) {
            return true;
        }

        if (object instanceof CharSequence && object.toString().length() == 0) {
            return true;
        }

        if (object instanceof Collection && ((Collection) object).isEmpty()) {
            return true;
        }

        if (object instanceof Map && ((Map) object).isEmpty()) {
            return true;
        }

        if (object instanceof SimpleArrayMap && ((SimpleArrayMap) object).isEmpty()) {
            return true;
        }

        if (object instanceof SparseArray && ((SparseArray) object).size() == 0) {
            return true;
        }

        if (object instanceof SparseBooleanArray && ((SparseBooleanArray) object).size() == 0) {
            return true;
        }

        if (object instanceof SparseIntArray && ((SparseIntArray) object).size() == 0) {
            return true;
        }

        if (object instanceof SparseLongArray && ((SparseLongArray) object).size() == 0) {
            return true;
        }

        if (object instanceof LongSparseArray && ((LongSparseArray) object).size() == 0) {
            return true;
        }

        // The androidx and android.util LongSparseArray are unrelated classes, so each needs its
        // own instanceof check.
        return object instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) object).size() == 0;
    }
}
