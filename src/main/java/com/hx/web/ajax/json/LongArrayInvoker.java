/*
 * Serializes a long[] as a JSON list; each element is boxed to Long and rendered as decimal text,
 * so {10L, 20L} becomes [10,20].
 */
package com.hx.web.ajax.json;

/**
 * 将Object 长整型数组 数据转成标准的Json格式
 * 
 *
 */
class LongArrayInvoker extends BaseInvoker {

	/**
	 * 父类参数
	 */
	public LongArrayInvoker(Object arg, JsonFactory jsonFactory) {
		// 调用基类构造方法
		super(arg, jsonFactory);
	}

	/**
	 * 将当前对象的内部数组转成如下格式:[value1,value2,value3....]
	 * 
	 * @return
	 */
	public String getJson() {
		long[] values = (long[]) super.getValue();
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (long val : values) {
			// Length 1 means only "[" is present, so no comma yet.
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append(super.jsonFactory.toJson(val));
		}
		sb.append("]");
		return sb.toString();
	}

}
