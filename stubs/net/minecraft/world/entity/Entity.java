// Stand-in for Minecraft's Entity, not the game: position, last tick's position, rotation,
// movement and a box; each tick it moves by its delta movement.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    private final int id = nextId++;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;

    public Entity(float width, float height, float eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public int getId() {
        return id;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0.0D, eyeHeight, 0.0D);
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2.0D, y, z - width / 2.0D, x + width / 2.0D, y + height, z + width / 2.0D);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Unit vector of the view: yaw 0 faces +Z (south), positive pitch looks down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /** The stand-in has no gravity: an entity stands on the ground unless it moves up or down. */
    public boolean onGround() {
        return deltaMovement.y == 0.0D;
    }

    public boolean isAlive() {
        return true;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        tickCount++;
        setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
    }
}
