/*
 * Concrete version-two mobile provider. create registers a factory producing this class and
 * returns the singleton kept by Cm2AuthImplBase. Before the helper call, login and preGetPhoneInfo
 * reset the shared static sdkType, so their results carry OPERATOR_MOBILE_V2. login also puts a
 * fresh theme config on the helper before delegating. handleAction answers release and activity
 * actions here and leaves the rest to the base.
 */
package cn.jiguang.verifysdk.auth.impl.cm;

import android.content.Context;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.ActivityUtils2;
import cn.jiguang.verifysdk.util.Logger;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;

import org.json.JSONObject;

import text.TextBuilders;

/**
 * 移动 v2 版本
 */
public class Cm2AuthImpl extends Cm2AuthImplBase {

    public Cm2AuthImpl() {
    }
    @Override
    public void login(final AuthCallback callback) {
        sdkType = AuthProvider.OPERATOR_MOBILE_V2;
        Logger.debug("Cm2AuthImpl", ((TextBuilders) null).newBuilderWith("login appId: ").append(this.appId).toString());
        AuthThemeConfig config = new AuthThemeConfig.Builder().a();
        // Replaced on every login, so a config placed on authnHelper.c before this call does not
        // survive it.
        this.authnHelper.c = config;
        super.login(callback);
    }

public static AuthProvider create(Context context) {
    // The factory is swapped on each call, but getInstance only uses it while no instance exists.
    // After the first success, later calls get the existing object.
    setFactory(new Cm2AuthImplBase.Factory2() {
        @Override
        public Cm2AuthImplBase create(Context context) {
            return new Cm2AuthImpl();
        }
    });
    return getInstance(context);
}

    @Override
    public Object handleAction(int action, Object data) {
        if (ACTION_RELEASE != action) {
            if (ACTION_CHECK_ACTIVITY == action) {
                boolean contain = this.hasLoginActivity((Context) data);
                return contain;
            }

            if (ACTION_IS_LOGIN_ACTIVITY == action) {
                // A null data is not an instance of anything, so this answers false.
                boolean contain = data instanceof LoginAuthActivity;
                return contain;
            }
        } else {
            // Release then falls through to the base call below, which ends in AuthProvider and
            // returns null.
            this.authnHelper.l();
        }

        return super.handleAction(action, data);
    }

    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        sdkType = AuthProvider.OPERATOR_MOBILE_V2;
        Logger.debug("Cm2AuthImpl", ((TextBuilders) null).newBuilderWith("preGetPhoneInfo appId: ").append(this.appId).toString());
        this.authnHelper.i(this.appId, this.appKey, new ResultCallback2() {
            @Override
            public void onResult(boolean isUiSdk, int code, JSONObject j) {
                parsePhoneInfoResult(isUiSdk, j, callback);
            }
        });
    }

    /**
     * Any throw from the check counts as a missing activity, so callers get false rather than an
     * exception.
     */
    public boolean hasLoginActivity(Context context) {
        try {
            boolean contain = ActivityUtils2.hasActivity(context, LoginAuthActivity.class);
            if (!contain) {
                Logger.severe("Cm2AuthImpl", "AndroidManifest.xml missing required activity: " + LoginAuthActivity.class.getCanonicalName());
            }

            return contain;
        } catch (Throwable e) {
            Logger.debug("Cm2AuthImpl", "hasActivityResolves", e);
            return false;
        }
    }
}
