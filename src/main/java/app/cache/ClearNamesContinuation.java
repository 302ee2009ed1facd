package app.cache;

import java.util.Iterator;
import java.util.List;

import coroutines.SuspendLambda;

import functions.Function2;

import jvm.Intrinsics;

import cache.CacheEditor;
import cache.CacheEntryKey;

import base.Unit;

import continuations.Continuation;

import results.ResultKt;

/**
 * Removes named entries from a CacheEditor, or all entries when names is null. An empty list
 * removes nothing and clears nothing.
 */
public final class ClearNamesContinuation extends SuspendLambda implements Function2 {
    public final List names;
    public Object cache;

    public ClearNamesContinuation(List list, Continuation continuation) {
        super(2, continuation);
        this.names = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets a fresh instance with the same names; the editor argument is stored as
        // cache for invokeSuspend.
        ClearNamesContinuation clearNamesContinuation = new ClearNamesContinuation(this.names, continuation);
        clearNamesContinuation.cache = obj;
        return clearNamesContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs the body right away and always returns Unit; the body never suspends.
        ClearNamesContinuation clearNamesContinuation = (ClearNamesContinuation) create((CacheEditor) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        clearNamesContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        CacheEditor editor = (CacheEditor) this.cache;
        List list = this.names;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String next = (String) it.next();
                // A null element throws here, and the names before it stay removed.
                Intrinsics.checkNotNullParameter(next, "name");
                CacheEntryKey name = new CacheEntryKey(next);
                // The editor is locked before every single removal, not once for the whole list.
                editor.lock();
                editor.entries.remove(name);
            }
        } else {
            editor.lock();
            editor.entries.clear();
        }
        return Unit.INSTANCE;
    }
}
