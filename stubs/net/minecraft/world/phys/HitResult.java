// Stand-in for Minecraft's HitResult, not the game: whether a ray met a block.
package net.minecraft.world.phys;

public class HitResult {
    private final Type type;

    public HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        MISS,
        BLOCK
    }
}
