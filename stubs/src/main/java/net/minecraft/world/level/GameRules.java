// Stand-in for net.minecraft.world.level.GameRules (Minecraft 1.21.1): not the real class; boolean game rules in a map.
package net.minecraft.world.level;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<String, Key<BooleanValue>> KEYS = new LinkedHashMap<>();
    private static final Map<Key<BooleanValue>, Boolean> DEFAULTS = new HashMap<>();

    /**
     * Only three boolean rules exist; Minecraft registers many more, including integer rules such
     * as randomTickSpeed.
     */
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", false);
    public static final Key<BooleanValue> RULE_DOIMMEDIATERESPAWN = register("doImmediateRespawn", false);
    public static final Key<BooleanValue> RULE_SENDCOMMANDFEEDBACK = register("sendCommandFeedback", true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public GameRules() {
        DEFAULTS.forEach((key, value) -> rules.put(key, new BooleanValue(value)));
    }

    private static Key<BooleanValue> register(String id, boolean value) {
        Key<BooleanValue> key = new Key<>(id);
        KEYS.put(id, key);
        DEFAULTS.put(key, value);
        return key;
    }

    /** Stand-in: the boolean rule called id (e.g. "keepInventory"), or null. */
    public static Key<BooleanValue> byName(String id) { return KEYS.get(id); }

    /** Stand-in: every known rule name. */
    public static Map<String, Key<BooleanValue>> keys() { return Collections.unmodifiableMap(KEYS); }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.get(key); }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) { this.id = id; }

        public String getId() { return id; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {}

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }
        /**
         * The server is ignored; Minecraft's set also calls onChanged, which runs the rule's
         * change callback.
         */
        public void set(boolean v, MinecraftServer server) { value = v; }
        @Override public String toString() { return Boolean.toString(value); }
    }
}
