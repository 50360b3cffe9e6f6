/*
 * Supplies the fallback that Spring Cloud OpenFeign uses when a call to the af-system entity
 * service fails. create logs the cause, then returns an anonymous RemoteEntityService whose eight
 * methods each return R.fail with an operation-specific message followed by the throwable's
 * message, so callers receive a failure result rather than response data.
 */
package com.af.v4.system.api.factory;

import com.af.v4.system.api.RemoteEntityService;
import com.af.v4.system.common.core.domain.R;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;

/**
 * 实体服务调用失败时的降级处理
 */
@Component
public class RemoteEntityFallbackFactory implements FallbackFactory<RemoteEntityService> {
    private static final Logger log = LoggerFactory.getLogger(RemoteEntityFallbackFactory.class);
    @Override
    public RemoteEntityService create(Throwable throwable) {
        // Logged once per create call, before any fallback method runs, so the cause is recorded
        // even if the returned R is never inspected.
        log.error("实体服务调用失败", throwable);
        // Each method captures throwable; if getMessage() returns null, string concatenation makes
        // the message end with the literal text null.
        return new RemoteEntityService() {
            @Override
            public R<Map<String,Object>> save(String entityName, String entity, String source) {
                return R.fail("保存/修改实体失败:"+throwable.getMessage());
            }

            @Override
            public R<List<Object>> saveBatch(String entityName, String entityContent, String source) {
                return R.fail("批量保存/修改实体失败:"+throwable.getMessage());
            }

            @Override
            public R<Map<String,Object>> getById(String entityName, String id, String source) {
                return R.fail("根据ID获取实体失败:"+throwable.getMessage());
            }

            @Override
            public R<Map<String,Object>> getById(String entityName, String id, String entity, String source) {
                // The two getById overloads use distinct messages, so a failure of the
                // column-selecting variant can be told apart from the plain lookup.
                return R.fail("根据ID获取实体指定列失败:"+throwable.getMessage());
            }

            @Override
            public R<List<Object>> findAllByIds(String entityName, String entity, String source) {
                return R.fail("根据ID集合查询所有数据失败:"+throwable.getMessage());
            }

            @Override
            public R<List<Object>> findAllColumnsByIds(String entityName, String entity, String source) {
                return R.fail("根据ID集合查询所有数据指定列失败:"+throwable.getMessage());
            }

            @Override
            public R<Map<String,Object>> deleteById(String entityName, String id, String source) {
                return R.fail("根据ID删除实体失败:"+throwable.getMessage());
            }

            @Override
            public R<Map<String,Object>> deleteAllByIds(String entityName, String ids, String source) {
                // As in every method here, the arguments are ignored: the message carries only the
                // operation and the cause, never the entity name or ids.
                return R.fail("批量删除实体失败:"+throwable.getMessage());
            }
        };
    }
}
