package com.hx.db.pool.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SqlConvertorTest {
    @Test
    public void updateTakesSetValuesThenConditionValues() {
        ConditionMap cm = new ConditionMap();
        cm.eq("a", 1);
        cm.gt(Linker.OR, "b", 2);
        cm.between("c", 3, 4);
        cm.in("d", Condition.IN, new Object[] { 5, 6 });
        cm.in("e", Condition.IN, new Object[0]);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        values.put("x", "X");
        values.put("y", "Y");
        SqlUpdateConvertor update = new SqlUpdateConvertor(values, cm);
        assertEquals("(a=?) or (b>?) and (c between ? and ?) and (d in(?,?))", update.getCondition());
        assertEquals("x=?,y=?", update.getColumns());
        assertArrayEquals(new Object[] { "X", "Y", 1, 2, 3, 4, 5, 6 }, update.getData());
    }

    @Test
    public void insertKeepsColumnsAndDataInOneOrder() {
        Date now = new Date(1765897089123L);
        Values v = Values.newInstance();
        v.put("name", "n");
        v.put("at", now);
        v.put("name", null);
        SqlInsertConvertor insert = new SqlInsertConvertor(v.getValues());
        assertEquals("?,?", insert.getSimbles());
        String[] columns = insert.getColumns().split(",");
        for (int i = 0; i < columns.length; i++) {
            assertEquals(v.getValues().get(columns[i]), insert.getData()[i]);
        }
        assertEquals("n", v.getValues().get("name"));
        assertEquals(new Timestamp(1765897089000L), v.getValues().get("at"));
    }
}
