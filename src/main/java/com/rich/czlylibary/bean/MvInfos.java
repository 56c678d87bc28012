/*
 * Wraps a single MVInfo together with the result code and message inherited from Result.
 */
package com.rich.czlylibary.bean;

/**
 * mv实体
 */
public class MvInfos extends Result {

    private MVInfo mvInfo;

    public MVInfo getMvInfo() {
        return mvInfo;
    }

    public void setMvInfo(MVInfo mvInfo) {
        this.mvInfo = mvInfo;
    }
}
