/*
 * Fallback ErrorHandler keyed by one exception type: the processor matches getExceptionType with
 * isInstance, then calls buildResponse, which echoes the request id.
 */
package uz.devops.service.impl;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import uz.devops.model.JsonRpcError;
import uz.devops.model.JsonRpcRequest;
import uz.devops.model.JsonRpcResponse;
import uz.devops.service.ErrorHandler;

/**
 * Answers an exception of the given type with the given JSON-RPC error code and its message.
 */
@Getter
@RequiredArgsConstructor
public class DefaultErrorHandler implements ErrorHandler {

    private final Class<?> exceptionType;
    private final int code;

    @Override
    public JsonRpcResponse buildResponse(Throwable t, JsonRpcRequest request) {
        // Result and data are always null, and an exception without a message gives a null
        // message.
        return new JsonRpcResponse(request.getId(), null, new JsonRpcError(code, t.getMessage(), null));
    }
}
