package afsystem;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.json.JacksonJsonParser;
import org.springframework.web.bind.annotation.*;

/**
 * af-system 实体服务的替身(stand-in),仅供测试和示例:实体按实体名保存在内存中
 */
@SpringBootApplication
@RestController
@RequestMapping("/entity")
public class EntityServer {
    private final JacksonJsonParser json = new JacksonJsonParser();
    private final Map<String, Map<String, Map<String, Object>>> entities = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong();

    public static void main(String[] args) {
        SpringApplication.run(EntityServer.class, args);
    }

    @PostMapping("/{entityName}")
    public Map<String, Object> post(@PathVariable String entityName, @RequestBody String body) {
        Map<String, Object> entity = json.parseMap(body);
        if (!entity.containsKey("ids")) {
            return ok(save(entityName, entity));
        }
        return ok(((List<?>) entity.get("ids")).stream().map(id -> pick(entityName, id, entity.get("columns"))).filter(Objects::nonNull).toList());
    }

    @PostMapping("/batch/{entityName}")
    public Map<String, Object> saveBatch(@PathVariable String entityName, @RequestBody String body) {
        return ok(json.parseList(body).stream().map(entity -> save(entityName, (Map<String, Object>) entity)).toList());
    }

    @RequestMapping("/{entityName}/{id}")
    public Map<String, Object> getById(@PathVariable String entityName, @PathVariable String id, @RequestBody(required = false) String body) {
        return found(pick(entityName, id, body == null ? null : json.parseMap(body).get("columns")), id);
    }

    @DeleteMapping("/{entityName}/{id}")
    public Map<String, Object> deleteById(@PathVariable String entityName, @PathVariable String id) {
        return found(held(entityName).remove(id), id);
    }

    @DeleteMapping("/{entityName}")
    public Map<String, Object> deleteAllByIds(@PathVariable String entityName, @RequestBody String body) {
        int count = 0;
        for (Object id : json.parseList(body)) {
            count += held(entityName).remove(String.valueOf(id)) == null ? 0 : 1;
        }
        return ok(Map.of("count", count));
    }

    private Map<String, Map<String, Object>> held(String entityName) {
        return entities.computeIfAbsent(entityName, k -> new ConcurrentHashMap<>());
    }

    private Map<String, Object> save(String entityName, Map<String, Object> entity) {
        entity.computeIfAbsent("id", k -> lastId.incrementAndGet());
        Map<String, Object> held = held(entityName).computeIfAbsent(String.valueOf(entity.get("id")), k -> new LinkedHashMap<>());
        held.putAll(entity);
        return held;
    }

    private Map<String, Object> pick(String entityName, Object id, Object columns) {
        Map<String, Object> entity = held(entityName).get(String.valueOf(id));
        if (entity == null || columns == null) {
            return entity;
        }
        Map<String, Object> picked = new LinkedHashMap<>(entity);
        picked.keySet().retainAll((List<?>) columns);
        return picked;
    }

    private static Map<String, Object> found(Map<String, Object> entity, String id) {
        return entity == null ? Map.of("code", 500, "msg", "实体不存在:" + id) : ok(entity);
    }

    private static Map<String, Object> ok(Object data) {
        return Map.of("code", 200, "data", data);
    }
}
