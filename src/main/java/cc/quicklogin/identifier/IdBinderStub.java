/*
 * Talks to an identifier service reached through a raw IBinder. It writes an interface token and a
 * transaction code, both chosen by RomDetector, and parses the reply into an identifier string, a
 * limited flag or a tracking flag. getDescriptor, getOaidCode and getTrackingCode are the shared
 * lookup tables. getOaid, isLimited and isTrackingEnabled use them to call remote.transact, and
 * onTransact uses them to answer incoming transactions with the results of those same remote
 * calls. IdentifierManager makes one instance when the bound binder has no local OaidInterface,
 * then calls isTrackingEnabled, isLimited and getOaid in that order.
 */
package cc.quicklogin.identifier;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import cc.quicklogin.device.StringDecoder;

public class IdBinderStub extends Binder implements OaidInterface {

    public final Context context;
    /**
     * The service binder every outgoing transaction is sent to; asBinder also returns it.
     */
    public final IBinder remote;
    /**
     * packageName, signatureHash and callerTag are written into a request only by getOaid: all
     * three on isHeytap-type devices, packageName alone on isCoolpad devices.
     */
    public final String packageName;
    public final String signatureHash;
    public final String callerTag;

    public IdBinderStub(Context context, IBinder remote, String packageName, String signatureHash, String callerTag) {
        this.context = context;
        this.remote = remote;
        this.packageName = packageName;
        this.signatureHash = signatureHash;
        this.callerTag = callerTag;
    }

    /**
     * The first matching detector wins, so a device matching both isAsus and isHeytap gets
     * asusDescriptor, and a device matching none gets defaultDescriptor. Nothing is cached, so
     * RomDetector is consulted and the bytes decoded on every transaction.
     */
    public static String getDescriptor(Context context) {
        if (RomDetector.isHuawei() || RomDetector.isHuaweiVariant()) {
            return StringDecoder.decode(huaweiDescriptor);
        } else if (RomDetector.isSamsung()) {
            return StringDecoder.decode(samsungDescriptor);
        } else if (RomDetector.isAsus()) {
            return StringDecoder.decode(asusDescriptor);
        } else if ((RomDetector.isHeytap() || RomDetector.isHeytapVariant())) {
            return StringDecoder.decode(heytapDescriptor);
        } else if (RomDetector.isZui() || RomDetector.isZuiVariant()) {
            return StringDecoder.decode(zuiDescriptor);
        } else if (RomDetector.isCoolpad(context)) {
            return StringDecoder.decode(coolpadDescriptor);
        } else if (RomDetector.isCreatorRom()) {
            return StringDecoder.decode(creatorDescriptor);
        }
        return StringDecoder.decode(defaultDescriptor);
    }

    /**
     * Code for the identifier request: 1 for the first four detector groups, 2 for isCoolpad and 3
     * otherwise. isAsus is checked later here than in getDescriptor, so a device matching isAsus
     * and isHeytap gets asusDescriptor with code 1.
     */
    public static int getOaidCode(Context context) {
        if (RomDetector.isHuawei() || RomDetector.isHuaweiVariant()) {
            return 1;
        } else if (RomDetector.isSamsung()) {
            return 1;
        } else if ((RomDetector.isHeytap() || RomDetector.isHeytapVariant())) {
            return 1;
        } else if (RomDetector.isZui() || RomDetector.isZuiVariant()) {
            return 1;
        } else if (RomDetector.isCoolpad(context)) {
            return 2;
        } else if (RomDetector.isAsus()) {
            return 3;
        } else if (RomDetector.isCreatorRom()) {
            return 3;
        }
        return 3;
    }

    /**
     * Code for the tracking query; -1 marks groups with no such call, and isTrackingEnabled turns
     * that into true without any IPC. For example, an isZui device gets 3 here but 1 from
     * getOaidCode, while an unmatched device gets 1 here and 3 there.
     */
    public static int getTrackingCode(Context context) {
        if (RomDetector.isHuawei() || RomDetector.isHuaweiVariant()) {
            return -1;
        } else if (RomDetector.isSamsung()) {
            return -1;
        } else if ((RomDetector.isHeytap() || RomDetector.isHeytapVariant())) {
            return -1;
        } else if (RomDetector.isCoolpad(context)) {
            return -1;
        } else if (RomDetector.isAsus()) {
            return 1;
        } else if (RomDetector.isCreatorRom()) {
            return 1;
        } else if (RomDetector.isZui() || RomDetector.isZuiVariant()) {
            return 3;
        }
        return 1;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this Binder object.
        return remote;
    }

    /**
     * enforceInterface checks the incoming token against getDescriptor and throws
     * SecurityException on a mismatch; the answer itself is fetched from the remote service
     * through getOaid.
     */
    public final void handleGetOaid(Parcel data, Parcel reply) {
        data.enforceInterface(getDescriptor(context));
        final String result = getOaid();
        // The exception header must come before the payload, because a reader calls readException
        // before reading the value, as getOaid does.
        reply.writeNoException();
        reply.writeString(result);
    }

    public final void handleIsTrackingEnabled(Parcel data, Parcel reply) {
        data.enforceInterface(getDescriptor(context));
        final boolean result = isTrackingEnabled();
        reply.writeNoException();
        // Booleans travel as int 1 or 0, matching the readInt() != 0 test on the reading side.
        reply.writeInt(result ? 1 : 0);
    }

    /**
     * Incoming codes are compared with the same getOaidCode and getTrackingCode values used for
     * outgoing calls, grouped by detector. Any code a group does not handle goes to
     * Binder.onTransact.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // INTERFACE_TRANSACTION
        if (code == 1598968902) {
            reply.writeString(getDescriptor(context));
            return true;
        } else if (RomDetector.isHuawei() || RomDetector.isHuaweiVariant()) {
            if (code == getOaidCode(context)) {
                handleGetOaid(data, reply);
                return true;
            } else if (code == 2) {
                data.enforceInterface(getDescriptor(context));
                final boolean result = isLimited();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
        } else if (RomDetector.isSamsung() || RomDetector.isHeytap() || RomDetector.isHeytapVariant() || RomDetector.isCoolpad(context)) {
            if (code == getOaidCode(context)) {
                handleGetOaid(data, reply);
                return true;
            }
        } else if (RomDetector.isAsus() || RomDetector.isCreatorRom()) {
            if (code == getOaidCode(context)) {
                handleGetOaid(data, reply);
                return true;
            } else if (code == getTrackingCode(context)) {
                handleIsTrackingEnabled(data, reply);
                return true;
            }
        } else if (RomDetector.isZui() || RomDetector.isZuiVariant()) {
            if (code == getOaidCode(context)) {
                handleGetOaid(data, reply);
                return true;
            } else if (code == getTrackingCode(context)) {
                handleIsTrackingEnabled(data, reply);
                return true;
            }
        } else {
            if (code == getOaidCode(context)) {
                handleGetOaid(data, reply);
                return true;
            } else if (code == getTrackingCode(context)) {
                handleIsTrackingEnabled(data, reply);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public String getOaid() {
        // Both parcels come from the pool and are returned in finally on every path, including
        // failures.
        final Parcel sendData = Parcel.obtain();
        final Parcel receiveData = Parcel.obtain();
        String oaid = null;
        try {
            // Code and token come from the same detection, e.g. a device matching only isCoolpad
            // sends code 2, writes coolpadDescriptor as the token and then packageName.
            final int id = getOaidCode(context);
            sendData.writeInterfaceToken(getDescriptor(context));
            if (RomDetector.isHeytap() || RomDetector.isHeytapVariant()) {
                sendData.writeString(packageName);
                sendData.writeString(signatureHash);
                sendData.writeString(callerTag);
            } else if (RomDetector.isCoolpad(context)) {
                sendData.writeString(packageName);
            }
            // Flags 0 makes a synchronous call that blocks this thread until the service replies;
            // a dead binder throws into the catch and oaid stays null.
            remote.transact(id, sendData, receiveData, 0);
            // readException rethrows an exception the service wrote into the reply; the string is
            // only read after it passes.
            receiveData.readException();
            oaid = receiveData.readString();
        } catch (Throwable th) {
            // debug flag check; the result is not used
            TextUtils.isEmpty("WEBDID_DEBUG");
        } finally {
            sendData.recycle();
            receiveData.recycle();
        }
        return oaid;
    }

    @Override
    public boolean isLimited() {
        // Only isHuawei-type services have a limited query; on every other device the answer is
        // false without any IPC.
        if (!RomDetector.isHuawei() && !RomDetector.isHuaweiVariant()) {
            return false;
        }
        final Parcel sendData = Parcel.obtain();
        final Parcel receiveData = Parcel.obtain();
        boolean isLimited = false;
        try {
            sendData.writeInterfaceToken(getDescriptor(context));
            remote.transact(2, sendData, receiveData, 0);
            receiveData.readException();
            // Any non-zero int counts as limited; if the call fails the result stays false.
            isLimited = receiveData.readInt() != 0;
        } catch (Throwable th) {
            TextUtils.isEmpty("WEBDID_DEBUG");
        } finally {
            sendData.recycle();
            receiveData.recycle();
        }
        return isLimited;
    }

    @Override
    public boolean isTrackingEnabled() {
        final int id = getTrackingCode(context);
        // -1 means this group has no tracking call, so it is reported as enabled and
        // IdentifierManager still goes on to ask for the identifier.
        if (id == -1) {
            return true;
        }
        final Parcel sendData = Parcel.obtain();
        final Parcel receiveData = Parcel.obtain();
        boolean isTrackingEnabled = false;
        try {
            sendData.writeInterfaceToken(getDescriptor(context));
            remote.transact(id, sendData, receiveData, 0);
            receiveData.readException();
            isTrackingEnabled = receiveData.readInt() != 0;
        } catch (Throwable th) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            // treated as enabled when the remote call fails
            isTrackingEnabled = true;
        } finally {
            sendData.recycle();
            receiveData.recycle();
        }
        return isTrackingEnabled;
    }

    /**
     * Interface tokens chosen by getDescriptor and decoded by StringDecoder.decode each time they
     * are needed.
     */
    public static final byte[] huaweiDescriptor = {105, 101, 103, 36, 127, 101, 110, 99, 121, 36, 101, 122, 111, 100, 110, 111, 124, 99, 105, 111, 36, 107, 99, 110, 102, 36, 69, 122, 111, 100, 78, 111, 124, 99, 105, 111, 67, 110, 111, 100, 126, 99, 108, 99, 111, 120, 89, 111, 120, 124, 99, 105, 111};
    public static final byte[] samsungDescriptor = {105, 101, 103, 36, 121, 107, 103, 121, 127, 100, 109, 36, 107, 100, 110, 120, 101, 99, 110, 36, 110, 111, 124, 99, 105, 111, 99, 110, 121, 111, 120, 124, 99, 105, 111, 36, 67, 78, 111, 124, 99, 105, 111, 67, 110, 89, 111, 120, 124, 99, 105, 111};
    public static final byte[] asusDescriptor = {105, 101, 103, 36, 107, 121, 127, 121, 36, 103, 121, 107, 36, 89, 127, 122, 122, 102, 111, 103, 111, 100, 126, 107, 120, 115, 78, 67, 78, 36, 67, 78, 99, 110, 75, 99, 110, 102, 67, 100, 126, 111, 120, 108, 107, 105, 111};
    public static final byte[] heytapDescriptor = {105, 101, 103, 36, 98, 111, 115, 126, 107, 122, 36, 101, 122, 111, 100, 99, 110, 36, 67, 69, 122, 111, 100, 67, 78};
    public static final byte[] zuiDescriptor = {105, 101, 103, 36, 112, 127, 99, 36, 110, 111, 124, 99, 105, 111, 99, 110, 121, 111, 120, 124, 99, 105, 111, 36, 67, 78, 111, 124, 99, 105, 111, 99, 110, 67, 100, 126, 111, 120, 108, 107, 105, 111};
    public static final byte[] coolpadDescriptor = {105, 101, 103, 36, 105, 101, 101, 102, 122, 107, 110, 36, 110, 111, 124, 99, 105, 111, 99, 110, 121, 127, 122, 122, 101, 120, 126, 36, 67, 78, 111, 124, 99, 105, 111, 67, 110, 71, 107, 100, 107, 109, 111, 120};
    public static final byte[] creatorDescriptor = {105, 101, 103, 36, 107, 100, 110, 120, 101, 99, 110, 36, 105, 120, 111, 107, 126, 101, 120, 36, 67, 110, 121, 89, 127, 122, 122, 102, 99, 111, 120};
    public static final byte[] defaultDescriptor = {105, 101, 103, 36, 104, 127, 100, 36, 102, 99, 104, 36, 71, 121, 107, 67, 110, 67, 100, 126, 111, 120, 108, 107, 105, 111};

}
