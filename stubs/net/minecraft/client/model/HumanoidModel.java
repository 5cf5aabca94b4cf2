// Stand-in for net.minecraft.client.model.HumanoidModel: the head and hat parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    /** head, hat */
    public final ModelPart f_102808_ = new ModelPart(), f_102809_ = new ModelPart();
}
