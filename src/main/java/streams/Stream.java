package streams;

import app.cache.StreamWrapperContinuation;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferencesKt;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

/**
 * Applies an edit of the preferences, such as PutEntryContinuation or ClearNamesContinuation, to
 * the store.
 */
public final class Stream {
    public final DataStore dataStore;

    public Stream(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * The edit must be a Function2 that changes the preferences. If it throws, the exception
     * reaches the caller and the store keeps its earlier contents.
     */
    public final Object invoke(Object edit, Continuation continuation) {
        if (continuation instanceof StreamWrapperContinuation) {
            StreamWrapperContinuation resumed = (StreamWrapperContinuation) continuation;
            // The sign bit flags a resumption: the edit has been stored, or failed.
            if ((resumed.label & Integer.MIN_VALUE) != 0) {
                resumed.label -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(resumed.result);
                return Unit.INSTANCE;
            }
        }
        Object edited = PreferencesKt.edit(this.dataStore, (Function2) edit, new StreamWrapperContinuation(this, continuation));
        // The suspension marker goes up unchanged. Otherwise the Preferences returned by edit are
        // dropped and Unit is returned.
        return edited == CoroutineSingletons.COROUTINE_SUSPENDED ? edited : Unit.INSTANCE;
    }
}
