/*
 * Serializes a short[] as a JSON list; each element is boxed to Short and rendered by
 * NumberInvoker, so {1, 2} becomes [1,2].
 */
package com.hx.web.ajax.json;

/**
 * 将Object 短整型数组 数据转成标准的Json格式
 * 
 *
 */
class ShortArrayInvoker extends BaseInvoker {

	/**
	 * 父类参数
	 */
	public ShortArrayInvoker(Object arg, JsonFactory jsonFactory) {
		// 调用基类构造方法
		super(arg, jsonFactory);
	}

	/**
	 * 将当前对象的内部数组转成如下格式:[value1,value2,value3....]
	 * 
	 * @return
	 */
	public String getJson() {
		short[] values = (short[]) super.getValue();
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (short val : values) {
			// Only "[" precedes the first element, so it gets no comma.
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append(super.jsonFactory.toJson(val));
		}
		sb.append("]");
		return sb.toString();
	}

}
