/*
 * Hands out increasing identifiers, starting at 0, to objects and looks them up by identity.
 */
package webview;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Identifiers of the objects that both sides know, matched by identity.
 */
public final class InstanceManager {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 0;

    public Long addInstance(Object instance) {
        Long identifier = this.nextIdentifier++;
        // IdentityHashMap keeps equal but distinct objects apart; adding the same object again
        // replaces its identifier with a new one.
        this.identifiers.put(instance, identifier);
        return identifier;
    }

    public Long getIdentifier(Object instance) {
        return this.identifiers.get(instance);
    }

    public boolean containsInstance(Object instance) {
        return this.identifiers.containsKey(instance);
    }
}
