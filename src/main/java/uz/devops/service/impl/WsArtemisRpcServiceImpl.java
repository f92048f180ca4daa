/*
 * Handles RPC envelopes when jws-rpc.reactive is "false" or absent, the default counterpart of
 * ReactiveWsArtemisRpcServiceImpl. Each envelope's data is converted to a JsonRpcRequest and
 * processed by WsRpcProcessor. The response replaces the data in the same envelope, which is sent
 * to the gateway destination. Failures are answered with a JSON-RPC internal error instead of
 * propagating.
 */
package uz.devops.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

import uz.devops.config.JWsRpcProperties;
import uz.devops.model.JsonRpcDTO;
import uz.devops.model.JsonRpcError;
import uz.devops.model.JsonRpcRequest;
import uz.devops.model.JsonRpcResponse;
import uz.devops.model.WsData;
import uz.devops.service.ArtemisClient;
import uz.devops.service.WsArtemisRpcService;
import uz.devops.service.WsRpcProcessor;

@Service
@Slf4j
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "jws-rpc", name = "reactive", havingValue = "false", matchIfMissing = true)
public class WsArtemisRpcServiceImpl implements WsArtemisRpcService {

    private final ArtemisClient artemisClient;
    private final WsRpcProcessor wsRpcProcessor;
    private final JWsRpcProperties properties;
    private final ObjectMapper objectMapper;

    @Override
    public void send(String destination, WsData<?> request) {
        log.debug("Send jms to destination: {}, request: {}", destination, request);
        artemisClient.send(destination, request);
    }

    @Override
    public void onReceiveExecuteMessage(WsData<JsonRpcDTO> wsData) {
        log.info("message from artemis: {}", wsData);
        // Held outside the try so the error reply can keep the request id. It stays null if
        // convertValue throws.
        JsonRpcRequest request = null;
        try {
            request = objectMapper.convertValue(wsData.getData(), JsonRpcRequest.class);
            // A result that is not a JsonRpcResponse throws ClassCastException, which the catch
            // answers like any other failure.
            final JsonRpcResponse result = (JsonRpcResponse) wsRpcProcessor.process(request);
            // The envelope is reused, so its destination routes the reply back to the requester.
            wsData.setData(result);
            sendToGW(wsData);
        } catch (Exception e) {
            // Any failure still answers the gateway, with a JSON-RPC internal error.
            log.warn("Can not process request: {}", e.getMessage(), e);
            // If sending in the try failed, this retries with an error body, and a second failure
            // propagates to MicroserviceListener.
            wsData.setData(new JsonRpcResponse(request == null ? null : request.getId(), null,
                new JsonRpcError(-32603, "Internal error", null)));
            sendToGW(wsData);
        }
    }

    /**
     * Every reply goes to the single gateway destination from properties, whatever destination the
     * request arrived on.
     */
    private void sendToGW(WsData<? super JsonRpcDTO> wsData) {
        this.send(properties.getGateway(), wsData);
    }
}
