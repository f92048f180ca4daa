/*
 * Tests the gateway context in reactive mode on a random port. An envelope placed on the gateway
 * queue must come out as a STOMP frame on its destination, and a request handed to the reactive
 * service must come back answered on its topic. The SockJS info endpoint must honour the
 * allowed-origins setting. Each STOMP test opens its own session through receive, which subscribes
 * first and then repeats the send until a frame arrives or about ten seconds pass.
 */
package jwsrpc;

import static org.assertj.core.api.Assertions.assertThat;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

import uz.devops.config.JWsRpcProperties;
import uz.devops.model.JsonRpcRequest;
import uz.devops.model.JsonRpcResponse;
import uz.devops.model.WsData;
import uz.devops.service.ArtemisClient;
import uz.devops.service.WsArtemisRpcService;
import uz.devops.service.impl.ReactiveWsArtemisRpcServiceImpl;

/**
 * packageName jwsrpc limits registration to TestApplication's services, reactive=true selects the
 * reactive RPC service, and allowed-origins drives the SockJS test.
 */
@SpringBootTest(classes = TestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = {"jws-rpc.packageName=jwsrpc", "jws-rpc.ws-server.active=true", "jws-rpc.reactive=true",
        "jws-rpc.ws-server.allowed-origins=http://example.org"})
class GatewayTest {

    @LocalServerPort
    private int port;
    @Autowired
    private ArtemisClient artemisClient;
    @Autowired
    private WsArtemisRpcService wsArtemisRpcService;
    @Autowired
    private JWsRpcProperties properties;

    @Test
    void envelopeOnGatewayQueueReachesStompSubscriber() throws Exception {
        // Puts a response envelope straight on the gateway queue with no processor involved; the
        // frame is decoded as a Map, so id 3 comes back as an Integer.
        Map<String, Object> frame = receive("/topic/gateway", () -> artemisClient.send(properties.getGateway(),
            new WsData<>("/topic/gateway", new JsonRpcResponse(3, List.of("a", "b"), null))));

        assertThat(frame).containsEntry("jsonrpc", "2.0").containsEntry("id", 3).containsEntry("result", List.of("a", "b"));
    }

    @Test
    void reactiveServiceAnswersThroughGateway() throws Exception {
        // Confirms that reactive=true selected the reactive implementation before its path is
        // exercised.
        assertThat(wsArtemisRpcService).isInstanceOf(ReactiveWsArtemisRpcServiceImpl.class);
        // user.rename replaces the name and keeps the INN: {ali, 123} with "vali" must give {vali,
        // 123}.
        Map<String, Object> params = Map.of("user", Map.of("username", "ali", "inn", "123"), "username", "vali");

        Map<String, Object> frame = receive("/topic/reactive", () -> wsArtemisRpcService.onReceiveExecuteMessage(
            new WsData<>("/topic/reactive", new JsonRpcRequest(4, "user.rename", params))));

        assertThat(frame).containsEntry("id", 4).containsEntry("result", Map.of("username", "vali", "inn", "123"));
    }

    @Test
    void sockJsAcceptsOnlyAllowedOrigins() throws Exception {
        // Only the listed origin is echoed in the CORS header; any other origin is refused with
        // 403.
        HttpResponse<String> info = sockJsInfo("http://example.org");

        assertThat(info.statusCode()).isEqualTo(200);
        assertThat(info.headers().firstValue("Access-Control-Allow-Origin")).contains("http://example.org");
        assertThat(sockJsInfo("http://other.example").statusCode()).isEqualTo(403);
    }

    private HttpResponse<String> sockJsInfo(String origin) throws Exception {
        // GETs the SockJS info URL under /stomp with the given Origin header, using a new
        // HttpClient on every call.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/stomp/info"))
            .header("Origin", origin).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Subscribes over STOMP, then repeats send until a frame arrives, as the subscription is
     * registered asynchronously.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> receive(String destination, Runnable send) throws Exception {
        // Uses SockJS's raw WebSocket path /stomp/websocket and waits up to ten seconds for the
        // connection.
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        // The Jackson converter lets JSON frames decode into the Map type declared below.
        client.setMessageConverter(new MappingJackson2MessageConverter());
        StompSession session = client.connect("ws://localhost:" + port + "/stomp/websocket", new StompSessionHandlerAdapter() {
        }).get(10, TimeUnit.SECONDS);
        // An unbounded queue hands frames from the STOMP thread to the test thread.
        BlockingQueue<Object> frames = new LinkedBlockingQueue<>();
        session.subscribe(destination, new StompSessionHandlerAdapter() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                // Frames are read as generic maps, so numbers arrive as Integer and lists as List,
                // which is what the assertions compare.
                return Map.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                frames.add(payload);
            }
        });
        Object frame = null;
        // Up to 50 rounds of 200 ms, about 10 s; sending again each round covers the gap before
        // the broker holds the subscription, and any send's frame will do because every payload is
        // the same.
        for (int i = 0; i < 50 && frame == null; i++) {
            send.run();
            frame = frames.poll(200, TimeUnit.MILLISECONDS);
        }
        session.disconnect();
        // null when nothing arrived, which makes the caller's map assertions fail.
        return (Map<String, Object>) frame;
    }
}
