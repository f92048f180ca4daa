/*
 * Sends WsData payloads over JMS through the injected JmsTemplate, either one-way or
 * request-reply, and answers incoming requests. Every outgoing message is built by createMessage
 * as an ObjectMessage that carries the data, a correlation ID, and the payload's simple class name
 * as its JMS type. When a caller gives no request ID, one is generated. callBackMessage reuses the
 * incoming message's correlation ID and reply destination, so the original sender can match the
 * answer to its request.
 */
package uz.devops.service;

import java.util.UUID;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.annotation.EnableJms;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.stereotype.Service;

import uz.devops.model.WsData;

@Service
@EnableJms
@RequiredArgsConstructor
public class ArtemisClient {

    private static final Logger log = LoggerFactory.getLogger(ArtemisClient.class);

    private final JmsTemplate jmsTemplate;

    /**
     * Returns a deferred creator whose lambda runs only when JmsTemplate sends, inside its
     * session; WsData is passed where a Serializable object is required.
     */
    public static MessageCreator createMessage(WsData<?> data, String requestId) {
        return (session -> {
            ObjectMessage responseMsg = session.createObjectMessage(data);
            responseMsg.setJMSCorrelationID(requestId);
            // The runtime class's simple name, such as WsData or a subclass name, lets receivers
            // tell payload kinds apart without deserializing.
            responseMsg.setJMSType(data.getClass().getSimpleName());
            return responseMsg;
        });
    }

    private static String generateRequestID() {
        // Random UUID and current epoch millis joined by an underscore, giving an ID of the form
        // uuid_millis.
        return String.format("%s_%s", UUID.randomUUID(), System.currentTimeMillis());
    }

    public static MessageCreator createMessage(WsData<?> data) {
        return createMessage(data, generateRequestID());
    }

    public void send(String destination, WsData<?> data, String requestId) {
        log.debug("JMS Request to send data: {}, destination: {}, requestId: {}", destination, data, requestId);
        jmsTemplate.send(destination, createMessage(data, requestId));
    }

    public void send(String destination, WsData<?> data) {
        send(destination, data, generateRequestID());
    }

    public Message sendAndReceive(String destination, WsData<?> data, String requestId) {
        log.debug("JMS Request send and receive, destination: {}, data: {}, requestId: {}", destination, data, requestId);
        // Blocks until a reply arrives on a temporary destination or the template's receive
        // timeout passes; JmsTemplate returns null when no reply is received.
        return jmsTemplate.sendAndReceive(destination, createMessage(data, requestId));
    }

    public Message sendAndReceive(String destination, WsData<?> data) {
        return sendAndReceive(destination, data, generateRequestID());
    }

    public void callBackMessage(WsData<?> data, Message message) throws JMSException {
        log.debug("JMS Call back Request data: {}, jmsId: {} ", data, message);
        // Sending to the request's reply destination with its own correlation ID is what lets a
        // sendAndReceive caller on the other side receive this message as its reply.
        jmsTemplate.send(message.getJMSReplyTo(), createMessage(data, message.getJMSCorrelationID()));
    }


}
