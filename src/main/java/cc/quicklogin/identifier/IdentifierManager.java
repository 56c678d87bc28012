/*
 * Obtains a device identifier on a background thread and reports it through IdCallback. The worker
 * first decides, by the first matching RomDetector check, whether the device offers an identifier
 * source, and for service-based sources fills in the bind Intent. It then reads the identifier
 * directly through DeviceIdHelper.getDeviceId, reads a Settings.Global value, or binds the
 * service. When binding, it waits up to three seconds for the binder to reach DeviceIdHelper's
 * queue and queries it through IdBinderStub. When no source is found, the callback receives "".
 */
package cc.quicklogin.identifier;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.Settings;
import android.text.TextUtils;

import cc.quicklogin.device.StringDecoder;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class IdentifierManager {

    /**
     * The worker uses the callback argument captured at init, not this field, so a later init
     * overwrites the field without affecting a lookup already running.
     */
    public IdCallback callback;
    public volatile static IdentifierManager instance;

    public static IdentifierManager getInstance() {
        if (instance == null) {
            instance = new IdentifierManager();
        }
        return instance;
    }

    private IdentifierManager() {
    }

    /**
     * Returns at once, and each call starts its own lookup thread, so two init calls run two
     * independent lookups. A null context does nothing and never calls the callback.
     */
    public void init(Context context, final IdCallback callback) {
        if (context == null) return;
        this.callback = callback;
        // The application context is used so the helper and the service binding do not keep a
        // short-lived context such as an Activity.
        final Context mContext = context instanceof Application ? context : context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // success means this device offers an identifier source; service-based branches
                // also fill in intent for the later bindService.
                boolean success = false;
                final DeviceIdHelper helper = new DeviceIdHelper(mContext);
                final IdCallback c = callback;
                final Intent intent = new Intent();
                try {
                    final PackageManager pm = helper.context.getPackageManager();
                    if (RomDetector.isVivo()) {
                        // From API 28 the property must read "1", and the default "0" covers a
                        // missing property; below API 28 success stays false.
                        if (Build.VERSION.SDK_INT >= 28) {
                            String persist = RomDetector.getSystemProperty("persist.sys.identifierid." + StringDecoder.decode(DeviceIdHelper.identifierPropertySuffix), "0");
                            success = persist.equals("1");
                        }
                    } else if (RomDetector.isHeytap() || RomDetector.isHeytapVariant()) {
                        String pkg = "com.heytap." + StringDecoder.decode(DeviceIdHelper.heytapPackageSuffix);
                        // getPackageInfo throws NameNotFoundException rather than returning null
                        // for an absent package, so a missing package ends in the catch below with
                        // success false.
                        PackageInfo info = pm.getPackageInfo(pkg, 0);
                        success = info != null;
                        if (success) {
                            // Setting both an action and an explicit component makes the bind
                            // target exactly that service.
                            intent.setAction("action.com.heytap." + StringDecoder.decode(DeviceIdHelper.heytapPackageSuffix) + ".OPEN_ID_SERVICE");
                            intent.setComponent(new ComponentName(pkg, "com.heytap." + StringDecoder.decode(DeviceIdHelper.heytapPackageSuffix) + ".IdentifyService"));
                        }
                    } else if (RomDetector.isIdProviderRom() || RomDetector.isIdProviderRomVariant() || RomDetector.isIdProviderRomOther()) {
                        try {
                            // Only checks that the class loads; the identifier itself is read
                            // later by getDeviceId.
                            Class.forName("com.android.id.impl.IdProviderImpl");
                            success = true;
                        } catch (Exception e) {
                            // provider class is not present
                        }
                    } else if (RomDetector.isHuawei() || RomDetector.isHuaweiVariant()) {
                        String pkg = "com.huawei.hwid";
                        PackageInfo info = pm.getPackageInfo(pkg, 0);
                        success = info != null;
                        if (!success) {
                            pkg = "com.huawei.hwid.tv";
                            info = pm.getPackageInfo(pkg, 0);
                            success = info != null;
                        }
                        if (!success) {
                            pkg = "com.huawei.hms";
                            info = pm.getPackageInfo(pkg, 0);
                            success = info != null;
                        }
                        if (success) {
                            // The intent names an action and a package rather than a class, so the
                            // system resolves the service inside that package.
                            intent.setAction("com.uodis.opendevice.OPENIDS_SERVICE");
                            intent.setPackage(pkg);
                        }
                    } else if (RomDetector.isSamsung()) {
                        String pkg = "com.samsung.android.deviceidservice";
                        PackageInfo info = pm.getPackageInfo(pkg, 0);
                        success = info != null;
                        if (success) {
                            intent.setClassName(pkg, pkg + ".DeviceIdService");
                        }
                    } else if (RomDetector.isAsus()) {
                        PackageInfo info = pm.getPackageInfo("com.asus.msa.SupplementaryDID", 0);
                        success = info != null;
                        if (success) {
                            intent.setAction("com.asus.msa.action.ACCESS_DID");
                            intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                        }
                    } else if (RomDetector.isCreatorRom()) {
                        PackageInfo info = pm.getPackageInfo("com.android.creator", 0);
                        success = info != null;
                    } else if (RomDetector.isZui() || RomDetector.isZuiVariant()) {
                        String pkg = "com.zui.deviceidservice";
                        PackageInfo info = pm.getPackageInfo(pkg, 0);
                        success = info != null;
                        if (success) {
                            intent.setClassName(pkg, pkg + ".DeviceidService");
                        }
                    } else if (RomDetector.isMeizu()) {
                        // resolveContentProvider returns null rather than throwing when no
                        // provider has that authority.
                        ProviderInfo info = pm.resolveContentProvider("com.meizu.flyme.openidsdk", 0);
                        success = info != null;
                    } else if (RomDetector.isNubia()) {
                        // Nothing is looked up here: support is assumed from API 29, and the
                        // provider call in getDeviceId decides the actual result.
                        success = Build.VERSION.SDK_INT >= 29;
                    } else if (RomDetector.isCoolpad(helper.context)) {
                        PackageInfo info = pm.getPackageInfo("com.coolpad.deviceidsupport", 0);
                        success = info != null;
                        if (success) {
                            intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
                        }
                    } else if (RomDetector.isKeyguardIdRom()) {
                        KeyguardManager keyguardManager = (KeyguardManager) helper.context.getSystemService(Context.KEYGUARD_SERVICE);
                        if (keyguardManager != null) {
                            try {
                                // A declared method named isSupported on the concrete
                                // KeyguardManager class; only a Boolean TRUE result counts as
                                // support.
                                Method dm = keyguardManager.getClass().getDeclaredMethod("isSupported");
                                Object object = dm.invoke(keyguardManager);
                                success = Boolean.TRUE.equals(object);
                            } catch (Exception e) {
                                // method is not available on this device
                            }
                        }
                    } else {
                        PackageInfo info = pm.getPackageInfo("com.mdid.msa", 0);
                        success = info != null;
                        if (success) {
                            // The first service is started with a separate intent carrying the
                            // caller's package name; the bind intent below then targets a second
                            // service in the same package.
                            Intent intent2 = new Intent("com.bun.msa.action.start.service");
                            intent2.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
                            intent2.putExtra("com.bun.msa.param.pkgname", helper.context.getPackageName());
                            // From API 26 startForegroundService is used to start the service;
                            // earlier levels use startService.
                            if (Build.VERSION.SDK_INT < 26) {
                                helper.context.startService(intent2);
                            } else {
                                helper.context.startForegroundService(intent2);
                            }
                            intent.setAction("com.bun.msa.action.bindto.service");
                            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                            intent.putExtra("com.bun.msa.param.pkgname", helper.context.getPackageName());
                        }
                    }
                } catch (Throwable th) {
                    // debug flag check; the result is not used
                    TextUtils.isEmpty("WEBDID_DEBUG");
                    // Any failure during detection, including a missing package, leads to the ""
                    // callback below.
                    success = false;
                }
                if (!success) {
                    if (c != null) {
                        String deviceId = "";
                        try {
                            // A throwing callback is caught, so the worker thread still ends
                            // quietly.
                            c.onResult(deviceId);
                        } catch (Throwable th) {
                            TextUtils.isEmpty("WEBDID_DEBUG");
                        }
                    }
                    return;
                }
                String deviceId = "";
                try {
                    // For these groups getDeviceId runs on this worker and calls the callback
                    // itself, so this method returns without calling it again. This list matches
                    // the branches of DeviceIdHelper.getDeviceId, which yields "" for any other
                    // device.
                    if (RomDetector.isIdProviderRom() || RomDetector.isIdProviderRomVariant() || RomDetector.isIdProviderRomOther() || RomDetector.isVivo() || RomDetector.isMeizu() || RomDetector.isNubia() || RomDetector.isKeyguardIdRom()) {
                        helper.getDeviceId(c);
                        return;
                    }
                    try {
                        // Only isHuawei, not its variant, tries the Settings.Global value first,
                        // from API 24; a non-empty value is reported at once without binding,
                        // though the finally below still calls unbindService.
                        if (RomDetector.isHuawei() && Build.VERSION.SDK_INT >= 24) {
                            try {
                                String oaid = Settings.Global.getString(helper.context.getContentResolver(), "pps_oaid");
                                if (!TextUtils.isEmpty(oaid)) {
                                    if (c != null) {
                                        c.onResult(oaid);
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                // fall back to the binder service
                            }
                        }
                        if (helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            // Waits up to 3 seconds for onServiceConnected to deliver the binder;
                            // null means no connection in time, and the callback gets "".
                            IBinder binder = helper.binderQueue.poll(3, TimeUnit.SECONDS);
                            if (binder == null) {
                                if (c != null) {
                                    c.onResult(deviceId);
                                }
                                return;
                            }
                            // Computed for every bound service, although IdBinderStub sends them
                            // only on some devices.
                            String sha1 = helper.getSignatureSha1();
                            String pkgName = helper.context.getPackageName();
                            final Context context = helper.context;
                            OaidInterface oaidInterface = null;
                            final String descriptor = IdBinderStub.getDescriptor(context);
                            if (!TextUtils.isEmpty(descriptor)) {
                                // queryLocalInterface returns non-null only when the binder
                                // belongs to this process; otherwise the remote binder is wrapped
                                // in an IdBinderStub.
                                IInterface iInterface = binder.queryLocalInterface(descriptor);
                                if (iInterface != null && iInterface instanceof OaidInterface) {
                                    oaidInterface = (OaidInterface) iInterface;
                                } else {
                                    oaidInterface = new IdBinderStub(context, binder, pkgName, sha1, "OUID");
                                }
                            }
                            // Short-circuit order: isTrackingEnabled first, then isLimited, and
                            // getOaid only when tracking is on and the service is not limited;
                            // otherwise deviceId stays "". getOaid may return null, which is then
                            // passed on to the callback unchanged.
                            if (oaidInterface != null && oaidInterface.isTrackingEnabled() && !oaidInterface.isLimited()) {
                                deviceId = oaidInterface.getOaid();
                            }
                        }
                    } catch (Throwable th) {
                        TextUtils.isEmpty("WEBDID_DEBUG");
                    } finally {
                        // Runs on every exit from the binding block, including the early returns
                        // above. Unbinding a service that was never bound throws; that must not
                        // skip the callback below.
                        try {
                            helper.context.unbindService(helper.serviceConnection);
                        } catch (Throwable th) {
                            TextUtils.isEmpty("WEBDID_DEBUG");
                        }
                    }
                } catch (Throwable th) {
                    TextUtils.isEmpty("WEBDID_DEBUG");
                    // Reached only by exceptions outside the inner try, such as from the
                    // RomDetector checks or from getDeviceId and its callback; the worker then
                    // ends without calling the callback.
                    return;
                }
                // Also reached when bindService returned false, in which case deviceId is still
                // "".
                if (c != null) {
                    try {
                        c.onResult(deviceId);
                    } catch (Throwable th) {
                        TextUtils.isEmpty("WEBDID_DEBUG");
                    }
                }
            }
        }).start();
    }
}
