/*
 * Renders text through format; JsonFactory also uses this for char[] contents and, with an empty
 * string, for null values.
 */
package com.hx.web.ajax.json;

/**
 * 将Object 字符数据类型封装成json格式字符串
 * 
 *
 */
class StringInvoker extends BaseInvoker {

	/**
	 * 父类参数
	 */
	public StringInvoker(Object arg, JsonFactory jsonFactory) {
		// 调用基类构造方法
		super(arg, jsonFactory);
	}

	/**
	 * 将当前值转成json格式
	 * 
	 * @return
	 */
	public String getJson() {
		return super.format(super.getValue());
	}

}
