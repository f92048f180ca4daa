/*
 * Registered only when jws-rpc.ws-server.active is exactly "true". It consumes JMS messages from
 * the destination in jws-rpc.gateway and pushes each message's data to the websocket destination
 * that the message itself names. MicroserviceListener uses the opposite condition ("false" or
 * missing), so an instance runs at most one of the two listeners. Any other value registers
 * neither.
 */
package uz.devops.service.impl;

import javax.annotation.PostConstruct;
import javax.jms.JMSException;
import javax.jms.Message;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

import uz.devops.model.WsData;
import uz.devops.service.ArtemisListener;
import uz.devops.service.WsArtemisRpcService;

@Service
@Slf4j
@RequiredArgsConstructor
@ConditionalOnProperty(prefix = "jws-rpc.ws-server", name = "active", havingValue = "true")
public class GatewayListener implements ArtemisListener {

    private final WsArtemisRpcService wsArtemisRpcService;
    private final SimpMessagingTemplate websocketTemplate;

    @PostConstruct
    public void init() {
        log.info("Init gateway listener");
    }

    @Override
    @JmsListener(destination = "${jws-rpc.gateway}")
    public void listen(Message message) throws JMSException {
        log.debug("Received message from artemis to microservice: {}", message);
        // getBody throws a JMSException when the body cannot be read as WsData, and the listener
        // container then handles that failure.
        final WsData wsData = message.getBody(WsData.class);
        // The envelope's destination decides which websocket subscribers receive the payload, so
        // each reply reaches the destination its request carried.
        websocketTemplate.convertAndSend(wsData.getDestination(), wsData.getData());
    }
}
