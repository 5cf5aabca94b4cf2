// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: one attribute's value on an entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) { this.baseValue = value; }

    /**
     * No modifiers or clamping.
     */
    public double getValue() { return baseValue; }
}
