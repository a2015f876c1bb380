/*
 * On the server, every 10th tick during night (time of day 13000 to 23000) spawns firefly
 * particles around each player in each level. A shared multiplier, updated every tick and drifting
 * between 0.2 and 3.0 over several in-game days, scales attempts per player. Each attempt picks a
 * point within 128 blocks and keeps it with a chance falling from 1.0 within 32 blocks to 0.3 at
 * the edge. It then sends one particle a little above the surface. All state is static and shared
 * by every level.
 */
package net.mcreator.arda.particle;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "arda")
public class FireflySpawner {

    private static final Random RNG = new Random();

    private static final int SPAWN_INTERVAL = 10;
    private static final int PER_TICK_ATTEMPTS = 3;
    private static final float SPAWN_HEIGHT_MIN = 0.5F;
    private static final float SPAWN_HEIGHT_MAX = 4.0F;

    private static final int NEAR_RADIUS_CHUNKS = 2;

    private static final float CHANCE_FAR = 0.3F;
    private static final float CHANCE_NEAR = 1.0F;

    private static final int DEFAULT_RENDER_DIST = 8;

    /**
     * Starting with multiplier equal to its target and a zero speed makes the first tick pick a
     * fresh target.
     */
    private static float multiplier = 1.0F;
    private static float multiplierTarget = 1.0F;
    private static float multiplierSpeed = 0.0F;

    private static int tickCounter = 0;

    private static final long NIGHT_START = 13000L;
    private static final long NIGHT_END = 23000L;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Counted once per server tick, not per level, so the multiplier and the spawn interval
        // advance at the same rate however many levels exist.
        tickCounter++;

        updateMultiplier();

        if (tickCounter % SPAWN_INTERVAL != 0) return;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Time of day within the 24000-tick cycle; both night bounds are inclusive.
            long dayTime = level.getDayTime() % 24000L;
            if (dayTime < NIGHT_START || dayTime > NIGHT_END) continue;

            for (ServerPlayer player : level.players()) {
                spawnFirefliesAround(level, player);
            }
        }
    }

    // Drifts the spawn multiplier towards a random target over several in-game days
    private static void updateMultiplier() {
        // The target counts as reached once the remaining gap is at most one step; then a new
        // target in 0.2 to 3.0 is drawn with a step sized to cross the full 2.8 range in 3 to 5
        // days, e.g. 4 days gives 2.8 / 96000 ≈ 0.0000292 per tick, so a gap of 1.4 takes about
        // 48000 ticks.
        if (Math.abs(multiplier - multiplierTarget) <= Math.abs(multiplierSpeed)) {
            multiplier = multiplierTarget;
            multiplierTarget = 0.2F + (float) (RNG.nextDouble() * 2.8);
            int days = 3 + RNG.nextInt(3);
            long ticks = days * 24000L;
            multiplierSpeed = 2.8F / ticks;
            if (multiplierTarget < multiplier) multiplierSpeed = -multiplierSpeed;
        } else {
            multiplier += multiplierSpeed;
            // Clamps into the target range so floating-point overshoot cannot leave it.
            multiplier = Math.max(0.2F, Math.min(3.0F, multiplier));
        }
    }

    private static void spawnFirefliesAround(ServerLevel level, ServerPlayer player) {
        double px = player.getX();
        double py = player.getY();
        double pz = player.getZ();

        // A fixed 8-chunk radius of 128 blocks, with the full-chance zone at 32 blocks.
        double renderRadius = DEFAULT_RENDER_DIST * 16.0;
        double nearRadius = NEAR_RADIUS_CHUNKS * 16.0;

        // E.g. multiplier 1.0 gives 3 attempts and 3.0 gives 9; 0.2 truncates to 0, and the next
        // line then grants one attempt with 20% chance.
        int attempts = (int) (PER_TICK_ATTEMPTS * multiplier);
        if (attempts == 0 && RNG.nextFloat() < multiplier) attempts = 1;

        for (int i = 0; i < attempts; i++) {
            double angle = RNG.nextDouble() * Math.PI * 2.0;
            // The square root of a uniform value spreads points evenly over the disc's area
            // instead of bunching them near the player.
            double r = Math.sqrt(RNG.nextDouble()) * renderRadius;
            double sx = px + Math.cos(angle) * r;
            double sz = pz + Math.sin(angle) * r;

            double dist = Math.sqrt((sx - px) * (sx - px) + (sz - pz) * (sz - pz));

            float spawnChance;
            if (dist <= nearRadius) {
                spawnChance = CHANCE_NEAR;
            } else {
                // Linear falloff beyond the near radius: at distance 80, t = 48 / 96 = 0.5 and the
                // chance is 1.0 + 0.5 × (0.3 − 1.0) = 0.65.
                float t = (float) ((dist - nearRadius) / (renderRadius - nearRadius));
                spawnChance = CHANCE_NEAR + t * (CHANCE_FAR - CHANCE_NEAR);
            }
            if (RNG.nextFloat() > spawnChance) continue;

            // The Y passed in is ignored by the heightmap lookup, which returns the surface height
            // at that column, ignoring leaves; the particle then spawns 0.5 to 4 blocks above it.
            BlockPos surface = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.containing(sx, 0, sz));

            double sy = surface.getY() + SPAWN_HEIGHT_MIN + RNG.nextDouble() * (SPAWN_HEIGHT_MAX - SPAWN_HEIGHT_MIN);

            float[] color = randomFireflyColor();
            FireflyParticleOptions opts = new FireflyParticleOptions(color[0], color[1], color[2]);

            // Sends a single particle with no offset spread and zero speed at the chosen point;
            // the particle's own steering supplies all movement.
            level.sendParticles(opts, true, true, sx, sy, sz, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private static float[] randomFireflyColor() {
        // The same five colours as FireflyParticle.randomColor, picked uniformly from the server's
        // random source.
        int variant = RNG.nextInt(5);
        return switch (variant) {
            case 0 -> new float[]{0.9F, 1.0F, 0.3F};
            case 1 -> new float[]{0.4F, 0.9F, 0.4F};
            case 2 -> new float[]{0.3F, 0.7F, 1.0F};
            case 3 -> new float[]{1.0F, 0.8F, 0.2F};
            default -> new float[]{0.9F, 0.95F, 1.0F};
        };
    }

}
