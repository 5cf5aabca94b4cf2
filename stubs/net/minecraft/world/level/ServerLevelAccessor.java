// Stand-in for net.minecraft.world.level.ServerLevelAccessor: a server-side view of a level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends BlockGetter {
    /** getLevel */
    ServerLevel m_6018_();
}
