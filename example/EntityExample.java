/*
 * Sends one entity request to the af-system service through the Feign client RemoteEntityService,
 * picks the operation from the first argument, and prints the result's code, message and data.
 * main starts Spring with no web server, with Feign circuit breakers on and af-system found at a
 * fixed local address. Spring then calls run with the same arguments, and the process exits with
 * Spring's exit code.
 */
package example;

import com.af.v4.system.api.RemoteEntityService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 示例:调用 af-system 实体服务,参数 METHOD ENTITY [ID] [BODY]
 */
@SpringBootApplication
@EnableFeignClients(clients = RemoteEntityService.class)
public class EntityExample implements CommandLineRunner {
    @Autowired
    private RemoteEntityService service;

    public static void main(String[] args) {
        SpringApplication app = new SpringApplication(EntityExample.class);
        app.setDefaultProperties(Map.of("spring.main.web-application-type", "none",
                "spring.cloud.openfeign.circuitbreaker.enabled", "true",
                "spring.cloud.discovery.client.simple.instances.af-system[0].uri", "http://localhost:8080"));
        System.exit(SpringApplication.exit(app.run(args)));
    }

    @Override
    public void run(String... args) {
        // args[1] is the entity name and args[2] is the id or JSON body, so fewer than three
        // arguments throws ArrayIndexOutOfBoundsException before any call is made.
        String name = args[1], arg = args[2], from = "example";
        var r = switch (args[0]) {
            case "save" -> service.save(name, arg, from);
            case "saveBatch" -> service.saveBatch(name, arg, from);
            // An optional fourth argument is sent as getById's JSON body, for example
            // {"columns":["age"]} to return only that column.
            case "getById" -> args.length > 3 ? service.getById(name, arg, args[3], from) : service.getById(name, arg, from);
            case "findAllByIds" -> service.findAllByIds(name, arg, from);
            case "findAllColumnsByIds" -> service.findAllColumnsByIds(name, arg, from);
            case "deleteById" -> service.deleteById(name, arg, from);
            case "deleteAllByIds" -> service.deleteAllByIds(name, arg, from);
            default -> throw new IllegalArgumentException(args[0]);
        };
        System.out.println("code=" + r.getCode() + " msg=" + r.getMsg() + " data=" + r.getData());
    }
}
