// Stand-in for net.minecraft.nbt.CompoundTag: named values, 0 / "" / false when missing.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Unlike the game, which stores booleans as bytes, getBoolean here ignores stored numbers.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) { values.put(key, value); }

    public Object get(String key) { return values.get(key); }

    public boolean isEmpty() { return values.isEmpty(); }

    /** putFloat */
    public void m_128350_(String key, float value) { values.put(key, value); }

    /** putLong */
    public void m_128356_(String key, long value) { values.put(key, value); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { values.put(key, value); }

    /** putInt */
    public void m_128405_(String key, int value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    /** contains */
    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** getInt */
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    /** getLong */
    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    /** getFloat */
    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0F; }

    /** getString */
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** getBoolean */
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    @Override
    public String toString() { return values.toString(); }
}
