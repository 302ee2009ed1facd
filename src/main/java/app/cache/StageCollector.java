/*
 * Passes one named value out of each Preferences snapshot on to a downstream collector. emit
 * delegates to invoke, which either finishes a resumed call or wraps the caller's continuation in
 * a new state object and forwards the value. mode fixes which of four continuation classes is
 * used, so a resumption is only recognized when its continuation is of the class that matches the
 * mode.
 */
package app.cache;

import kotlinx.coroutines.flow.FlowCollector;

import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

/**
 * Emits the value stored under name in each Preferences snapshot to downstream. The mode picks the
 * continuation class that holds its state across a suspension of downstream.
 */
public final class StageCollector implements FlowCollector {
    public final Preferences.Key name;
    public final FlowCollector downstream;
    /**
     * 0, 1 and 2 pick ProducerCollectContinuation, ProducerEmitContinuation and
     * ProducerRetryContinuation; any other value picks ProducerWrapperContinuation.
     */
    public final int mode;

    public StageCollector(Preferences.Key name, FlowCollector downstream, int mode) {
        this.name = name;
        this.downstream = downstream;
        this.mode = mode;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        return invoke(value, continuation);
    }

    /**
     * Returns Unit when downstream's emit completes or a resumed emit succeeded, rethrows a
     * resumed failure, and returns the suspended marker when downstream suspends.
     */
    public final Object invoke(Object value, Continuation continuation) {
        ContinuationImpl state;
        // A continuation of this mode's class with the sign bit set is a resumption: its result is
        // the outcome of downstream's emit.
        switch (this.mode) {
            case 0:
                if (continuation instanceof ProducerCollectContinuation && (((ProducerCollectContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                    ProducerCollectContinuation resumed = (ProducerCollectContinuation) continuation;
                    resumed.label -= Integer.MIN_VALUE;
                    ResultKt.throwOnFailure(resumed.result);
                    return Unit.INSTANCE;
                }
                state = new ProducerCollectContinuation(this, continuation);
                break;
            case 1:
                if (continuation instanceof ProducerEmitContinuation && (((ProducerEmitContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                    ProducerEmitContinuation resumed = (ProducerEmitContinuation) continuation;
                    resumed.label -= Integer.MIN_VALUE;
                    ResultKt.throwOnFailure(resumed.result);
                    return Unit.INSTANCE;
                }
                state = new ProducerEmitContinuation(this, continuation);
                break;
            case 2:
                if (continuation instanceof ProducerRetryContinuation && (((ProducerRetryContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                    ProducerRetryContinuation resumed = (ProducerRetryContinuation) continuation;
                    resumed.label -= Integer.MIN_VALUE;
                    ResultKt.throwOnFailure(resumed.result);
                    return Unit.INSTANCE;
                }
                state = new ProducerRetryContinuation(this, continuation);
                break;
            default:
                if (continuation instanceof ProducerWrapperContinuation && (((ProducerWrapperContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                    ProducerWrapperContinuation resumed = (ProducerWrapperContinuation) continuation;
                    resumed.label -= Integer.MIN_VALUE;
                    ResultKt.throwOnFailure(resumed.result);
                    return Unit.INSTANCE;
                }
                state = new ProducerWrapperContinuation(this, continuation);
                break;
        }
        // value must be a Preferences snapshot or the cast throws; a snapshot without name yields
        // null, and that null is still emitted, as the test with an empty snapshot expects.
        Object emitted = this.downstream.emit(((Preferences) value).get(this.name), state);
        // Passing the suspended marker up makes the caller suspend too; the state built above is
        // what downstream resumes with later.
        return emitted == CoroutineSingletons.COROUTINE_SUSPENDED ? emitted : Unit.INSTANCE;
    }
}
