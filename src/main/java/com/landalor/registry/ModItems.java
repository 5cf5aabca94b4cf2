/*
 * Registers the pale_watcher spawn egg in the landalor item register and links it to the entity
 * through its RegistryObject.
 */
package com.landalor.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "landalor");


    /**
     * The RegistryObject is passed unresolved, so the egg looks up the entity type lazily; the two
     * hex numbers are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> PALE_WATCHER_SPAWN_EGG =
            ITEMS.register("pale_watcher_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.PALE_WATCHER, 0xA8A292, 0x0A0808, new Item.Properties()));

    private ModItems() {
    }
}
