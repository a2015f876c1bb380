/*
 * An entry point whose execute method takes no input and does nothing.
 */
package net.mcreator.arda.procedures;

public class StandShireBlockAddedProcedure {
	public static void execute() {
	}
}
