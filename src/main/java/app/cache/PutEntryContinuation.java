package app.cache;

import coroutines.SuspendLambda;

import functions.Function2;

import cache.CacheEditor;
import cache.CacheEntryKey;

import base.Unit;

import continuations.Continuation;

import results.ResultKt;

/**
 * Stores key under entry in a CacheEditor.
 */
public final class PutEntryContinuation extends SuspendLambda implements Function2 {
    public final CacheEntryKey entry;
    public final String key;
    public Object cache;

    public PutEntryContinuation(CacheEntryKey cacheEntryKey, String str, Continuation continuation) {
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
        PutEntryContinuation putEntryContinuation = (PutEntryContinuation) create((CacheEditor) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        putEntryContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        ((CacheEditor) this.cache).put(this.entry, this.key);
        return Unit.INSTANCE;
    }
}
