/*
 * Holds spawn entries in four groups: creatures, monsters, water creatures and ambient. The
 * constructor and each getter copy the lists, so no list passed in or handed out shares storage
 * with the instance, and MobEntry fields are final. merge builds a new configuration in which
 * every group lists the parent's entries followed by the child's.
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;

public class MobConfigProcedure {
    private final List<MobEntry> creatures;
    private final List<MobEntry> monsters;
    private final List<MobEntry> waterCreatures;
    private final List<MobEntry> ambient;

    public MobConfigProcedure(List<MobEntry> creatures, List<MobEntry> monsters,
                        List<MobEntry> waterCreatures, List<MobEntry> ambient) {
        this.creatures = new ArrayList<>(creatures);
        this.monsters = new ArrayList<>(monsters);
        this.waterCreatures = new ArrayList<>(waterCreatures);
        this.ambient = new ArrayList<>(ambient);
    }

    public static MobConfigProcedure merge(MobConfigProcedure parent, MobConfigProcedure child) {
        List<MobEntry> mergedCreatures = new ArrayList<>(parent.creatures);
        // Plain concatenation: entries present in both are kept twice and nothing is overridden.
        mergedCreatures.addAll(child.creatures);

        List<MobEntry> mergedMonsters = new ArrayList<>(parent.monsters);
        mergedMonsters.addAll(child.monsters);

        List<MobEntry> mergedWater = new ArrayList<>(parent.waterCreatures);
        mergedWater.addAll(child.waterCreatures);

        List<MobEntry> mergedAmbient = new ArrayList<>(parent.ambient);
        mergedAmbient.addAll(child.ambient);

        return new MobConfigProcedure(mergedCreatures, mergedMonsters, mergedWater, mergedAmbient);
    }

    /**
     * Each call allocates a fresh copy, so callers may change the result freely.
     */
    public List<MobEntry> getCreatures() { return new ArrayList<>(creatures); }
    public List<MobEntry> getMonsters() { return new ArrayList<>(monsters); }
    public List<MobEntry> getWaterCreatures() { return new ArrayList<>(waterCreatures); }
    public List<MobEntry> getAmbient() { return new ArrayList<>(ambient); }

    /**
     * One weighted spawn option with a group size range; values are stored as given, without range
     * checks.
     */
    public static class MobEntry {
        private final EntityType<?> entityType;
        private final int weight;
        private final int minGroupSize;
        private final int maxGroupSize;

        public MobEntry(EntityType<?> entityType, int weight, int minGroupSize, int maxGroupSize) {
            this.entityType = entityType;
            this.weight = weight;
            this.minGroupSize = minGroupSize;
            this.maxGroupSize = maxGroupSize;
        }

        public EntityType<?> getEntityType() { return entityType; }
        public int getWeight() { return weight; }
        public int getMinGroupSize() { return minGroupSize; }
        public int getMaxGroupSize() { return maxGroupSize; }
    }
}
