/*
 * Gathers the values stored under a set of names into one map, one name at a time. merge keeps its
 * loop state in a CacheMergeContinuation (owner, iterator, currentName and the map), so when a
 * read suspends it returns the suspended marker, and a later call with that continuation goes on
 * from the same name.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Set;

import flows.FlowFunction;

import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads several names from data into one map; names without a value are left out.
 */
public final class CacheMerger {
    public final Flow data;

    public CacheMerger(Flow data) {
        this.data = data;
    }

    public static Object merge(CacheMerger cacheMerger, Set names, ContinuationImpl continuation) {
        CacheMergeContinuation state;
        Object value = null;
        if (continuation instanceof CacheMergeContinuation && (((CacheMergeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            // A resumption: the result is the value read for currentName.
            state = (CacheMergeContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(state.result);
            value = state.result;
        } else {
            state = new CacheMergeContinuation(cacheMerger, continuation);
            state.owner = cacheMerger;
            state.pendingNames = names;
            state.entriesByName = new LinkedHashMap();
            state.iterator = names.iterator();
        }
        while (true) {
            if (state.currentName == null) {
                if (!state.iterator.hasNext()) {
                    return state.entriesByName;
                }
                // Each element of names must be a String or the cast throws; the read goes through
                // FlowFunction over the owner's data and can finish at once or suspend.
                state.currentName = new Preferences.Key((String) state.iterator.next());
                value = new FlowFunction(state.owner.data).invoke(state.currentName, state);
                if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return value;
                }
            }
            // A null read drops the name, so for names b, missing, a with only b and a stored the
            // map is {b=vb, a=va}, in names' order.
            if (value != null) {
                state.entriesByName.put(state.currentName.getName(), value);
            }
            state.currentName = null;
        }
    }
}
