package com.jb.util.json;

import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 对象与JSON的转换（Jackson），值为null的属性不输出，失败时抛出RuntimeException
 */
public class JsonBinder {

    private static final JsonBinder jsonBinder = new JsonBinder();

    private final ObjectMapper mapper = new ObjectMapper();

    private JsonBinder() {
        mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // JSON中有而对象中没有的属性（如只读的getter）忽略
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JsonBinder getJsonBinder() {
        return jsonBinder;
    }

    public String toJson(Object pObject) {
        try {
            return mapper.writeValueAsString(pObject);
        } catch (Exception e) {
            throw new RuntimeException("对象转换为JSON时发生异常。", e);
        }
    }

    public <T> T toBean(String pJson, Class<T> pClass) {
        try {
            return mapper.readValue(pJson, pClass);
        } catch (Exception e) {
            throw new RuntimeException("JSON转换为对象时发生异常。", e);
        }
    }

    public <T> T toMap(String pJson, Class<T> pMapClass) {
        return toBean(pJson, pMapClass);
    }

    public <T> List<T> toBeanList(String pJson, Class<T> pClass) {
        try {
            return mapper.readValue(pJson, mapper.getTypeFactory().constructCollectionType(List.class, pClass));
        } catch (Exception e) {
            throw new RuntimeException("JSON转换为对象列表时发生异常。", e);
        }
    }
}
