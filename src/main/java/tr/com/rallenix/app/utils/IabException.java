/*
 * Checked exception that carries a BillingResult; each public constructor builds one from a code
 * and message, and the private constructor uses its message as the exception message and keeps it
 * in result.
 */
package tr.com.rallenix.app.utils;

// Thrown when an IAB error occurs.
public class IabException extends Exception {
    BillingResult result;

    private IabException(BillingResult r) {
        this(r, null);
    }
    
    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }
    
    private IabException(BillingResult r, Exception cause) {
        super(r.message, cause);
        result = r;
    }
    
    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
}
