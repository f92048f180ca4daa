/*
 * Response model; the processor and DefaultErrorHandler always set one of result and error and
 * leave the other null.
 */
package uz.devops.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * JSON-RPC 2.0 response: a result, or an error.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class JsonRpcResponse extends JsonRpcDTO {

    private Object result;
    private JsonRpcError error;

    /**
     * id is copied from the request so the caller can match the reply; it goes through the
     * inherited setter.
     */
    public JsonRpcResponse(Object id, Object result, JsonRpcError error) {
        setId(id);
        this.result = result;
        this.error = error;
    }
}
