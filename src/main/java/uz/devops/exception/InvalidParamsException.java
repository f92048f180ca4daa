/*
 * Checked exception with a fixed message for invalid JSON-RPC method parameters;
 * JWsRpcConfiguration maps it to code -32602.
 */
package uz.devops.exception;

/**
 * This exception indicates the method parameters passed to a JSON-RPC 2.0
 * service are invalid.
 *
 */
public class InvalidParamsException extends Exception {


    /**
     * Creates a new invalid parameters exception.
     */
    public InvalidParamsException() {

        super("Invalid method parameter(s)");
    }
}
