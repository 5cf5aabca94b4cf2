// Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal: swims up in water; there is none in this host.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
    }
}
