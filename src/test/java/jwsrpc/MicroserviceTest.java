/*
 * Tests the microservice side without a web server. A request envelope sent to the microservice
 * queue must come back on the gateway queue with its reply destination intact. Each kind of
 * failure must become a specific JSON-RPC error or propagate, and sendAndReceive must get the echo
 * listener's correlated reply. The error cases call WsRpcProcessor.process directly through the
 * error helper, which also checks the echoed id and the null result.
 */
package jwsrpc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.jms.Message;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jms.core.JmsTemplate;

import uz.devops.config.JWsRpcProperties;
import uz.devops.model.JsonRpcError;
import uz.devops.model.JsonRpcRequest;
import uz.devops.model.JsonRpcResponse;
import uz.devops.model.WsData;
import uz.devops.service.ArtemisClient;
import uz.devops.service.WsRpcProcessor;

/**
 * The 10 s receive timeout bounds how long receiveAndConvert waits; on timeout it returns null and
 * the test fails.
 */
@SpringBootTest(classes = TestApplication.class,
    properties = {"jws-rpc.packageName=jwsrpc", "spring.jms.template.receive-timeout=10s"})
class MicroserviceTest {

    @Autowired
    private ArtemisClient artemisClient;
    @Autowired
    private JmsTemplate jmsTemplate;
    @Autowired
    private WsRpcProcessor wsRpcProcessor;
    @Autowired
    private JWsRpcProperties properties;

    @Test
    void requestOnMicroserviceQueueIsAnsweredOnGatewayQueue() {
        Map<String, Object> params = Map.of("user", Map.of("username", "ali", "inn", "123"), "username", "vali");
        artemisClient.send(properties.getMicroservice(), new WsData<>("/topic/replies", new JsonRpcRequest(7, "user.rename", params)));

        WsData<?> reply = (WsData<?>) jmsTemplate.receiveAndConvert(properties.getGateway());
        assertThat(reply.getDestination()).isEqualTo("/topic/replies");
        JsonRpcResponse response = (JsonRpcResponse) reply.getData();
        assertThat(response.getId()).isEqualTo(7);
        assertThat(response.getError()).isNull();
        // The returned DTO compares equal to a Map because the processor converts results to plain
        // Jackson values.
        assertThat(response.getResult()).isEqualTo(Map.of("username", "vali", "inn", "123"));
    }

    @Test
    void failuresBecomeJsonRpcErrors() {
        // Unknown name: there is no endpoint to find.
        assertThat(error("user.unknown", null)).isEqualTo(new JsonRpcError(-32601, "The method does not exist / is not available", null));
        // Missing "user" key fails the presence check in handle.
        assertThat(error("user.rename", Map.of("username", "vali"))).isEqualTo(new JsonRpcError(-32602, "Invalid method parameter(s)", null));
        // A string where a UserPartnerReqDTO is expected fails the Jackson conversion and gets the
        // same code.
        assertThat(error("user.rename", Map.of("user", "ali", "username", "vali")).getCode()).isEqualTo(-32602);
        // A JSON array as params is rejected before any binding.
        assertThat(error("user.rename", List.of("ali", "vali"))).isEqualTo(new JsonRpcError(-32600, "Result wrapper must be object type", null));
        // The unnamed method's parameter has no @WsRpcParam.
        assertThat(error("user.unnamed", Map.of("value", "x")).getCode()).isEqualTo(-32603);
        // Matches the method's WsRpcErrors entry: code 1001, the empty message replaced by "bad
        // state", and data "state".
        assertThat(error("user.fail", Map.of("error", "state"))).isEqualTo(new JsonRpcError(1001, "bad state", "state"));
        // Not listed in WsRpcErrors, so it falls through to the ErrorHandler bean registered with
        // code 4000.
        assertThat(error("user.fail", Map.of("error", "unsupported"))).isEqualTo(new JsonRpcError(4000, "not supported", null));
        // IOException matches neither mapping, so process rethrows it.
        assertThatThrownBy(() -> wsRpcProcessor.process(new JsonRpcRequest(1, "user.fail", Map.of("error", "io"))))
            .isInstanceOf(IOException.class);
    }

    @Test
    void sendAndReceiveGetsTheCallBack() throws Exception {
        // Correlation id "request-1" must come back on the reply that TestApplication's
        // EchoListener produces.
        Message reply = artemisClient.sendAndReceive("echo", new WsData<>("/topic/echo", "hi"), "request-1");
        assertThat(reply.getJMSCorrelationID()).isEqualTo("request-1");
        assertThat(reply.getBody(WsData.class)).isEqualTo(new WsData<>("/topic/echo", "echo hi"));
    }

    // Wraps a thrown exception in AssertionError so that any rethrow fails the test at the call
    // site.
    private JsonRpcError error(String method, Object params) {
        try {
            JsonRpcResponse response = (JsonRpcResponse) wsRpcProcessor.process(new JsonRpcRequest(1, method, params));
            assertThat(response.getId()).isEqualTo(1);
            assertThat(response.getResult()).isNull();
            return response.getError();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
