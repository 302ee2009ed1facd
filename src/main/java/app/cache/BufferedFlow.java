/*
 * Wraps an upstream Flow so that each collection runs it through a new StageCollector holding the
 * preferences key and the downstream collector. The variant fixed at construction picks the
 * StageCollector mode: variant 0 uses mode 0, and any other variant uses mode 2.
 */
package app.cache;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class BufferedFlow implements Flow {
    public final int variant;
    public final Preferences.Key name;
    public final Flow upstream;

    public BufferedFlow(Flow flow, Preferences.Key name, int variant) {
        this.variant = variant;
        this.upstream = flow;
        this.name = name;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect;
        // Only 0 is tested, so variants such as 1 or -5 all take the default branch.
        switch (this.variant) {
            case 0:
                collect = this.upstream.collect(new StageCollector(this.name, flowCollector, 0), continuation);
                break;
            default:
                collect = this.upstream.collect(new StageCollector(this.name, flowCollector, 2), continuation);
                break;
        }
        // A suspended upstream collect must pass COROUTINE_SUSPENDED back up so the caller resumes
        // later; any finished result is replaced by Unit.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
