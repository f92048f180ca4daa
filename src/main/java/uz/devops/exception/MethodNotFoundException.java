/*
 * Checked exception with a fixed message for a JSON-RPC method that does not exist or is
 * unavailable; JWsRpcConfiguration maps it to code -32601.
 */
package uz.devops.exception;

/**
 * This exception indicates a JSON-RPC 2.0 method was not found or it is
 * not available.
 *
 * <p>There is no JSON-RPC 2.0 error data by default.
 *
 */
public class MethodNotFoundException extends Exception {

    /**
     * Creates a new JSON-RPC 2.0 method not found exception.
     */
    public MethodNotFoundException() {

        super("The method does not exist / is not available");
    }

}
