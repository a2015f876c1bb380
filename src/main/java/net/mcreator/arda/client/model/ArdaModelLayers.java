package net.mcreator.arda.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class ArdaModelLayers {
    /**
     * All three layers share the location "arda:hobbit" and differ only by layer name.
     */
    public static final ModelLayerLocation HOBBIT = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("arda", "hobbit"), "main");

    public static final ModelLayerLocation HOBBIT_INNER_ARMOR = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("arda", "hobbit"), "inner_armor");

    public static final ModelLayerLocation HOBBIT_OUTER_ARMOR = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("arda", "hobbit"), "outer_armor");

    /**
     * Armor layers must be registered before HobbitRenderer bakes them. Inner and outer use the
     * same definition, with isArmor true, so no feet and an empty chest, inflated by 0.5 and 1.0 so
     * they sit apart from the body and from each other.
     */
    public static void register(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(HOBBIT, () -> HobbitModel.createBodyLayer(CubeDeformation.NONE, false, false));
        event.registerLayerDefinition(HOBBIT_INNER_ARMOR, () -> HobbitModel.createBodyLayer(new CubeDeformation(0.5F), true, false));
        event.registerLayerDefinition(HOBBIT_OUTER_ARMOR, () -> HobbitModel.createBodyLayer(new CubeDeformation(1.0F), true, false));
    }
}
