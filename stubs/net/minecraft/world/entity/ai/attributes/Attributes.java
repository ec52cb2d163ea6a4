// Stand-in for Minecraft 1.21.1's Attributes: the one attribute the mod sets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute());

    private Attributes() {
    }
}
