/*
 * Callback contract for code that consumes inbound JMS messages; listen may throw JMSException.
 */
package uz.devops.service;

import javax.jms.JMSException;
import javax.jms.Message;

public interface ArtemisListener {

    void listen(Message inMessage) throws JMSException;
}
