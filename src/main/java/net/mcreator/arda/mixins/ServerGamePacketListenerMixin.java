/*
 * Hooks the start of each outgoing packet send on the server's common packet listener. For three
 * chunk- and light-related packet types, it appends a record to packet_debug.log in the working
 * directory. Each record holds the packet kind, its chunk or section coordinates, the sending
 * thread, a nanoTime stamp and the full current stack trace. Together these show which code path
 * sent each chunk or light packet, and in what order. Other packets return before any file is
 * opened, and no config flag is read, so logging is unconditional.
 */
package net.mcreator.arda.mixins;

import io.netty.channel.ChannelFutureListener;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerCommonPacketListenerImpl.class)
public class ServerGamePacketListenerMixin {

    /**
     * Runs at HEAD, before the packet reaches the channel, and neither cancels nor alters the
     * send.
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lio/netty/channel/ChannelFutureListener;)V",
            at = @At("HEAD"))
    private void logChunkRelatedPacket(
            Packet<?> packet,
            @Nullable ChannelFutureListener listener,
            CallbackInfo ci) {
        String type = null;
        String chunkInfo = null;

        // type and chunkInfo stay null for any other packet class, which is what the check after
        // this chain uses to skip logging.
        if (packet instanceof ClientboundLevelChunkWithLightPacket p) {
            type = "CHUNK_WITH_LIGHT";
            chunkInfo = "chunk=(" + p.getX() + ", " + p.getZ() + ")";
        } else if (packet instanceof ClientboundLightUpdatePacket p) {
            type = "LIGHT_UPDATE";
            chunkInfo = "chunk=(" + p.getX() + ", " + p.getZ() + ")";
        } else if (packet instanceof ClientboundSectionBlocksUpdatePacket p) {
            type = "SECTION_BLOCKS_UPDATE";
            String sectionStr;
            try {
                // The section position is read by reflection from a field named sectionPos; any
                // failure to find or read it is caught and the record is still written with
                // section=unknown.
                Field f = p.getClass().getDeclaredField("sectionPos");
                f.setAccessible(true);
                sectionStr = String.valueOf(f.get(p));
            } catch (Exception e) {
                sectionStr = "unknown";
            }
            chunkInfo = "section=" + sectionStr;
        }

        if (type == null) return;

        // The file is opened in append mode and closed again for every logged packet, and any I/O
        // exception is swallowed so logging cannot interrupt the send.
        try (FileWriter fw = new FileWriter("packet_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("=== " + type + " ===");
            pw.println(chunkInfo);
            pw.println("thread=" + Thread.currentThread().getName());
            pw.println("nanoTime=" + System.nanoTime());
            // The first frames are Thread.getStackTrace and this handler, followed by the call
            // chain that led to send.
            for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
                pw.println("  at " + el);
            }
            pw.println();
        } catch (Exception ignored) {
        }
    }

}
