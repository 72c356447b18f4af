/*
 * Declares one public static final string, a dotted prefix, for shared use.
 */
package module.evaluation.model;

public class Consts {

	public final static String GOAL_PREFIX = "Rallenix.BL.Entity.";
}
