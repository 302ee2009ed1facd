package flows;

import app.cache.BufferedFlow;
import app.cache.FlowWrapperContinuation;

import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Reads the value stored under a name in the first snapshot of data, or null.
 */
public final class FlowFunction {
    public final Flow data;

    public FlowFunction(Flow data) {
        this.data = data;
    }

    public final Object invoke(Object name, Continuation continuation) {
        // A FlowWrapperContinuation without the flag is not a resumption, so it starts a new read.
        if (continuation instanceof FlowWrapperContinuation) {
            FlowWrapperContinuation resumed = (FlowWrapperContinuation) continuation;
            // The sign bit flags a resumption: the result is the value that was read.
            if ((resumed.label & Integer.MIN_VALUE) != 0) {
                resumed.label -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(resumed.result);
                return resumed.result;
            }
        }
        // firstOrNull returns the first emitted value, or null when nothing is emitted. Its new
        // continuation wraps the caller's, so a suspended read resumes through the branch above.
        return FlowKt.firstOrNull(new BufferedFlow(this.data, (Preferences.Key) name, 0), new FlowWrapperContinuation(this, continuation));
    }
}
