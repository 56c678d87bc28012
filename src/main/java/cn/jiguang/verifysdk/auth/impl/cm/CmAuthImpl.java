/*
 * Concrete mobile provider built on the CmAuthImplBase singleton. create registers a factory
 * producing this class and returns the shared instance. login puts a fresh theme config on the
 * helper before the base call, and preGetPhoneInfo routes the helper's reply into
 * parsePhoneInfoResult. handleAction answers release and activity actions here and leaves the
 * others to the base. Nothing here changes sdkType, so results keep the tag set when the base
 * class initializes.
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

public class CmAuthImpl extends CmAuthImplBase {

    public CmAuthImpl() {
    }
    @Override
    public void login(final AuthCallback callback) {
        Logger.debug("CmAuthImpl", ((TextBuilders) null).newBuilderWith("login appId: ").append(this.appId).toString());
        AuthThemeConfig config = new AuthThemeConfig.Builder().a();
        // Set before super.login, so the helper call made there sees this config; each login
        // replaces it.
        this.authnHelper.c = config;
        super.login(callback);
    }

public static AuthProvider create(Context context) {
    // getInstance uses the factory only while no instance exists, so once one is built, later
    // calls return it whatever factory is set here.
    setFactory(new Factory2() {
        @Override
        public CmAuthImplBase create(Context context) {
            return new CmAuthImpl();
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
                boolean contain = data instanceof LoginAuthActivity;
                return contain;
            }
        } else {
            // Release still falls through to the base call, which ends by returning null.
            this.authnHelper.l();
        }

        return super.handleAction(action, data);
    }

    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        Logger.debug("CmAuthImpl", ((TextBuilders) null).newBuilderWith("preGetPhoneInfo appId: ").append(this.appId).toString());

        this.authnHelper.i(this.appId, this.appKey, new ResultCallback2() {
            @Override
            public void onResult(boolean isUiSdk, int code, JSONObject j) {
                parsePhoneInfoResult(isUiSdk, j, callback);
            }
        });
    }

    /**
     * Any throw from the check counts as missing, so callers get false rather than an exception.
     */
    public boolean hasLoginActivity(Context context) {
        try {
            boolean contain = ActivityUtils2.hasActivity(context, LoginAuthActivity.class);
            if (!contain) {
                Logger.severe("CmAuthImpl", "AndroidManifest.xml missing required activity: " + LoginAuthActivity.class.getCanonicalName());
            }

            return contain;
        } catch (Throwable e) {
            Logger.debug("CmAuthImpl", "hasActivityResolves", e);
            return false;
        }
    }
}
