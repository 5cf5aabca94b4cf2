// Stand-in for net.minecraft.world.item.CreativeModeTabs: the creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    private static final ResourceKey<net.minecraft.core.Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));

    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");

    /**
     * Only three tabs here; Minecraft has more, such as food, tools and redstone.
     */
    private static final List<CreativeModeTab> TABS = List.of(new CreativeModeTab(BUILDING_BLOCKS),
            new CreativeModeTab(COMBAT), new CreativeModeTab(f_256731_));

    public static List<CreativeModeTab> allTabs() { return TABS; }

    private static ResourceKey<CreativeModeTab> key(String path) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", path));
    }
}
