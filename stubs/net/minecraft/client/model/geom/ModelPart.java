// Stand-in for net.minecraft.client.model.geom.ModelPart: a part of a model, drawn when visible.
package net.minecraft.client.model.geom;

public class ModelPart {
    /** visible */
    public boolean f_104207_ = true;
}
