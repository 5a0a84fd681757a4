/*
 * Process-wide singleton that parses and formats dates with one of three fixed patterns, looked up
 * by PATTERN. newInstance is synchronized, so concurrent first calls still create only one
 * instance. config is public and shared, so a change to it affects every caller. Both conversions
 * create a new SimpleDateFormat on each call and return null instead of throwing on failure.
 */
package com.hx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单日期处理工厂
 */
public class DateFactory {
	private static DateFactory instance;
	public Map<PATTERN, String> config = new HashMap<PATTERN, String>();

	/**
	 * 新建DateFactory对象
	 * 
	 * @return DateFactory
	 */
	public synchronized static DateFactory newInstance() {
		if (instance == null) {
			instance = new DateFactory();
		}
		return instance;
	}

	private DateFactory() {
		config.put(PATTERN.DEFAULT, "yyyy-MM-dd HH:mm:ss");
		config.put(PATTERN.SIMPLE_DATE, "yyyy-MM-dd");
		config.put(PATTERN.SIMPLE_TIME, "HH:mm:ss");
	}

	public enum PATTERN {
		/** yyyy-MM-dd HH:mm:ss */
		DEFAULT,
		/** yyyy-MM-dd */
		SIMPLE_DATE,
		/** HH:mm:ss */
		SIMPLE_TIME
	}

	/**
	 * Returns null when the text doesn't match the pattern or the pattern has no entry in config.
	 */
	public Date toDate(String text, PATTERN pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(config.get(pattern));
			return sdf.parse(text);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns null when the date is null or the pattern isn't configured.
	 */
	public String toString(Date date, PATTERN pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(config.get(pattern));
			return sdf.format(date);
		} catch (Exception ex) {
			return null;
		}
	}
}
