/*
 * Holds an app version upgrade record and is Serializable, so it can travel in an Intent or
 * Bundle; only isForce, url, version and versionInfo have getters, while id, name and size have
 * none.
 */
package com.garnerix.base.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : app升级版本实体类
 * </pre>
 */
public class VersionUpgradeBean implements Serializable {

    private int id;
    private String name;
    private String version;
    private int isForce;
    private String url;
    private int size;
    private String versionInfo;

    public int getIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionInfo() {
        return versionInfo;
    }
}
