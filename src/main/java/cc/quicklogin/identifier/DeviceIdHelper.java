/*
 * Reads a device identifier in three ways for IdentifierManager. A ServiceConnection hands the
 * connected binder to a one-slot queue. getSignatureSha1 builds a hex SHA-1 fingerprint of the
 * app's first signing certificate. getDeviceId reads the identifier directly through a class, a
 * content provider or a system service, picked by RomDetector. The queue is filled by
 * onServiceConnected and drained with a timed poll by the worker thread in IdentifierManager. The
 * byte arrays at the end go through StringDecoder.decode to form method names, provider paths,
 * package names and property keys used here and in IdentifierManager.
 */
package cc.quicklogin.identifier;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cc.quicklogin.device.StringDecoder;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

class DeviceIdHelper {
    public final Context context;
    /**
     * Capacity 1 means the queue holds at most one binder; a second onServiceConnected before the
     * first binder is polled makes put wait for the slot to empty.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits for space instead of dropping the binder; if the wait is interrupted
                // the catch swallows it and the waiting poll in IdentifierManager times out.
                binderQueue.put(service);
            } catch (Throwable th) {
                // debug flag check; the result is not used
                TextUtils.isEmpty("WEBDID_DEBUG");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public DeviceIdHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the lowercase hex SHA-1 of the first signer certificate, or null when the package
     * lookup fails, no signer is listed or the digest is unavailable; IdentifierManager hands the
     * result to IdBinderStub as signatureHash.
     */
    public final String getSignatureSha1() {
        String sha1 = null;
        try {
            Signature[] signatures = null;
            // signingInfo exists only from API 28; older levels expose the certificates through
            // the signatures field requested with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = pi.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = pi.signatures;
            }
            if (signatures != null && signatures.length > 0) {
                // Only the first signer is hashed, so an APK with several signers still yields a
                // single fingerprint.
                byte[] raw = signatures[0].toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    byte[] digest = messageDigest.digest(raw);
                    StringBuilder sb = new StringBuilder();
                    for (byte hh : digest) {
                        // Masking with 0xFF maps the signed byte into 0..255, e.g. byte -16
                        // becomes 240 and hex "f0", while 5 gives "5" and is padded below to "05";
                        // every byte takes two characters, so the 20-byte digest becomes 40
                        // characters.
                        String hex = Integer.toHexString(0xFF & hh);
                        if (hex.length() == 1) {
                            sb.append('0').append(hex);
                        } else {
                            sb.append(hex);
                        }
                    }
                    sha1 = sb.toString();
                } catch (Throwable th) {
                    TextUtils.isEmpty("WEBDID_DEBUG");
                }
            }
        } catch (Throwable th) {
            TextUtils.isEmpty("WEBDID_DEBUG");
        }
        return sha1;
    }

    /**
     * Reads the identifier synchronously through the first RomDetector branch that matches, so a
     * device matching several detectors only uses the earliest one. Null or empty results, and any
     * exception thrown in a branch, end as "". The same value is passed to callback and returned.
     */
    public String getDeviceId(IdCallback callback) {
        String deviceId = null;
        try {
            if (RomDetector.isIdProviderRom() || RomDetector.isIdProviderRomVariant() || RomDetector.isIdProviderRomOther()) {
                Class oaidClass = Class.forName("com.android.id.impl.IdProviderImpl");
                Method method = oaidClass.getMethod(StringDecoder.decode(idMethodName), Context.class);
                // A fresh instance is made with the no-arg constructor, and the method named by
                // idMethodName is called on it with the context; a missing class or method throws
                // into the outer catch.
                deviceId = (String) method.invoke(oaidClass.newInstance(), context);
            } else if (RomDetector.isVivo()) {
                String generateId = "content://com.vivo.vms.IdProvider/IdentifierId/" + StringDecoder.decode(vivoIdPath);
                Uri uri = Uri.parse(generateId);
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && !cursor.isClosed()) {
                    // Only the first row's "value" column is read.
                    if (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndex("value");
                        deviceId = cursor.getString(idx);
                    }
                    cursor.close();
                }
            } else if (RomDetector.isKeyguardIdRom()) {
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // Looks up a declared no-argument method named "obtain" plus a decoded suffix on
                // the concrete KeyguardManager class; whatever it returns is turned into the
                // identifier with toString.
                Method dm = keyguardManager.getClass().getDeclaredMethod("obtain" + StringDecoder.decode(keyguardMethodSuffix));
                Object object = dm.invoke(keyguardManager);
                if (object != null) {
                    deviceId = object.toString();
                }
            } else if (RomDetector.isMeizu()) {
                Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                // The decoded value goes in as selectionArgs with a null selection; how it is used
                // is up to the provider.
                Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder.decode(meizuSelectionArg)}, null);
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex("value");
                        // getColumnIndex returns -1 when the column is missing, so deviceId stays
                        // null then; finally closes the cursor on both paths.
                        if (idx >= 0) {
                            deviceId = cursor.getString(idx);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else if (RomDetector.isNubia()) {
                Uri uri = Uri.parse("content://cn.nubia.identity/identity");
                Bundle bundle = null;
                int apiLevel = Build.VERSION.SDK_INT;
                // acquireContentProviderClient returns null when no provider serves the URI, which
                // leaves bundle and deviceId null.
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    try {
                        bundle = client.call(StringDecoder.decode(idMethodName), null, null);
                    } finally {
                        // ContentProviderClient.close exists only from API 24; earlier levels free
                        // the client with release.
                        if (apiLevel >= 24) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
                if (bundle != null) {
                    // A missing "code" defaults to -1, so the id is read only when the provider
                    // explicitly reports 0.
                    int code = bundle.getInt("code", -1);
                    if (code == 0) {
                        deviceId = bundle.getString("id");
                    }
                }
            }
        } catch (Throwable th) {
            TextUtils.isEmpty("WEBDID_DEBUG");
        }
        // Turns both null and "" into "", so the callback and caller never get null from here.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        if (callback != null) {
            callback.onResult(deviceId);
        }
        return deviceId;
    }

    /**
     * Decoded at each use by StringDecoder.decode; idMethodName serves both the reflective call
     * and the provider call in getDeviceId.
     */
    public static final byte[] idMethodName = {109, 111, 126, 69, 75, 67, 78};
    public static final byte[] meizuSelectionArg = {101, 107, 99, 110};
    public static final byte[] vivoIdPath = {69, 75, 67, 78};
    public static final byte[] keyguardMethodSuffix = {69, 107, 99, 110};
    public static final byte[] heytapPackageSuffix = {101, 122, 111, 100, 99, 110};
    public static final byte[] identifierPropertySuffix = {121, 127, 122, 122, 101, 120, 126, 111, 110};
}
