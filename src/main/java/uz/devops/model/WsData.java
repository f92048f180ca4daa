/*
 * Generic serializable envelope that wraps a JsonRpcRequest or JsonRpcResponse together with the
 * STOMP topic the reply must reach.
 */
package uz.devops.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope carried through JMS: the STOMP destination of the reply and its data.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WsData<T> implements Serializable {

    private String destination;
    private T data;
}
