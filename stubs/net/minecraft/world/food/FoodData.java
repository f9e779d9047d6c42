// Stand-in for Minecraft's FoodData, not the game: the player's food level, 0 to 20.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = Math.max(0, Math.min(20, foodLevel));
    }
}
