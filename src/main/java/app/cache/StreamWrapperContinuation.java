/*
 * Keeps the last resume value and label of a suspended Stream.invoke call, and re-enters that call
 * when it is resumed.
 */
package app.cache;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import streams.Stream;

import kotlin.coroutines.Continuation;

public final class StreamWrapperContinuation extends ContinuationImpl {
    public final Stream stream;
    public Object result;
    public int label;

    public StreamWrapperContinuation(Stream stream, Continuation continuation) {
        super(continuation);
        this.stream = stream;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells invoke this frame is a resumption to reuse, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.stream.invoke(null, this);
    }
}
