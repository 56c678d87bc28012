/*
 * Callback contract in which onSuccess receives a non-null result of type E.
 */
package com.garnerix.ng.lib.bootstrap.common;

import androidx.annotation.NonNull;

public interface AylaCallback<E> {
    void onSuccess(@NonNull E data);

    void a(@NonNull Throwable exception);
}
