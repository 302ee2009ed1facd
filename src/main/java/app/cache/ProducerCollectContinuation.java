/*
 * Keeps the last resume value and label of a suspended StageCollector.invoke call, and re-enters
 * that call when it is resumed.
 */
package app.cache;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ProducerCollectContinuation extends ContinuationImpl {
    public final StageCollector producer;
    public Object result;
    public int label;

    public ProducerCollectContinuation(StageCollector stageCollector, Continuation continuation) {
        super(continuation);
        this.producer = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells invoke this frame is a resumption to reuse, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.producer.invoke(null, this);
    }
}
