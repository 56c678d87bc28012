package com.garnerix.base.bean;

/**
 * Exists only to fix the scene type to 2.
 */
public class RemoteSceneBean extends BaseSceneBean {
    public RemoteSceneBean() {
        // scene type 2: remote scene
        super(2);
    }
}
