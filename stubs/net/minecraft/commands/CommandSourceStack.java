// Stand-in for the host: who runs a command (a player here).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }
    public ServerPlayer getPlayer() { return player; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new SimpleCommandExceptionType(Component.literal("A player is required to run this command here")).create();
        return player;
    }
    public ServerLevel getLevel() { return player.serverLevel(); }
    public MinecraftServer getServer() { return getLevel().getServer(); }
    public boolean hasPermission(int level) { return player.hasPermissions(level); }
    /**
     * The broadcast flag is ignored here; in the game a true flag also sends the message to
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { player.sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { player.sendSystemMessage(message.copy().withStyle(ChatFormatting.RED)); }
}
