/*
 * Turns a column-to-value map into a comma-joined column list, a matching "?,?,…" placeholder list
 * and a values array. All three follow the map's iteration order, so each value lines up with its
 * column.
 */
package com.hx.db.pool.helper;

import java.util.Map;

public class SqlInsertConvertor {
	private String simbles;
	private String columns;
	private Object[] data;

	public Object[] getData() {
		return data;
	}

	public String getSimbles() {
		return simbles;
	}

	public String getColumns() {
		return columns;
	}

	/**
	 * For a null or empty map nothing is set, so all three getters return null.
	 */
	public SqlInsertConvertor(Map<String, Object> values) {
		if (values != null && values.size() > 0) {
			data = new Object[values.size()];
			int i = 0;
			for (String key : values.keySet()) {
				if (i == 0) {
					simbles = "?";
					columns = key;
				} else {
					simbles = simbles + ",?";
					columns = columns + "," + key;
				}
				data[i++] = values.get(key);
			}
		}
	}
}
