package app.cache;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

/**
 * Stores key under entry in a MutablePreferences.
 */
public final class PutEntryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Preferences.Key entry;
    public final String key;
    public Object cache;

    public PutEntryContinuation(Preferences.Key cacheEntryKey, String str, Continuation continuation) {
        super(2, continuation);
        this.entry = cacheEntryKey;
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The editor argument becomes cache; entry and key are carried over unchanged.
        PutEntryContinuation putEntryContinuation = new PutEntryContinuation(this.entry, this.key, continuation);
        putEntryContinuation.cache = obj;
        return putEntryContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs the put at once and always returns Unit.
        PutEntryContinuation putEntryContinuation = (PutEntryContinuation) create((MutablePreferences) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        putEntryContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.cache).set(this.entry, this.key);
        return Unit.INSTANCE;
    }
}
