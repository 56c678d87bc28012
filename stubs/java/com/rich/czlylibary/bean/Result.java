/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): Result, the base of every
 * answer, with its result code.
 */
package com.rich.czlylibary.bean;

public class Result {
    private String resCode;

    public String getResCode() {
        return resCode;
    }
}
