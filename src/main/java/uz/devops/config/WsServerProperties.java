/*
 * Mutable bean for the ws-server settings; Lombok generates accessors, equals, hashCode, toString
 * and both constructors.
 */
package uz.devops.config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WsServerProperties {
    private Boolean active;
    private String endPoint;
    private String[] applicationPrefix;
    private String[] brokerPrefix;
    private String[] allowedOrigins;
}
