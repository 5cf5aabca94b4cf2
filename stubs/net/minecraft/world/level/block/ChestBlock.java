// Stand-in for net.minecraft.world.level.block.ChestBlock.
package net.minecraft.world.level.block;

import java.util.Set;

public class ChestBlock extends Block {
    public ChestBlock(String name) {
        // The game's chest is smaller than a full cube; here it is one.
        super(name, true, false, false, 0, Set.of());
    }
}
