/*
 * Declares a callback interface with two argument-less methods, onStep and passValue.
 */
package utils.pedometer;

public interface StepListener {
	public void onStep();
	public void passValue();
}
