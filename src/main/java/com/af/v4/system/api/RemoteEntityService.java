package com.af.v4.system.api;

import com.af.v4.system.api.factory.RemoteEntityFallbackFactory;
import com.af.v4.system.common.core.domain.R;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * @ClassName RemoteEntityService
 * @description: 实体输出接口
 */

@FeignClient(contextId = "remoteEntityService", value = "af-system", fallbackFactory = RemoteEntityFallbackFactory.class)
public interface RemoteEntityService {
    /**
     * 保存/修改实体
     * @param entityName
     * @param entity
     * @param source
     * @return
     */
    @PostMapping(value = "/entity/{entityName}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<Map<String,Object>> save(@PathVariable("entityName") String entityName, @RequestBody String entity, @RequestHeader("from-source") String source);

    /**
     * 批量保存/修改实体
     * @param entityName
     * @param entityContent
     * @param source
     * @return
     */
    @PostMapping(value = "/entity/batch/{entityName}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<List<Object>> saveBatch(@PathVariable("entityName") String entityName, @RequestBody String entityContent, @RequestHeader("from-source") String source);

    /**
     * 根据ID获取实体
     * @param entityName
     * @param id
     * @param source
     * @return
     */
    @GetMapping(value = "/entity/{entityName}/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<Map<String,Object>> getById(@PathVariable("entityName") String entityName, @PathVariable("id") String id, @RequestHeader("from-source") String source);
    /**
     * 根据ID获取实体指定列
     * @param entityName
     * @param id
     * @param entity
     * @param source
     * @return
     */
    @PostMapping(value = "/entity/{entityName}/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<Map<String,Object>> getById(@PathVariable("entityName") String entityName, @PathVariable("id") String id, @RequestBody String entity, @RequestHeader("from-source") String source);

    /**
     * 根据ID集合获取数据
     * @param entityName
     * @param entity
     * @param source
     * @return
     */
    @PostMapping(value = "/entity/{entityName}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<List<Object>> findAllByIds(@PathVariable("entityName") String entityName, @RequestBody String entity, @RequestHeader("from-source") String source);

    /**
     * 根据ID集合获取指定列数据
     * @param entityName
     * @param entity
     * @param source
     * @return
     */
    @PostMapping(value = "/entity/{entityName}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<List<Object>> findAllColumnsByIds(@PathVariable("entityName") String entityName, @RequestBody String entity, @RequestHeader("from-source") String source);

    /**
     * 根据ID删除数据
     * @param entityName
     * @param id
     * @param source
     * @return
     */
    @DeleteMapping(value = "/entity/{entityName}/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<Map<String, Object>> deleteById(@PathVariable("entityName") String entityName, @PathVariable("id") String id, @RequestHeader("from-source") String source);

    /**
     * 批量删除数据
     * @param entityName
     * @param ids
     * @param source
     * @return
     */
    @DeleteMapping(value = "/entity/{entityName}", produces = MediaType.APPLICATION_JSON_VALUE)
    R<Map<String, Object>> deleteAllByIds(@PathVariable("entityName") String entityName, @RequestBody String ids, @RequestHeader("from-source") String source);
}
