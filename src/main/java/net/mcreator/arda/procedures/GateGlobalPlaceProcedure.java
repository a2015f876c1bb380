/*
 * Sets an integer "type" block-state property on a closed, gate-like block according to which of
 * its four in-plane neighbours carry the arda:bluehobbit block tag. The public entry point execute
 * first requires the block at the given position to be closed, then chooses the neighbour plane
 * from its facing. North or south facings look above, below and at x plus or minus one; west or
 * east facings look above, below and at z plus or minus one. Each of the sixteen present/absent
 * patterns of those four neighbours maps to a distinct value from 1 to 16, written back only when
 * the block's "type" property accepts it. The private helper blockStateWithDirection supplies the
 * facing comparisons.
 */
package net.mcreator.arda.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Holds no fields and both methods are static, so calls share no state beyond the world passed in.
 */
public class GateGlobalPlaceProcedure {
	/**
	 * Coordinates are doubles, and every lookup rounds them down to the containing block with
	 * BlockPos.containing, so (3.7, 64.2, -0.5) reads block (3, 64, -1). Returns nothing; its only
	 * effect is at most one setBlock on that same position, and neighbours are only read. The
	 * block state is re-read from the world for every test, but nothing is written before the
	 * chosen branch's single final write, so all those reads see the same state.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Closed-state test. setValue returns the shared instance from the block's precomputed
		// state table, so == compares property values, and the test passes only when "open" is
		// already false. When the block has no boolean property named "open", the ternary yields
		// the same state and the test passes too, so such blocks are still processed. An open
		// block falls through with no change at all.
		if (world.getBlockState(BlockPos.containing(x, y, z)) == (world.getBlockState(BlockPos.containing(x, y, z)).getBlock().getStateDefinition().getProperty("open") instanceof BooleanProperty _booleanProp
				? world.getBlockState(BlockPos.containing(x, y, z)).setValue(_booleanProp, false)
				: world.getBlockState(BlockPos.containing(x, y, z)))) {
			// Facing test with the same identity trick: the state equals itself with facing set to
			// NORTH only when it already faces north. The helper returns its input unchanged when
			// the block has neither a usable "facing" nor an "axis" property, so such blocks
			// always take this north/south branch. With an "axis" property, NORTH and SOUTH both
			// map to Z, so any Z-aligned state matches here.
			if (world.getBlockState(BlockPos.containing(x, y, z)) == blockStateWithDirection(world.getBlockState(BlockPos.containing(x, y, z)), Direction.NORTH)
					|| world.getBlockState(BlockPos.containing(x, y, z)) == blockStateWithDirection(world.getBlockState(BlockPos.containing(x, y, z)), Direction.SOUTH)) {
				// North/south case: the neighbours checked are above (y+1), below (y-1), east
				// (x+1) and west (x-1). The else chain below tests each of the sixteen
				// present/absent combinations of these four exactly once, so exactly one write is
				// attempted. Here all four carry the tag, which gives type 16.
				if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
						&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
						&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
						&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
					// Each branch holds its target as a double and casts it to int for both the
					// range check and the write; all targets are whole numbers from 1 to 16, so
					// the cast loses nothing.
					double _setval = 16;
					BlockPos _bp = BlockPos.containing(x, y, z);
					BlockState _bs = world.getBlockState(_bp);
					// Looked up by name on the block's own state definition, so any block with a
					// property called "type" is handled, whatever else it defines.
					Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
					// The write happens only if "type" is an integer property whose allowed values
					// include the target; a block lacking it, or with a range that stops below 16,
					// is left untouched in this case. Flag 3 combines neighbour updates (1) and
					// sending the change to clients (2).
					if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
						world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
				} else {
					// Only the block above lacks the tag, while below, east and west all carry it:
					// type 11. For example, open air on top with tagged blocks below and on both x
					// sides lands here.
					if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
							&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
							&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
							&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
						double _setval = 11;
						BlockPos _bp = BlockPos.containing(x, y, z);
						BlockState _bs = world.getBlockState(_bp);
						Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
						if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
							world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
					} else {
						// Mirror of the previous pattern: only the block below lacks the tag, so
						// the result is type 10.
						if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
								&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
								&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
								&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
							double _setval = 10;
							BlockPos _bp = BlockPos.containing(x, y, z);
							BlockState _bs = world.getBlockState(_bp);
							Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
							if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
								world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
						} else {
							// Above and east are untagged, below and west are tagged: type 1. This
							// and the next three branches cover the four patterns with exactly one
							// vertical and one side neighbour tagged.
							if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
									&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
									&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
									&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
								double _setval = 1;
								BlockPos _bp = BlockPos.containing(x, y, z);
								BlockState _bs = world.getBlockState(_bp);
								Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
								if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
									world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
							} else {
								// Above and west are tagged, below and east are not: type 2.
								if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
										&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
										&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
										&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
									double _setval = 2;
									BlockPos _bp = BlockPos.containing(x, y, z);
									BlockState _bs = world.getBlockState(_bp);
									Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
									if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
										world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
								} else {
									// Below and east are tagged, above and west are not: type 4.
									if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
											&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
											&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
											&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
										double _setval = 4;
										BlockPos _bp = BlockPos.containing(x, y, z);
										BlockState _bs = world.getBlockState(_bp);
										Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
										if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
											world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
									} else {
										// Above and east are tagged, below and west are not: type
										// 3. With 1, 2 and 4 above, this completes the corner-like
										// patterns.
										if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
												&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
												&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
												&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
											double _setval = 3;
											BlockPos _bp = BlockPos.containing(x, y, z);
											BlockState _bs = world.getBlockState(_bp);
											Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
											if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
												world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
										} else {
											// Both vertical neighbours and west are tagged, only
											// east is missing: type 12.
											if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
													&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
													&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
													&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
												double _setval = 12;
												BlockPos _bp = BlockPos.containing(x, y, z);
												BlockState _bs = world.getBlockState(_bp);
												Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
												if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
													world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
											} else {
												// Both vertical neighbours and east are tagged, only
												// west is missing: type 13. Types 10 to 13 are the
												// four single-missing patterns.
												if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
														&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
														&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
														&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
													double _setval = 13;
													BlockPos _bp = BlockPos.containing(x, y, z);
													BlockState _bs = world.getBlockState(_bp);
													Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
													if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
														world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
												} else {
													// None of the four neighbours is tagged: type 9.
													// This is also the result when every neighbour
													// position holds air.
													if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
															&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
															&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
															&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
														double _setval = 9;
														BlockPos _bp = BlockPos.containing(x, y, z);
														BlockState _bs = world.getBlockState(_bp);
														Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
														if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
															world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
													} else {
														// Only east (x+1) is tagged: type 7.
														if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
															double _setval = 7;
															BlockPos _bp = BlockPos.containing(x, y, z);
															BlockState _bs = world.getBlockState(_bp);
															Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
															if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
														} else {
															// Only west (x-1) is tagged: type 5.
															if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																	&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																	&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																	&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																double _setval = 5;
																BlockPos _bp = BlockPos.containing(x, y, z);
																BlockState _bs = world.getBlockState(_bp);
																Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																	world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
															} else {
																// Only the block above is tagged: type 6.
																if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																		&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																		&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																		&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																	double _setval = 6;
																	BlockPos _bp = BlockPos.containing(x, y, z);
																	BlockState _bs = world.getBlockState(_bp);
																	Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																	if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																		world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																} else {
																	// Only the block below is tagged: type 8. Types 5 to
																	// 8 are the four single-present patterns.
																	if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																			&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																			&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																			&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																		double _setval = 8;
																		BlockPos _bp = BlockPos.containing(x, y, z);
																		BlockState _bs = world.getBlockState(_bp);
																		Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																		if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																			world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																	} else {
																		// Both side neighbours are tagged and neither
																		// vertical one: type 14.
																		if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																				&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																				&& world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																				&& world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																			double _setval = 14;
																			BlockPos _bp = BlockPos.containing(x, y, z);
																			BlockState _bs = world.getBlockState(_bp);
																			Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																			if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																				world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																		} else {
																			// Last pattern, both vertical neighbours tagged and
																			// neither side one: type 15. The fifteen earlier
																			// tests exclude every other combination, so this
																			// condition is always true when reached, even though
																			// it is written as a plain if without an else.
																			if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																					&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																					&& !world.getBlockState(BlockPos.containing(x + 1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																					&& !world.getBlockState(BlockPos.containing(x + -1, y, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																				double _setval = 15;
																				BlockPos _bp = BlockPos.containing(x, y, z);
																				BlockState _bs = world.getBlockState(_bp);
																				Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																				if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																					world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (world.getBlockState(BlockPos.containing(x, y, z)) == blockStateWithDirection(world.getBlockState(BlockPos.containing(x, y, z)), Direction.WEST)
					|| world.getBlockState(BlockPos.containing(x, y, z)) == blockStateWithDirection(world.getBlockState(BlockPos.containing(x, y, z)), Direction.EAST)) {
				// West/east case, reached only when the north/south test failed and the block
				// faces WEST or EAST, or is X-aligned for an axis property. A state facing UP or
				// DOWN, or on axis Y, matches neither branch and is not written. The side
				// neighbours move to the z axis, z+1 and z-1, taking the places of x+1 and x-1,
				// and every pattern keeps the value it had in the north/south branch. All four
				// tagged gives type 16.
				if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
						&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
						&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
						&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
					double _setval = 16;
					BlockPos _bp = BlockPos.containing(x, y, z);
					BlockState _bs = world.getBlockState(_bp);
					Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
					// Same guarded write as in the other branch: a target outside the property's
					// allowed values is skipped with no update sent.
					if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
						world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
				} else {
					// Only the block above is untagged, with below and both z sides tagged: type
					// 11.
					if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
							&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
							&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
							&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
						double _setval = 11;
						BlockPos _bp = BlockPos.containing(x, y, z);
						BlockState _bs = world.getBlockState(_bp);
						Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
						if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
							world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
					} else {
						// Only the block below is untagged: type 10.
						if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
								&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
								&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
								&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
							double _setval = 10;
							BlockPos _bp = BlockPos.containing(x, y, z);
							BlockState _bs = world.getBlockState(_bp);
							Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
							if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
								world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
						} else {
							// Above and z+1 are untagged, below and z-1 are tagged: type 1.
							if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
									&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
									&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
									&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
								double _setval = 1;
								BlockPos _bp = BlockPos.containing(x, y, z);
								BlockState _bs = world.getBlockState(_bp);
								Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
								if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
									world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
							} else {
								// Above and z-1 are tagged, below and z+1 are not: type 2.
								if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
										&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
										&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
										&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
									double _setval = 2;
									BlockPos _bp = BlockPos.containing(x, y, z);
									BlockState _bs = world.getBlockState(_bp);
									Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
									if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
										world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
								} else {
									// Below and z+1 are tagged, above and z-1 are not: type 4.
									if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
											&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
											&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
											&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
										double _setval = 4;
										BlockPos _bp = BlockPos.containing(x, y, z);
										BlockState _bs = world.getBlockState(_bp);
										Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
										if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
											world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
									} else {
										// Above and z+1 are tagged, below and z-1 are not: type 3.
										if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
												&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
												&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
												&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
											double _setval = 3;
											BlockPos _bp = BlockPos.containing(x, y, z);
											BlockState _bs = world.getBlockState(_bp);
											Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
											if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
												world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
										} else {
											// Both vertical neighbours and z-1 are tagged, z+1 is
											// missing: type 12.
											if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
													&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
													&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
													&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
												double _setval = 12;
												BlockPos _bp = BlockPos.containing(x, y, z);
												BlockState _bs = world.getBlockState(_bp);
												Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
												if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
													world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
											} else {
												// Both vertical neighbours and z+1 are tagged, z-1
												// is missing: type 13.
												if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
														&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
														&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
														&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
													double _setval = 13;
													BlockPos _bp = BlockPos.containing(x, y, z);
													BlockState _bs = world.getBlockState(_bp);
													Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
													if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
														world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
												} else {
													// No neighbour in this plane carries the tag: type
													// 9.
													if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
															&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
															&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
															&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
														double _setval = 9;
														BlockPos _bp = BlockPos.containing(x, y, z);
														BlockState _bs = world.getBlockState(_bp);
														Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
														if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
															world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
													} else {
														// Only z+1 is tagged: type 7.
														if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
															double _setval = 7;
															BlockPos _bp = BlockPos.containing(x, y, z);
															BlockState _bs = world.getBlockState(_bp);
															Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
															if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
														} else {
															// Only z-1 is tagged: type 5.
															if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																	&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																	&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																	&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																double _setval = 5;
																BlockPos _bp = BlockPos.containing(x, y, z);
																BlockState _bs = world.getBlockState(_bp);
																Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																	world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
															} else {
																// Only the block above is tagged: type 6.
																if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																		&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																		&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																		&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																	double _setval = 6;
																	BlockPos _bp = BlockPos.containing(x, y, z);
																	BlockState _bs = world.getBlockState(_bp);
																	Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																	if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																		world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																} else {
																	// Only the block below is tagged: type 8.
																	if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																			&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																			&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																			&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																		double _setval = 8;
																		BlockPos _bp = BlockPos.containing(x, y, z);
																		BlockState _bs = world.getBlockState(_bp);
																		Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																		if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																			world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																	} else {
																		// Both z sides are tagged and neither vertical
																		// neighbour: type 14.
																		if (!world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																				&& !world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																				&& world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																				&& world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																			double _setval = 14;
																			BlockPos _bp = BlockPos.containing(x, y, z);
																			BlockState _bs = world.getBlockState(_bp);
																			Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																			if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																				world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																		} else {
																			// Both vertical neighbours are tagged and neither z
																			// side: type 15. As in the north/south branch, this
																			// final test cannot fail once reached.
																			if (world.getBlockState(BlockPos.containing(x, y + 1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																					&& world.getBlockState(BlockPos.containing(x, y + -1, z)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																					&& !world.getBlockState(BlockPos.containing(x, y, z + 1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))
																					&& !world.getBlockState(BlockPos.containing(x, y, z + -1)).is(BlockTags.create(ResourceLocation.parse("arda:bluehobbit")))) {
																				double _setval = 15;
																				BlockPos _bp = BlockPos.containing(x, y, z);
																				BlockState _bs = world.getBlockState(_bp);
																				Property _prop = _bs.getBlock().getStateDefinition().getProperty("type");
																				if (_prop instanceof IntegerProperty _ip && (_ip).getPossibleValues().contains((int) _setval))
																					world.setBlock(_bp, _bs.setValue(_ip, (int) _setval), 3);
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the state the block would have if turned to the given direction, preferring a
	 * "facing" enum property and falling back to "axis". The caller compares the result with the
	 * original state to ask whether the block already points that way. When neither property
	 * applies, the input itself comes back, which makes that comparison succeed for every
	 * direction.
	 */
	private static BlockState blockStateWithDirection(BlockState blockstate, Direction direction) {
		BlockState _calculatedBlockState = blockstate;
		// The direction must be among the enum's possible values; if the block has a facing
		// property that does not list it, the axis property is tried next.
		if (blockstate.getBlock().getStateDefinition().getProperty("facing") instanceof EnumProperty _enumProp && _enumProp.getPossibleValues().contains(direction)) {
			_calculatedBlockState = blockstate.setValue(_enumProp, direction);
		} else if (blockstate.getBlock().getStateDefinition().getProperty("axis") instanceof EnumProperty _enumProp && _enumProp.getPossibleValues().contains(direction.getAxis())) {
			_calculatedBlockState = blockstate.setValue(_enumProp, direction.getAxis());
		}
		// setValue does not alter blockstate; it returns another state, so the argument stays as
		// it was and is returned unchanged when no property matched.
		return _calculatedBlockState;
	}
}
