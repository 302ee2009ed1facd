/*
 * Builds a one-step edit over a MutablePreferences: create makes a fresh copy holding the same
 * name list and stores the editor it is given in cache, and invoke then runs that copy's body at
 * once with Unit. The editor is therefore set before invokeSuspend reads it, and the whole edit
 * finishes inside invoke without suspending.
 */
package app.cache;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

/**
 * Removes named entries from a MutablePreferences, or all entries when names is null. An empty list
 * removes nothing and clears nothing.
 */
public final class ClearNamesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List names;
    /**
     * The editor bound by create; it stays null on an instance built only with the constructor.
     */
    public Object cache;

    public ClearNamesContinuation(List list, Continuation continuation) {
        super(2, continuation);
        this.names = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearNamesContinuation clearNamesContinuation = new ClearNamesContinuation(this.names, continuation);
        clearNamesContinuation.cache = obj;
        return clearNamesContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ClearNamesContinuation clearNamesContinuation = (ClearNamesContinuation) create(obj, (Continuation) continuation);
        clearNamesContinuation.invokeSuspend(Unit.INSTANCE);
        // Whatever invokeSuspend returns is dropped, and the caller always receives Unit.
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resume value carries a failure, before any key is touched.
        ResultKt.throwOnFailure(obj);
        MutablePreferences editor = (MutablePreferences) this.cache;
        List list = this.names;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Every element must be a String: a non-String fails this cast and a null fails
                // the check below, and either one stops the loop with keys earlier in the list
                // already removed.
                String next = (String) it.next();
                Intrinsics.checkNotNullParameter(next, "name");
                // Each name is wrapped in a new Preferences.Key, so the key to remove is matched
                // by name, not by object identity.
                Preferences.Key name = new Preferences.Key(next);
                editor.remove(name);
            }
        } else {
            editor.clear();
        }
        return Unit.INSTANCE;
    }
}
