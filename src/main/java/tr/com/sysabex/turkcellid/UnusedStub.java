/*
 * Declares an empty final class whose private constructor prevents instantiation.
 */
package tr.com.sysabex.turkcellid;

public final class UnusedStub {
	private UnusedStub() {
	}
}
