/*
 * Request model whose method is looked up in the processor's endpoint table; the processor accepts
 * params only when they are null or a Map.
 */
package uz.devops.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * JSON-RPC 2.0 request; params are named (a JSON object).
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class JsonRpcRequest extends JsonRpcDTO {

    private String method;
    private Object params;

    /**
     * Sets id through the inherited setter because id lives in JsonRpcDTO; jsonrpc keeps its
     * default.
     */
    public JsonRpcRequest(Object id, String method, Object params) {
        setId(id);
        this.method = method;
        this.params = params;
    }
}
