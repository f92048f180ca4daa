/*
 * Base of both request and response, so every instance starts with jsonrpc "2.0" and a null id.
 */
package uz.devops.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Members shared by JSON-RPC 2.0 requests and responses.
 */
@Data
public class JsonRpcDTO implements Serializable {

    private String jsonrpc = "2.0";
    private Object id;
}
