/*
 * Provides a Spring JMS MessageCreator callback, which is handed a session to build the message to
 * send.
 */
package uz.devops.service.dto;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.MessageCreator;

public class CreateMessage implements MessageCreator {
    @Override
    public Message createMessage(Session session) throws JMSException {
        return null;
    }
}
