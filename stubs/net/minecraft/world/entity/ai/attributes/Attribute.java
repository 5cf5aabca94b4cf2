// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: a named value with its default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
