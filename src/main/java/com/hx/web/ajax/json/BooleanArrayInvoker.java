/*
 * Serializes a boolean[] as a JSON list, boxing each element and sending it to JsonFactory.toJson,
 * which renders it as true or false.
 */
package com.hx.web.ajax.json;

/**
 * 将Object 数组数据类型封装成json格式字符串
 * 
 *
 */
class BooleanArrayInvoker extends BaseInvoker {

	/**
	 * 父类参数
	 */
	public BooleanArrayInvoker(Object arg, JsonFactory jsonFactory) {
		// 调用基类构造方法
		super(arg, jsonFactory);
	}

	/**
	 * 将当前对象的内部数组转成如下格式:[value1,value2,value3....]
	 * 
	 * @return
	 */
	public String getJson() {
		boolean[] values = (boolean[]) super.getValue();
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (boolean val : values) {
			// Length 1 means only "[" is present, so the first element gets no comma.
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append(super.jsonFactory.toJson(val));
		}
		sb.append("]");
		return sb.toString();
	}

}
