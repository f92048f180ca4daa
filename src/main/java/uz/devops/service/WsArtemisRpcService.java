/*
 * Contract for sending WsData to a JMS destination and for executing JSON-RPC data received as
 * WsData.
 */
package uz.devops.service;

import uz.devops.model.JsonRpcDTO;
import uz.devops.model.WsData;

public interface WsArtemisRpcService {

    void send(String destination, WsData<?> data);

    void onReceiveExecuteMessage(WsData<JsonRpcDTO> data);
}
