/*
 * Supplies ExoPlayer with a media DRM object for a scheme UUID: a FrameworkMediaDrm when one can
 * be built, and otherwise a DummyExoMediaDrm after logging an error, so a failure to build it is
 * not passed on as an exception. The remaining static helpers are independent one-liners. They
 * append to and log caller-supplied StringBuilders, build small HashMaps, and send
 * InvalidArgumentError or PreconditionError to an ErrorListener. They also show an AlertDialog,
 * write a SharedPreferences string and replace a list entry. None of them keeps state, and several
 * change the builder they are given.
 */
package com.garnerix.camera.impl;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.parser.JSONLexerBase;
import com.garnerix.user.bean.CityBean;
import com.garnerix.user.ui.home.HomeAddressActivity;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InvalidArgumentError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.dialog.DialogClickListener;

/**
 * Provides a {@link FrameworkMediaDrm}, falling back to {@link DummyExoMediaDrm},
 * and holds small static helpers for messages, maps and error callbacks.
 */
public final class DrmProvider implements ExoMediaDrm.Provider {
    /**
     * Shared instance for callers that need a provider; the class has no fields, so one object can
     * serve every caller.
     */
    public static final DrmProvider instance = new DrmProvider();

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        // The inner handler turns every exception into UnsupportedDrmException, so the outer
        // handler is the single place where the fallback happens.
        try {
            try {
                // newInstance reports an unsupported scheme with reason 1; any other failure gets
                // reason 2 here. Both are caught by the outer handler, so neither reaches the caller.
                return FrameworkMediaDrm.newInstance(uuid);
            } catch (Exception e2) {
                throw new UnsupportedDrmException(2, e2);
            }
        } catch (UnsupportedDrmException ignored) {
            // String.valueOf makes a null uuid print as "null" instead of throwing.
            String valueOf = String.valueOf(uuid);
            // The capacity 53 is the literal prefix (52 chars) plus the closing "." (1). A
            // standard 36-char UUID string therefore gives 89, so the builder never has to grow.
            Log.e("FrameworkMediaDrm", new StringBuilder(valueOf.length() + 53).append("Failed to instantiate a FrameworkMediaDrm for uuid: ").append(valueOf).append(".").toString());
            // The dummy object lets playback setup continue without DRM support instead of
            // failing.
            return new DummyExoMediaDrm();
        }
    }

    public static void reportInvalidArgument(String message, ErrorListener listener) {
        listener.onErrorResponse(new InvalidArgumentError(message));
    }

    /**
     * The caller's builder is changed in place and keeps the message after the call.
     */
    public static void logThrowableMessage(Throwable e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Log.d(tag, builder.toString());
    }

    /**
     * The index is the plain int sum, so 2, 3 and 4 read position 9. A sum past Integer.MAX_VALUE
     * wraps negative.
     */
    public static char charAtSum(int first, int second, int third, JSONLexerBase lexer) {
        return lexer.charAt(first + second + third);
    }

    public static int lengthPlus(String text, int extra) {
        // A null text is turned into "null", so null with extra 5 returns 9.
        return String.valueOf(text).length() + extra;
    }

    /**
     * Replaces the entry at index with the bean's name, then looks the view up. list.set throws if
     * index is out of range or the list cannot be modified, and findViewById returns null when no
     * view has that id.
     */
    public static View setCityAndFindView(CityBean bean, List list, int index, HomeAddressActivity activity, int viewId) {
        list.set(index, bean.getName());
        return activity.findViewById(viewId);
    }

    public static String buildWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String appendMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static String concatType(String prefix, Type type) {
        // Concatenation uses the Type's toString, and a null type appends "null".
        return prefix + type;
    }

    public static String appendStringAndChars(StringBuilder builder, String text, char first, char second) {
        builder.append(text);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilderOfFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * Changes two builders. The text goes into builder, then builder's entire contents plus suffix
     * go into target. A fresh builder starting with start is returned for the caller's next
     * message.
     */
    public static StringBuilder appendAndStartNew(StringBuilder builder, String text, StringBuilder target, String suffix, String start) {
        builder.append(text);
        target.append(builder.toString());
        target.append(suffix);
        return new StringBuilder().append(start);
    }

    public static HashMap mapOfOne(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * If secondKey equals key, the map holds one entry with secondValue.
     */
    public static HashMap mapOfTwo(String key, String value, String secondKey, String secondValue) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        map.put(secondKey, secondValue);
        return map;
    }

    public static void logWarningWithInt(int capacity, String prefix, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(prefix).append(value).toString());
    }

    /**
     * Only a negative button is set before the dialog is created and shown at once. Any title or
     * message must already be on the builder.
     */
    public static void showDialog(AlertDialog.Builder builder, int textId, DialogClickListener listener, boolean cancelable) {
        builder.setNegativeButton(textId, listener).setCancelable(cancelable).create().show();
    }

    public static void showNegativeDialog(AlertDialog.Builder builder, int textId, DialogClickListener listener, boolean cancelable) {
        builder.setNegativeButton(textId, listener).setCancelable(cancelable).create().show();
    }

    public static void putPreferenceString(SharedPreferences preferences, String key, String value) {
        // apply() updates the in-memory preferences immediately and writes to disk asynchronously,
        // without reporting a write failure.
        preferences.edit().putString(key, value).apply();
    }

    public static void logUri(Uri uri, StringBuilder builder, String suffix, String tag) {
        builder.append(uri.toString());
        builder.append(suffix);
        Log.d(tag, builder.toString());
    }

    public static void logExceptionMessage(Exception e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Log.d(tag, builder.toString());
    }

    public static void logHmsInt(String prefix, int value, String tag) {
        Log.i(tag, prefix + value);
    }

    public static void reportPreconditionError(String message, ErrorListener listener) {
        listener.onErrorResponse(new PreconditionError(message));
    }

    public static void logAliDebug(String prefix, String text, String tag) {
        Log.d(tag, prefix + text);
    }

    public static void logTbsBoolean(String prefix, boolean value, String tag) {
        Log.i(tag, prefix + value);
    }

    /**
     * The int is appended as decimal text, so 7 followed by "a", "b", "c" leaves "7abc" in the
     * builder.
     */
    public static void appendIntAndStrings(StringBuilder builder, int value, String first, String second, String third) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendWithChar(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    /**
     * Appends the whole stack trace, not just the message, so the logged entry can span many
     * lines.
     */
    public static void logTbsStackTrace(Throwable e, StringBuilder builder, String tag) {
        builder.append(Log.getStackTraceString(e));
        Log.i(tag, builder.toString());
    }
}
