/*
 * Holds four public fields on top of Result: three strings and one string array. The fields are
 * public, so the getters and setters are not the only way to read or change them.
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

public class RecommendAlikeMusicInfo extends Result {
    public String i;
    public String s;
    /**
     * The array is stored and returned by reference, so a caller that edits the returned array
     * changes this object.
     */
    public String[] c;
    public String f;

    public RecommendAlikeMusicInfo() {
    }

    public String[] getC() {
        return c;
    }

    public String getF() {
        return f;
    }

    public String getI() {
        return i;
    }

    public String getS() {
        return s;
    }

    public void setC(String[] c) {
        this.c = c;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Uses Arrays.toString for c so the elements are printed rather than the array's identity; a
     * null c prints as null. For c = {"x","y"} the part reads c=[x, y].
     */
    @Override
    public String toString() {

        return "RecommendAlikeMusicInfo{" +
                "s='" + s + '\'' +
                ", i='" + i + '\'' +
                ", c=" + Arrays.toString(c) +
                ", f='" + f + '\'' +
                '}';

    }
}
