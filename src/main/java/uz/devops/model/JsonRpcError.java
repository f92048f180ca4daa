/*
 * Serializable carrier of code, message and data, filled through the all-args constructor by the
 * processor and the error handlers.
 */
package uz.devops.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Error object of a JSON-RPC 2.0 response.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class JsonRpcError implements Serializable {

    private int code;
    private String message;
    private Object data;
}
