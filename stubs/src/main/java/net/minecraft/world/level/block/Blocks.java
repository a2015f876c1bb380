// Stand-in for the game (Minecraft): the game's own blocks that the mod names, registered as minecraft:<lower-case name> with their block items.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
	/**
	 * No item is registered for air here, while the game's Items class does register an air item
	 * under minecraft:air.
	 */
	public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()), false);
	/**
	 * Stone-type properties here leave out the note-block instrument, which the game sets on stone
	 * and its variants.
	 */
	public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
	public static final Block GRANITE = register("granite", new Block(Properties.of().mapColor(MapColor.DIRT).requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
	public static final Block DIORITE = register("diorite", new Block(Properties.of().mapColor(MapColor.QUARTZ).requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
	public static final Block ANDESITE = register("andesite", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
	/**
	 * No deepslate sound type is set, so it gets the default stone sound, while the game gives
	 * deepslate its own sound.
	 */
	public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.0f, 6.0f)));
	public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6f).sound(SoundType.GRASS)));
	public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL)));
	/**
	 * Here mud is a plain Block with the default sound, while the game uses its own mud block
	 * class with a lowered collision box, the mud sound and a terracotta cyan map colour.
	 */
	public static final Block MUD = register("mud", new Block(Properties.of().mapColor(MapColor.COLOR_CYAN).strength(0.5f)));
	public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0f, 6.0f)));
	public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.ofLegacyCopy(COBBLESTONE)));
	public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
	public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Properties.ofLegacyCopy(STONE_BRICKS)));
	public static final Block COBBLESTONE_STAIRS = register("cobblestone_stairs", new StairBlock(COBBLESTONE.defaultBlockState(), Properties.ofLegacyCopy(COBBLESTONE)));
	public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", new SlabBlock(Properties.ofLegacyCopy(COBBLESTONE)));
	public static final Block COBBLESTONE_WALL = register("cobblestone_wall", new WallBlock(Properties.ofLegacyCopy(COBBLESTONE).forceSolidOn()));
	public static final Block MOSSY_COBBLESTONE_STAIRS = register("mossy_cobblestone_stairs", new StairBlock(MOSSY_COBBLESTONE.defaultBlockState(), Properties.ofLegacyCopy(MOSSY_COBBLESTONE)));
	public static final Block MOSSY_COBBLESTONE_SLAB = register("mossy_cobblestone_slab", new SlabBlock(Properties.ofLegacyCopy(MOSSY_COBBLESTONE)));
	public static final Block MOSSY_COBBLESTONE_WALL = register("mossy_cobblestone_wall", new WallBlock(Properties.ofLegacyCopy(MOSSY_COBBLESTONE).forceSolidOn()));
	public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new StairBlock(STONE_BRICKS.defaultBlockState(), Properties.ofLegacyCopy(STONE_BRICKS)));
	public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new SlabBlock(Properties.ofLegacyCopy(STONE_BRICKS)));
	public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new WallBlock(Properties.ofLegacyCopy(STONE_BRICKS).forceSolidOn()));
	public static final Block MOSSY_STONE_BRICK_STAIRS = register("mossy_stone_brick_stairs", new StairBlock(MOSSY_STONE_BRICKS.defaultBlockState(), Properties.ofLegacyCopy(MOSSY_STONE_BRICKS)));
	public static final Block MOSSY_STONE_BRICK_SLAB = register("mossy_stone_brick_slab", new SlabBlock(Properties.ofLegacyCopy(MOSSY_STONE_BRICKS)));
	public static final Block MOSSY_STONE_BRICK_WALL = register("mossy_stone_brick_wall", new WallBlock(Properties.ofLegacyCopy(MOSSY_STONE_BRICKS).forceSolidOn()));
	public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0f, 3600000.0f).noLootTable()));
	public static final Block SAND = register("sand", new ColoredFallingBlock(0xDBD3A0, Properties.of().mapColor(MapColor.SAND).strength(0.5f).sound(SoundType.SAND)));
	public static final Block GRAVEL = register("gravel", new ColoredFallingBlock(0x807C7B, Properties.of().mapColor(MapColor.STONE).strength(0.6f).sound(SoundType.GRAVEL)));
	public static final Block GOLD_ORE = register("gold_ore", new DropExperienceBlock(0, 0, Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0f, 3.0f)));
	public static final Block IRON_ORE = register("iron_ore", new DropExperienceBlock(0, 0, Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0f, 3.0f)));
	public static final Block COAL_ORE = register("coal_ore", new DropExperienceBlock(0, 2, Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0f, 3.0f)));
	/**
	 * Every wood family here uses MapColor.WOOD for its logs and planks, while the game gives most
	 * wood families their own map colours.
	 */
	public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block OAK_WOOD = register("oak_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(OAK_PLANKS)));
	public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(Properties.ofLegacyCopy(OAK_PLANKS)));
	public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(Properties.ofLegacyCopy(OAK_PLANKS).forceSolidOn()));
	public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(WoodType.OAK, Properties.ofLegacyCopy(OAK_PLANKS).forceSolidOn()));
	public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", new PressurePlateBlock(BlockSetType.OAK, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block OAK_BUTTON = register("oak_button", new ButtonBlock(BlockSetType.OAK, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	/**
	 * Leaves here leave out the spawn, suffocation, view-blocking and redstone-conductor rules
	 * that the game sets on its leaves.
	 */
	public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
	public static final Block SPRUCE_LOG = register("spruce_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block SPRUCE_WOOD = register("spruce_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block SPRUCE_STAIRS = register("spruce_stairs", new StairBlock(SPRUCE_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(SPRUCE_PLANKS)));
	public static final Block SPRUCE_SLAB = register("spruce_slab", new SlabBlock(Properties.ofLegacyCopy(SPRUCE_PLANKS)));
	public static final Block SPRUCE_FENCE = register("spruce_fence", new FenceBlock(Properties.ofLegacyCopy(SPRUCE_PLANKS).forceSolidOn()));
	public static final Block SPRUCE_FENCE_GATE = register("spruce_fence_gate", new FenceGateBlock(WoodType.SPRUCE, Properties.ofLegacyCopy(SPRUCE_PLANKS).forceSolidOn()));
	public static final Block SPRUCE_DOOR = register("spruce_door", new DoorBlock(BlockSetType.SPRUCE, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block SPRUCE_TRAPDOOR = register("spruce_trapdoor", new TrapDoorBlock(BlockSetType.SPRUCE, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block SPRUCE_PRESSURE_PLATE = register("spruce_pressure_plate", new PressurePlateBlock(BlockSetType.SPRUCE, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block SPRUCE_BUTTON = register("spruce_button", new ButtonBlock(BlockSetType.SPRUCE, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	public static final Block BIRCH_LOG = register("birch_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block BIRCH_WOOD = register("birch_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block BIRCH_PLANKS = register("birch_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block BIRCH_STAIRS = register("birch_stairs", new StairBlock(BIRCH_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(BIRCH_PLANKS)));
	public static final Block BIRCH_SLAB = register("birch_slab", new SlabBlock(Properties.ofLegacyCopy(BIRCH_PLANKS)));
	public static final Block BIRCH_FENCE = register("birch_fence", new FenceBlock(Properties.ofLegacyCopy(BIRCH_PLANKS).forceSolidOn()));
	public static final Block BIRCH_FENCE_GATE = register("birch_fence_gate", new FenceGateBlock(WoodType.BIRCH, Properties.ofLegacyCopy(BIRCH_PLANKS).forceSolidOn()));
	public static final Block BIRCH_DOOR = register("birch_door", new DoorBlock(BlockSetType.BIRCH, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block BIRCH_TRAPDOOR = register("birch_trapdoor", new TrapDoorBlock(BlockSetType.BIRCH, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block BIRCH_PRESSURE_PLATE = register("birch_pressure_plate", new PressurePlateBlock(BlockSetType.BIRCH, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block BIRCH_BUTTON = register("birch_button", new ButtonBlock(BlockSetType.BIRCH, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
	public static final Block JUNGLE_LOG = register("jungle_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block JUNGLE_WOOD = register("jungle_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block JUNGLE_PLANKS = register("jungle_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block JUNGLE_STAIRS = register("jungle_stairs", new StairBlock(JUNGLE_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(JUNGLE_PLANKS)));
	public static final Block JUNGLE_SLAB = register("jungle_slab", new SlabBlock(Properties.ofLegacyCopy(JUNGLE_PLANKS)));
	public static final Block JUNGLE_FENCE = register("jungle_fence", new FenceBlock(Properties.ofLegacyCopy(JUNGLE_PLANKS).forceSolidOn()));
	public static final Block JUNGLE_FENCE_GATE = register("jungle_fence_gate", new FenceGateBlock(WoodType.JUNGLE, Properties.ofLegacyCopy(JUNGLE_PLANKS).forceSolidOn()));
	public static final Block JUNGLE_DOOR = register("jungle_door", new DoorBlock(BlockSetType.JUNGLE, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block JUNGLE_TRAPDOOR = register("jungle_trapdoor", new TrapDoorBlock(BlockSetType.JUNGLE, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block JUNGLE_PRESSURE_PLATE = register("jungle_pressure_plate", new PressurePlateBlock(BlockSetType.JUNGLE, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block JUNGLE_BUTTON = register("jungle_button", new ButtonBlock(BlockSetType.JUNGLE, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
	public static final Block ACACIA_LOG = register("acacia_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block ACACIA_WOOD = register("acacia_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block ACACIA_PLANKS = register("acacia_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block ACACIA_STAIRS = register("acacia_stairs", new StairBlock(ACACIA_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(ACACIA_PLANKS)));
	public static final Block ACACIA_SLAB = register("acacia_slab", new SlabBlock(Properties.ofLegacyCopy(ACACIA_PLANKS)));
	public static final Block ACACIA_FENCE = register("acacia_fence", new FenceBlock(Properties.ofLegacyCopy(ACACIA_PLANKS).forceSolidOn()));
	public static final Block ACACIA_FENCE_GATE = register("acacia_fence_gate", new FenceGateBlock(WoodType.ACACIA, Properties.ofLegacyCopy(ACACIA_PLANKS).forceSolidOn()));
	public static final Block ACACIA_DOOR = register("acacia_door", new DoorBlock(BlockSetType.ACACIA, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block ACACIA_TRAPDOOR = register("acacia_trapdoor", new TrapDoorBlock(BlockSetType.ACACIA, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block ACACIA_PRESSURE_PLATE = register("acacia_pressure_plate", new PressurePlateBlock(BlockSetType.ACACIA, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block ACACIA_BUTTON = register("acacia_button", new ButtonBlock(BlockSetType.ACACIA, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	public static final Block DARK_OAK_LOG = register("dark_oak_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block DARK_OAK_WOOD = register("dark_oak_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block DARK_OAK_STAIRS = register("dark_oak_stairs", new StairBlock(DARK_OAK_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(DARK_OAK_PLANKS)));
	public static final Block DARK_OAK_SLAB = register("dark_oak_slab", new SlabBlock(Properties.ofLegacyCopy(DARK_OAK_PLANKS)));
	public static final Block DARK_OAK_FENCE = register("dark_oak_fence", new FenceBlock(Properties.ofLegacyCopy(DARK_OAK_PLANKS).forceSolidOn()));
	public static final Block DARK_OAK_FENCE_GATE = register("dark_oak_fence_gate", new FenceGateBlock(WoodType.DARK_OAK, Properties.ofLegacyCopy(DARK_OAK_PLANKS).forceSolidOn()));
	public static final Block DARK_OAK_DOOR = register("dark_oak_door", new DoorBlock(BlockSetType.DARK_OAK, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block DARK_OAK_TRAPDOOR = register("dark_oak_trapdoor", new TrapDoorBlock(BlockSetType.DARK_OAK, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block DARK_OAK_PRESSURE_PLATE = register("dark_oak_pressure_plate", new PressurePlateBlock(BlockSetType.DARK_OAK, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block DARK_OAK_BUTTON = register("dark_oak_button", new ButtonBlock(BlockSetType.DARK_OAK, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	/**
	 * Cherry blocks here use the plain wood sound and map colour, while the game gives them the
	 * cherry wood sound and their own colours.
	 */
	public static final Block CHERRY_LOG = register("cherry_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block CHERRY_WOOD = register("cherry_wood", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block CHERRY_PLANKS = register("cherry_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block CHERRY_STAIRS = register("cherry_stairs", new StairBlock(CHERRY_PLANKS.defaultBlockState(), Properties.ofLegacyCopy(CHERRY_PLANKS)));
	public static final Block CHERRY_SLAB = register("cherry_slab", new SlabBlock(Properties.ofLegacyCopy(CHERRY_PLANKS)));
	public static final Block CHERRY_FENCE = register("cherry_fence", new FenceBlock(Properties.ofLegacyCopy(CHERRY_PLANKS).forceSolidOn()));
	public static final Block CHERRY_FENCE_GATE = register("cherry_fence_gate", new FenceGateBlock(WoodType.CHERRY, Properties.ofLegacyCopy(CHERRY_PLANKS).forceSolidOn()));
	public static final Block CHERRY_DOOR = register("cherry_door", new DoorBlock(BlockSetType.CHERRY, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block CHERRY_TRAPDOOR = register("cherry_trapdoor", new TrapDoorBlock(BlockSetType.CHERRY, Properties.of().mapColor(MapColor.WOOD).strength(3.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
	public static final Block CHERRY_PRESSURE_PLATE = register("cherry_pressure_plate", new PressurePlateBlock(BlockSetType.CHERRY, Properties.of().mapColor(MapColor.WOOD).forceSolidOn().noCollission().strength(0.5f).sound(SoundType.WOOD).ignitedByLava()));
	public static final Block CHERRY_BUTTON = register("cherry_button", new ButtonBlock(BlockSetType.CHERRY, 30, Properties.of().noCollission().strength(0.5f).sound(SoundType.WOOD)));
	/**
	 * Here cherry leaves are a plain LeavesBlock with grass sound and plant colour, while the game
	 * uses a cherry leaves class with a pink colour and its own sound.
	 */
	public static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
	/**
	 * Flowers here are built without the suspicious stew effect and duration that the game passes
	 * to each FlowerBlock.
	 */
	public static final Block DANDELION = register("dandelion", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block POPPY = register("poppy", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block BLUE_ORCHID = register("blue_orchid", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block ALLIUM = register("allium", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block AZURE_BLUET = register("azure_bluet", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block RED_TULIP = register("red_tulip", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block ORANGE_TULIP = register("orange_tulip", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block WHITE_TULIP = register("white_tulip", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block PINK_TULIP = register("pink_tulip", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block OXEYE_DAISY = register("oxeye_daisy", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block CORNFLOWER = register("cornflower", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new FlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS).replaceable()));
	public static final Block FERN = register("fern", new TallGrassBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS).replaceable()));
	public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS).replaceable()));
	public static final Block SUNFLOWER = register("sunflower", new TallFlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block LILAC = register("lilac", new TallFlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block ROSE_BUSH = register("rose_bush", new TallFlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block PEONY = register("peony", new TallFlowerBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS).randomTicks()));
	/**
	 * The sound here is wood, while the game gives bamboo its own bamboo sound.
	 */
	public static final Block BAMBOO = register("bamboo", new BambooStalkBlock(Properties.of().mapColor(MapColor.PLANT).randomTicks().instabreak().strength(1.0f).sound(SoundType.WOOD).noOcclusion()));
	/**
	 * The sound here is grass, while the game gives the lily pad its own sound.
	 */
	public static final Block LILY_PAD = register("lily_pad", new WaterlilyBlock(Properties.of().mapColor(MapColor.PLANT).instabreak().sound(SoundType.GRASS).noOcclusion()));
	/**
	 * The sound here is grass, while the game gives vines their own vine sound.
	 */
	public static final Block VINE = register("vine", new VineBlock(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission().randomTicks().strength(0.2f).sound(SoundType.GRASS).ignitedByLava()));
	public static final Block MELON = register("melon", new Block(Properties.of().mapColor(MapColor.COLOR_LIGHT_GREEN).strength(1.0f).sound(SoundType.WOOD)));
	/**
	 * The liquid block is built from properties alone, while the game's LiquidBlock constructor
	 * also takes the water fluid it is made of.
	 */
	public static final Block WATER = register("water", new LiquidBlock(Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0f).noLootTable().liquid()), false);
	/**
	 * Here the barrier is a plain Block, while the game uses its own barrier class, which can be
	 * waterlogged.
	 */
	public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0f, 3600000.8f).noLootTable().noOcclusion()));

	private Blocks() {
	}

	private static <B extends Block> B register(String name, B block) {
		return register(name, block, true);
	}

	/** Registers the block, and unless told not to, its block item under the same id. */
	private static <B extends Block> B register(String name, B block, boolean withItem) {
		// The game's Blocks class registers only blocks, and its block items are registered
		// separately in Items; this stub registers each block's item itself.
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, id), block);
		if (withItem) {
			Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, id), new BlockItem(block, new Item.Properties()));
		}
		return block;
	}
}
