// Stand-in for Minecraft's LocalPlayer, not the game: the client's own player, with food,
// sprinting and chat.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;

public class LocalPlayer extends LivingEntity {
    private final FoodData foodData = new FoodData();
    private boolean sprinting;

    public LocalPlayer() {
        super(0.6F, 1.8F, 1.62F);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** Shows the line in the chat. */
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().addChatMessage(message.getString());
    }
}
