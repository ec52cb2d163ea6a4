// Stand-in for Minecraft 1.21.1's BlockState: the stand-in world only tells air from solid.
package net.minecraft.world.level.block.state;

public class BlockState {
    private final boolean air;

    public BlockState(boolean air) {
        this.air = air;
    }

    public boolean isAir() {
        return air;
    }
}
