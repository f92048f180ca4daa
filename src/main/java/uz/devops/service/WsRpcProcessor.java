/*
 * Single entry point that turns a non-null JSON-RPC request into a result object and may throw any
 * exception.
 */
package uz.devops.service;

import javax.validation.constraints.NotNull;

import uz.devops.model.JsonRpcRequest;

public interface WsRpcProcessor {

    Object process(@NotNull JsonRpcRequest request) throws Exception;
}
