package com.garnerix.base.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 生成对应的GlideApp类，GlideApp包含了所有RequestBuilder的参数配置
 */
@GlideModule
public class MyGlideAppModule extends AppGlideModule {
}
