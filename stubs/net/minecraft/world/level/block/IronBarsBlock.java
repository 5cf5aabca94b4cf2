// Stand-in for net.minecraft.world.level.block.IronBarsBlock: bars and glass panes.
package net.minecraft.world.level.block;

import java.util.Set;

public class IronBarsBlock extends Block {
    public IronBarsBlock(String name) {
        // A full cube here; the game's bars and panes are thin and follow their neighbours.
        super(name, true, false, true, 0, Set.of());
    }
}
