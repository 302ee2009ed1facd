/*
 * Keeps the state of a suspended CacheMerger.merge call between resumptions: the merger, the
 * loop's pending names, entry map, iterator, current key, the last resume value and the label that
 * records where to continue.
 */
package app.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import androidx.datastore.preferences.core.Preferences;

public final class CacheMergeContinuation extends ContinuationImpl {
    public final CacheMerger cache;
    public CacheMerger owner;
    public Set pendingNames;
    public Map entriesByName;
    public Iterator iterator;
    public Preferences.Key currentName;
    public Object result;
    public int label;

    public CacheMergeContinuation(CacheMerger cacheMerger, ContinuationImpl continuation) {
        super(continuation);
        this.cache = cacheMerger;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this frame as a resumption, so merge reuses the
        // saved fields instead of starting a fresh call; the null argument is never read on that
        // path.
        this.label |= Integer.MIN_VALUE;
        return CacheMerger.merge(this.cache, null, this);
    }
}
