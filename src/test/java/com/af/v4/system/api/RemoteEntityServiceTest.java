/*
 * Starts the in-memory EntityServer on a free port, points a Feign RemoteEntityService client at
 * it through simple discovery of af-system, and checks each call's round trip. start fills the
 * shared static service before any test runs. The tests use different entity names so their stored
 * entities stay apart. The last test builds a second client against a closed port to check the
 * fallback results.
 */
package com.af.v4.system.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import afsystem.EntityServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;

class RemoteEntityServiceTest {
    private static RemoteEntityService service;

    @EnableAutoConfiguration
    @EnableFeignClients(clients = RemoteEntityService.class)
    static class Client {
    }

    /**
     * Builds a client-only context whose af-system instance is localhost:port, with the
     * Resilience4j time limit raised to 10s so that a slow call is not turned into a fallback.
     */
    private static ConfigurableApplicationContext client(int port) {
        return new SpringApplicationBuilder(Client.class).properties("spring.main.web-application-type=none",
                "spring.cloud.openfeign.circuitbreaker.enabled=true",
                "resilience4j.timelimiter.configs.default.timeout-duration=10s",
                "spring.cloud.discovery.client.simple.instances.af-system[0].uri=http://localhost:" + port).run();
    }

    private static Object id(List<Object> entities, int i) {
        return ((Map<?, ?>) entities.get(i)).get("id");
    }

    @BeforeAll
    static void start() {
        // server.port=0 lets the server pick a free port, which is read back from the running
        // context.
        var server = new SpringApplicationBuilder(EntityServer.class).properties("server.port=0").run();
        service = client(((WebServerApplicationContext) server).getWebServer().getPort()).getBean(RemoteEntityService.class);
    }

    @Test
    void savesAndGetsById() {
        // The second save reuses the assigned id, so age is merged into the same entity; getById
        // then returns all three fields, and a columns body narrows the result to age.
        String id = "" + service.save("user", "{\"name\":\"a\"}", "t").getData().get("id");
        assertEquals(3, service.save("user", "{\"id\":" + id + ",\"age\":3}", "t").getData().get("age"));
        assertEquals(Map.of("id", Integer.valueOf(id), "name", "a", "age", 3), service.getById("user", id, "t").getData());
        assertEquals(Map.of("age", 3), service.getById("user", id, "{\"columns\":[\"age\"]}", "t").getData());
    }

    @Test
    void savesBatchAndFindsByIds() {
        List<Object> saved = service.saveBatch("order", "[{\"no\":1,\"qty\":1},{\"no\":2}]", "t").getData();
        // Left unclosed so that it can end with } or gain a columns list; with columns [no], the
        // second order still yields {no:2}.
        String ids = "{\"ids\":[" + id(saved, 0) + "," + id(saved, 1) + "]";
        assertEquals(saved, service.findAllByIds("order", ids + "}", "t").getData());
        assertEquals(List.of(Map.of("no", 1), Map.of("no", 2)),
                service.findAllColumnsByIds("order", ids + ",\"columns\":[\"no\"]}", "t").getData());
    }

    @Test
    void deletesByIdAndByIds() {
        List<Object> saved = service.saveBatch("dept", "[{},{},{}]", "t").getData();
        String first = "" + id(saved, 0);
        // The removed entity is returned, after which getById gives 500; the other two are deleted
        // with a bare array body, which gives count 2.
        assertEquals(saved.get(0), service.deleteById("dept", first, "t").getData());
        assertEquals(500, service.getById("dept", first, "t").getCode());
        String rest = "[" + id(saved, 1) + "," + id(saved, 2) + "]";
        assertEquals(Map.of("count", 2), service.deleteAllByIds("dept", rest, "t").getData());
        assertEquals(List.of(), service.findAllByIds("dept", "{\"ids\":" + rest + "}", "t").getData());
    }

    @Test
    void fallsBackWhenUnreachable() throws IOException {
        // Binding port 0 and then closing the socket leaves a port with no listener, so calls are
        // refused and the fallback answers with 500.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        try (ConfigurableApplicationContext down = client(socket.getLocalPort())) {
            RemoteEntityService unreachable = down.getBean(RemoteEntityService.class);
            var saved = unreachable.save("user", "{}", "t");
            assertEquals(500, saved.getCode());
            assertEquals("保存/修改实体失败:Connection refused executing POST http://af-system/entity/user", saved.getMsg());
            assertEquals("根据ID删除实体失败:Connection refused executing DELETE http://af-system/entity/user/1",
                    unreachable.deleteById("user", "1", "t").getMsg());
        }
    }
}
