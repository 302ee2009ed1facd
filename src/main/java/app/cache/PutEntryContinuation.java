/*
 * Runs as a one-step edit block over a MutablePreferences. invoke builds a copy through create,
 * which binds the editor argument, then runs the copy's body straight away, so the write is
 * finished when invoke returns and nothing suspends.
 */
package app.cache;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

/**
 * Stores value under name in a MutablePreferences.
 */
public final class PutEntryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Preferences.Key name;
    public final String value;
    /**
     * Null on an instance made with the constructor alone; only copies made by create have an
     * editor to write to.
     */
    public Object cache;

    public PutEntryContinuation(Preferences.Key name, String value, Continuation continuation) {
        super(2, continuation);
        this.name = name;
        this.value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The editor argument becomes cache; name and value are carried over unchanged.
        PutEntryContinuation putEntryContinuation = new PutEntryContinuation(this.name, this.value, continuation);
        putEntryContinuation.cache = obj;
        return putEntryContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        PutEntryContinuation putEntryContinuation = (PutEntryContinuation) create(obj, (Continuation) continuation);
        // The result of invokeSuspend is dropped, and Unit is returned regardless.
        putEntryContinuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before anything is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.cache).set(this.name, this.value);
        // A value already stored under the same key is replaced by this one.
        return Unit.INSTANCE;
    }
}
