/*
 * Registered when jws-rpc.ws-server.active is "false" or absent, which is the counterpart of
 * GatewayListener's condition. It consumes JMS messages from the destination in
 * jws-rpc.microservice and hands each WsData body to WsArtemisRpcService. Both service
 * implementations process the request there and send the response envelope to the gateway
 * destination for the websocket side to deliver.
 */
package uz.devops.service.impl;

import javax.annotation.PostConstruct;
import javax.jms.JMSException;
import javax.jms.Message;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Service;

import uz.devops.model.WsData;
import uz.devops.service.ArtemisListener;
import uz.devops.service.WsArtemisRpcService;

@Service
@Slf4j
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "jws-rpc.ws-server", name = "active", havingValue = "false", matchIfMissing = true)
public class MicroserviceListener implements ArtemisListener {

    private final WsArtemisRpcService wsArtemisRpcService;

    @PostConstruct
    public void init() {
        log.info("Init microservice listener");
    }

    @Override
    @JmsListener(destination = "${jws-rpc.microservice}")
    public void listen(Message message) throws JMSException {
        // Debug level, so logging each message costs nothing unless debug logging is enabled for
        // this class.
        log.debug("Received message from artemis to microservice: {}", message);
        // A JMSException from getBody goes to the listener container. The service itself answers
        // processing failures with an error response.
        wsArtemisRpcService.onReceiveExecuteMessage(message.getBody(WsData.class));
    }
}
