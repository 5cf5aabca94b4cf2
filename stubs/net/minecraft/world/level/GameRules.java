// Stand-in for net.minecraft.world.level.GameRules: boolean rules, all on by default.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key f_46134_ = new Key("doMobSpawning");

    private final Map<Key, Boolean> values = new HashMap<>();

    /** getBoolean */
    public boolean m_46207_(Key key) { return values.getOrDefault(key, true); }

    public void set(Key key, boolean value) { values.put(key, value); }

    public record Key(String id) {}
}
