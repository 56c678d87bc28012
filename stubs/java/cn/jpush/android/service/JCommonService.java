/*
 * Stand-in for the JPush SDK's JCommonService, the service an app subclasses to host JPush:
 * there is no push service here, so it does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
