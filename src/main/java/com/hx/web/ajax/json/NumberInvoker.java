/*
 * Renders any Number with its own toString, so Integer 5 gives 5 and Double 2 gives 2.0.
 */
package com.hx.web.ajax.json;

/**
 * 将Object 数值类型包括Byte,Short,Integer,Long,Float,Double,类型进行封装处理
 * 
 *
 */
class NumberInvoker extends BaseInvoker {

	public NumberInvoker(Object arg, JsonFactory jsonFactory) {
		// 调用基类构造方法
		super(arg, jsonFactory);
	}

	/**
	 * 将当前值转成json格式
	 * 
	 * @return
	 */
	public String getJson() {
		return super.getValue() + "";
	}

}
