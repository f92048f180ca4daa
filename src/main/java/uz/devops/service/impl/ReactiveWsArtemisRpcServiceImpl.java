/*
 * Handles RPC envelopes when jws-rpc.reactive is "true", standing in for WsArtemisRpcServiceImpl,
 * which covers "false" or absent. The listener passes in an envelope. Its data is converted to a
 * JsonRpcRequest, run through WsRpcProcessor, and the response is written back into the same
 * envelope. That envelope then goes to the configured gateway destination through ArtemisClient.
 * Every outcome, success or failure, ends in a send to the gateway.
 */
package uz.devops.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.messaging.simp.SimpMessagingTemplate;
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

@Slf4j
@Service
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "jws-rpc", name = "reactive", havingValue = "true")
public class ReactiveWsArtemisRpcServiceImpl implements WsArtemisRpcService {

    private final ArtemisClient artemisClient;
    private final SimpMessagingTemplate websocketTemplate;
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
        // Declared outside the try so the catch can echo the request id. It stays null when
        // conversion itself fails, and the error response then carries a null id.
        JsonRpcRequest request = null;
        try {
            request = objectMapper.convertValue(wsData.getData(), JsonRpcRequest.class);
            // A non-JsonRpcResponse result throws ClassCastException, which the catch below
            // answers.
            final JsonRpcResponse result = (JsonRpcResponse) wsRpcProcessor.process(request);
            // Overwriting data in the received envelope keeps its destination, so the reply is
            // routed back to where the request came from.
            wsData.setData(result);
            sendToGW(wsData);
        } catch (Exception e) {
            // Any failure still answers the gateway, with a JSON-RPC internal error.
            log.warn("Can not process request: {}", e.getMessage(), e);
            // -32603 is the JSON-RPC internal error code. A failing send in the try also lands
            // here, so this is a second send attempt, and its own exception escapes to the
            // listener.
            wsData.setData(new JsonRpcResponse(request == null ? null : request.getId(), null,
                new JsonRpcError(-32603, "Internal error", null)));
            sendToGW(wsData);
        }
    }

    /**
     * The lower-bounded wildcard accepts the WsData<JsonRpcDTO> envelope whose data now holds a
     * JsonRpcResponse.
     */
    private void sendToGW(WsData<? super JsonRpcDTO> wsData) {
        this.send(properties.getGateway(), wsData);
    }
}
