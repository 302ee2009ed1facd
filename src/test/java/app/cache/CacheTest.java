/*
 * Tests the preferences cache against real DataStore files in a temporary folder: writes go
 * through Stream with PutEntryContinuation, clears with ClearNamesContinuation, and reads through
 * FlowFunction, CacheMerger and the flow stages. Each coroutine call is driven to completion by
 * runBlocking, and the stores' own work runs in a shared IO scope.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;

import flows.FlowFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.YieldKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import streams.Stream;

public class CacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    @After
    public void closeStores() {
        // Cancelling the scope after each test stops the work of every store that test made.
        CoroutineScopeKt.cancel(scope, null);
    }

    private static Object run(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Each call gets a new folder, so stores never share a file; each name is stored with the
     * value v plus the name, for example a becomes va.
     */
    private DataStore storeWith(String... names) throws Exception {
        File file = new File(folder.newFolder(), "cache.preferences_pb");
        DataStore store = PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(), scope, () -> file);
        for (String name : names) {
            run((s, c) -> new Stream(store).invoke(new PutEntryContinuation(PreferencesKeys.stringKey(name), "v" + name, null), c));
        }
        return store;
    }

    private static Set<String> names(DataStore store) throws Exception {
        Set<String> names = new TreeSet<>();
        // Only the first snapshot is read; the TreeSet sorts the key names so assertions don't
        // depend on store order.
        for (Object key : ((Preferences) run((s, c) -> FlowKt.first(store.getData(), c))).asMap().keySet()) {
            names.add(((Preferences.Key) key).getName());
        }
        return names;
    }

    private static void clear(DataStore store, List names) throws Exception {
        run((s, c) -> new Stream(store).invoke(new ClearNamesContinuation(names, null), c));
    }

    @Test
    public void storesReadsAndMergesThroughResumedContinuations() throws Exception {
        DataStore store = storeWith("a", "b");
        assertEquals("va", run((s, c) -> new FlowFunction(store.getData()).invoke(PreferencesKeys.stringKey("a"), c)));
        // flowOn makes each read suspend, so merge goes on in CacheMergeContinuation.
        CacheMerger merger = new CacheMerger(FlowKt.flowOn(store.getData(), Dispatchers.getIO()));
        // The LinkedHashSet keeps the order b, missing, a; missing has no value, so the result has
        // keys b then a.
        Map merged = (Map) run((s, c) -> CacheMerger.merge(merger, new LinkedHashSet<>(Arrays.asList("b", "missing", "a")), (ContinuationImpl) c));
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(merged.keySet()));
        assertEquals(Arrays.asList("vb", "va"), new ArrayList<>(merged.values()));
    }

    @Test
    public void clearRemovesNamedEntriesOrAllAndKeepsTheStoreOnAFailedEdit() throws Exception {
        DataStore store = storeWith("a", "b", "c");
        clear(store, Collections.singletonList("a"));
        assertEquals(new TreeSet<>(Arrays.asList("b", "c")), names(store));
        // An empty list removes nothing, while a null list, at the end, removes every entry.
        clear(store, Collections.emptyList());
        assertEquals(new TreeSet<>(Arrays.asList("b", "c")), names(store));
        // A null name makes the edit throw NullPointerException, and the next assertion shows the
        // failed edit removed no entry.
        assertThrows(NullPointerException.class, () -> clear(store, Arrays.asList("b", null)));
        assertEquals(new TreeSet<>(Arrays.asList("b", "c")), names(store));
        clear(store, null);
        assertEquals(Collections.emptySet(), names(store));
    }

    @Test
    public void eachFlowVariantEmitsTheNamedValueAndResumesAfterDownstreamSuspends() throws Exception {
        Preferences.Key key = PreferencesKeys.stringKey("a");
        // Two snapshots: the first holds a = x and the second is empty, so a stage emits x and
        // then null.
        Flow data = FlowKt.flowOf(new Object[] {PreferencesFactory.create(key.to("x")), PreferencesFactory.createEmpty()});
        // Index equals mode: BufferedFlow and ConflatedFlow are each tried with 0 and 1, and each
        // is expected to use the continuation class at the same index in states.
        Flow[] flows = {new BufferedFlow(data, key, 0), new ConflatedFlow(data, key, 0), new BufferedFlow(data, key, 1), new ConflatedFlow(data, key, 1)};
        Class[] states = {ProducerCollectContinuation.class, ProducerEmitContinuation.class, ProducerRetryContinuation.class, ProducerWrapperContinuation.class};
        for (int mode = 0; mode < 4; mode++) {
            List<Object> seen = new ArrayList<>();
            FlowCollector downstream = (value, continuation) -> {
                seen.add(value);
                seen.add(continuation.getClass());
                // Yielding makes every emit suspend, so each stage must resume through its own
                // continuation; recording the continuation's class shows which one it made.
                return YieldKt.yield(continuation);
            };
            Flow flow = flows[mode];
            run((s, c) -> flow.collect(downstream, c));
            // Each emit is recorded as a value then a class, giving x, class, null, class.
            assertEquals(Arrays.asList("x", states[mode], null, states[mode]), seen);
        }
        // Over a flow that never suspends, merge reads each value without resuming.
        Map merged = (Map) run((s, c) -> CacheMerger.merge(new CacheMerger(data), Collections.singleton("a"), (ContinuationImpl) c));
        assertEquals(Collections.singletonMap("a", "x"), merged);
    }
}
