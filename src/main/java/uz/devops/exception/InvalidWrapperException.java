/*
 * Checked exception with a fixed message for a result wrapper that is not an object; mapped to
 * code -32600.
 */
package uz.devops.exception;

/**
 * This exception indicates the result wrapper is not an object type.
 */
public class InvalidWrapperException extends Exception {


    /**
     * Creates a new invalid result wrapper exception.
     */
    public InvalidWrapperException() {

        super("Result wrapper must be object type");
    }
}
