/*
 * Registers a /chunkdebug command, needing permission level 2 and subscribed through the arda
 * mod's event bus annotation, that asks SlicedWorldGeneratorProcedure to dump its debug state to a
 * file.
 */
package net.mcreator.arda.procedures;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "arda")
public class ChunkDebugCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent e) {
        register(e.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("chunkdebug")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    try {
                        // The dump runs synchronously on the thread executing the command, so its
                        // whole cost falls inside that call.
                        SlicedWorldGeneratorProcedure.dumpDebugStateToFile();
                        src.sendSuccess(() -> Component.literal("[ChunkDebug] Снимок состояния записан в chunk_debug.txt (корень игры)."), false);
                    } catch (Exception ex) {
                        // A failure is reported with the exception's toString, which includes its
                        // class name, and the stack trace goes to standard error; the command
                        // returns 1 either way.
                        src.sendFailure(Component.literal("[ChunkDebug] Ошибка при создании дампа: " + ex));
                        ex.printStackTrace();
                    }
                    return 1;
                })
        );
    }
}
