/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): Result, the base of every
 * answer, with its result code and message.
 */
package com.rich.czlylibary.bean;

public class Result {
    protected String resCode;
    protected String resMsg;

    public String getResCode() {
        return resCode;
    }
}
