package com.syritec.common.json;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

public class JsonMapper {
    /**
     * One mapper for all calls; Jackson's ObjectMapper is costly to build and can be shared once
     * configured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Throws on JSON that does not fit the class; JsonUtils turns that into an empty string.
     */
    public static <T> T json2pojo(String jsonStr, Class<T> clazz) throws IOException {
        return MAPPER.readValue(jsonStr, clazz);
    }
}
