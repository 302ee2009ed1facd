/*
 * Keeps the last resume value and label of a suspended FlowFunction.invoke call, and re-enters
 * that call when it is resumed.
 */
package app.cache;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import flows.FlowFunction;

import kotlin.coroutines.Continuation;

public final class FlowWrapperContinuation extends ContinuationImpl {
    public final FlowFunction flow;
    public Object result;
    public int label;

    public FlowWrapperContinuation(FlowFunction flowFunction, Continuation continuation) {
        super(continuation);
        this.flow = flowFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells invoke this frame is a resumption to reuse, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.flow.invoke(null, this);
    }
}
