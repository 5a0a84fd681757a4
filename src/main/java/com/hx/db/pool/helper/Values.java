/*
 * Collects column values for an insert or update, turning each java.util.Date into a
 * java.sql.Timestamp so it can be bound as a SQL date-time. Instances come only from newInstance,
 * which builds an anonymous subclass because the class is abstract and its constructor private.
 * Each instance draws one random id at construction, and guid returns it unchanged; newGuid gives
 * a fresh id on every call. getValues hands out the live map, which is the kind of map the
 * convertors take.
 */
package com.hx.db.pool.helper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sql数据处理
 */
public abstract class Values {
	public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_TIME = "HH:mm:ss";

	/**
	 * 创建Values对象
	 * 
	 * @return Values
	 */
	public static Values newInstance() {
		return new Values() {
		};
	}

	private Map<String, Object> values;
	private String guid;

	private Values() {
		values = new HashMap<String, Object>();
		guid = this.newGuid();
	}

	/**
	 * 获取一个无重复id
	 * 
	 * @return id
	 */
	public String newGuid() {
		// A random UUID with its dashes removed, leaving 32 hexadecimal characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public Date now() {
		return new Date();
	}

	/**
	 * Null values are skipped, so the key stays absent or keeps its earlier value. Dates pass
	 * through a seconds-only format, which drops milliseconds: 12:00:00.750 is stored as
	 * 12:00:00.000.
	 */
	public void put(String key, Object value) {
		if (value != null) {
			if (value instanceof Date) {
				Date date = (Date) value;
				Timestamp time = Timestamp
						.valueOf(new SimpleDateFormat(FORMAT_DATETIME)
								.format(date));
				values.put(key, time);
			} else {
				values.put(key, value);
			}
		}
	}

	public void putDatetime(String key, Date datetime) {
		Timestamp time = Timestamp.valueOf(new SimpleDateFormat(FORMAT_DATETIME).format(datetime));
		values.put(key, time);
	}

	/**
	 * Keeps only the day; the time part is set to midnight.
	 */
	public void putDate(String key, Date date) {
		// Timestamp.valueOf needs a full date-time text
		Timestamp time = Timestamp.valueOf(new SimpleDateFormat(FORMAT_DATE).format(date) + " 00:00:00");
		values.put(key, time);
	}

	/**
	 * Keeps only the clock time, placed on 1970-01-01.
	 */
	public void putTime(String key, Date time) {
		// Timestamp.valueOf needs a full date-time text
		Timestamp temp = Timestamp.valueOf("1970-01-01 " + new SimpleDateFormat(FORMAT_TIME).format(time));
		values.put(key, temp);
	}

	/**
	 * Returns the instance's own map, so changes made by the caller show up here.
	 */
	public Map<String, Object> getValues() {
		return values;
	}

	public String guid() {
		return guid;
	}
}
