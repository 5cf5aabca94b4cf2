// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: takes a mob's goals; none of them runs in this host.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
    }
}
