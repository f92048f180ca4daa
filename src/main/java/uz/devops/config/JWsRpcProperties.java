/*
 * Holds settings bound from the jws-rpc prefix; Spring Boot builds it through the no-argument
 * constructor and fills it through the setters.
 */
package uz.devops.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "jws-rpc")
public class JWsRpcProperties {
    private String packageName;
    /**
     * These defaults apply when no ws-server block is configured: active, endpoint /stomp,
     * application prefix /app, broker prefix /topic, and an empty allowed-origins array, which per
     * the configuration notes means same-origin access only.
     */
    private WsServerProperties wsServer = new WsServerProperties(true, "/stomp", new String[]{"/app"}, new String[] {"/topic"}, new String[0]);
    private String gateway;
    private String microservice;
    /**
     * Boxed Boolean, so it stays null rather than false when the setting is absent; callers
     * unboxing it must handle null.
     */
    private Boolean reactive;

    public JWsRpcProperties() {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWsServer(WsServerProperties wsServer) {
        this.wsServer = wsServer;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setReactive(Boolean reactive) {
        this.reactive = reactive;
    }

    public void setMicroservice(String microservice) {
        this.microservice = microservice;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public WsServerProperties getWsServer() {
        return this.wsServer;
    }

    public String getGateway() {
        return this.gateway;
    }

    public Boolean getReactive() {
        return this.reactive;
    }

    public String getMicroservice() {
        return this.microservice;
    }
}
