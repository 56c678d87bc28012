package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.garnerix.user.common.LoginInterceptor;
import java.util.Map;

/** The @Interceptor table of the user module, as arouter-compiler would generate it. */
public class ARouter$$Interceptors$$user implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, LoginInterceptor.class);
    }
}
