/*
 * Generic contract: registerEndpoints sets up handlers, then handle processes a non-null JSON-RPC
 * request with transport-specific details.
 */
package uz.devops.service;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import uz.devops.model.JsonRpcRequest;

public interface EndpointHandler<TRequestDetails> {

    void registerEndpoints();

    Object handle(@Valid @NotNull JsonRpcRequest request, TRequestDetails requestDetails) throws Exception;

}
