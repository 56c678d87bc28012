/*
 * Abstract disposable handle whose final methods a() and b() simply forward to dispose() and
 * isDisposed().
 */
package com.garnerix.ng.lib.bootstrap.common;

public abstract class AylaDisposable {
    public abstract void dispose();

    public abstract boolean isDisposed();

    public final void a() {
        dispose();
    }

    public final boolean b() {
        return isDisposed();
    }
}
