/*
 * Builds the parts of an UPDATE: "col=?" pairs from the value map, the condition text from a
 * ConditionMap, and one data array. The array holds the SET values first and then the condition
 * values, which is the order their placeholders appear in "set … where …".
 */
package com.hx.db.pool.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlUpdateConvertor {
	private String columns = null;
	private String condition = null;
	private Object[] data = new Object[0];

	public String getColumns() {
		return columns;
	}

	public String getCondition() {
		return condition;
	}

	public Object[] getData() {
		return data;
	}

	/**
	 * With no values, columns stays null; with a null or empty condition, condition stays null and
	 * data holds only the SET values.
	 */
	public SqlUpdateConvertor(Map<String, Object> values,
			ConditionMap conditionMap) {
		List<Object> list = new ArrayList<Object>();
		if (values != null && values.size() > 0) {
			for (String key : values.keySet()) {
				if (list.size() == 0) {
					columns = key + "=?";
				} else {
					columns = columns + "," + key + "=?";
				}
				list.add(values.get(key));
			}
		}
		if (conditionMap != null && conditionMap.size() > 0) {
			condition = conditionMap.getColumns();
			for (Object o : conditionMap.getData()) {
				list.add(o);
			}
		}
		// The empty seed array is too small, so toArray returns a new Object[] sized to the list.
		data = list.toArray(data);
	}
}
