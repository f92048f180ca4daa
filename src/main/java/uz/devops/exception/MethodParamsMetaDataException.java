/*
 * Checked exception with a fixed message for failures reading a method's parameter metadata;
 * JWsRpcConfiguration maps it to code -32603.
 */
package uz.devops.exception;

/**
 * This exception indicates an error reading the meta data of a JSON-RPC 2.0
 * method's params.
 *
 * <p>There is no JSON-RPC 2.0 error data by default.
 *
 */
public class MethodParamsMetaDataException extends Exception {


    /**
     * Creates a new method params metadata exception.
     */
    public MethodParamsMetaDataException() {

        super("Method params meta data read error");
    }
}
