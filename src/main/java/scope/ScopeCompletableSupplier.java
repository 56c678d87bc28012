/*
 * On each get call, supplies the CompletableSource of the provider's current scope. An
 * OutsideScopeException becomes a CompletableError that carries it, so the caller receives an
 * erroring source instead of a thrown exception.
 */
package scope;

import autodispose2.OutsideScopeException;
import autodispose2.ScopeProvider;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.completable.CompletableError;

public final class ScopeCompletableSupplier implements Supplier<Object> {
    public final ScopeProvider scopeProvider;

    public ScopeCompletableSupplier(ScopeProvider scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() throws Exception {
        CompletableSource source;
        try {
            source = this.scopeProvider.requestScope();
        } catch (OutsideScopeException e) {
            OutsideScopeException exception = e;
            source = new CompletableError(exception);
        }
        return source;
    }
}
