package com.hx.web.ajax.json;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonFactoryTest {
    public static class Bean {
        public String getName() {
            return "n";
        }

        public String getBroken() {
            throw new IllegalStateException("broken getter");
        }
    }

    @Test
    public void writesNestedValue() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("list", Arrays.asList(1, "x"));
        map.put("ints", new int[] { 1, 2 });
        map.put("grid", new int[][] { { 1 }, { 2, 3 } });
        map.put("chars", new char[] { 'h', 'i' });
        map.put("text", "a\"b\nc");
        map.put("flag", Boolean.TRUE);
        map.put("none", null);
        map.put("bean", new Bean());
        assertEquals("{\"list\":[1,\"x\"],\"ints\":[1,2],\"grid\":[[1],[2,3]],\"chars\":\"hi\","
                + "\"text\":\"a\\\"b\\nc\",\"flag\":true,"
                + "\"none\":\"\",\"bean\":{\"name\":\"n\"}}", JsonFactory.newInstance().toJson(map));
    }
}
