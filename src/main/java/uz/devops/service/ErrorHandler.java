/*
 * Maps one exception type to a JSON-RPC response built from the throwable and the originating
 * request.
 */
package uz.devops.service;

import uz.devops.model.JsonRpcRequest;
import uz.devops.model.JsonRpcResponse;

public interface ErrorHandler {

    Class<?> getExceptionType();

    JsonRpcResponse buildResponse(Throwable t, JsonRpcRequest request);
}
