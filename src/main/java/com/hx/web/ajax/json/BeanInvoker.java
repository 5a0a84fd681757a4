/*
 * Serializes any object as a JSON object built from its public no-argument getters, found by
 * reflection, with each getter's result serialized again through JsonFactory.toJson.
 */
package com.hx.web.ajax.json;

import java.lang.reflect.Method;

/**
 * 将Object 普通数据类型封装成json格式字符串
 * 
 *
 */
class BeanInvoker extends BaseInvoker {

	/**
	 * 父类参数
	 */
	public BeanInvoker(Object arg, JsonFactory jsonFactory) {
		// 调用基类构造方法
		super(arg, jsonFactory);
	}

	/**
	 * 将当前对象的内部数组转成如下格式:{method1:value,method2:value,method3:value...}
	 * 
	 * @return
	 */
	public String getJson() {
		/*
		 * 自定义对象处理
		 */
		Object obj = super.getValue();
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// A null value yields just "{}".
		if (obj != null) {
			/*
			 * 使用反射API将当前对象中的属性和值进行封装
			 */
			int size = 0;
			Method[] methods = obj.getClass().getMethods();
			for (Method method : methods) {
				/*
				 * 针对方法名称进行过滤处理 getFtime ==>ftime = value
				 */
				String key = method.getName();
				// Only names that start with "get", are longer than "get" and take no parameters
				// count; getFtime becomes key "ftime", and isXxx methods are not read.
				if (key != null && key.indexOf("get") == 0 && key.length() > 3
						&& method.getParameterTypes().length == 0) {
					if (!key.equals("getClass")) {
						try {
							Object val = method.invoke(obj);
							// The comma is written only after invoke succeeds, so a getter that
							// throws is skipped without leaving a stray separator.
							if (size > 0) {
								sb.append(",");
							}
							String temp = key.substring(3);
							String property = temp.substring(0, 1).toLowerCase()
									+ temp.substring(1);
							sb.append("\"" + property + "\":"
									+ super.jsonFactory.toJson(val));
							size++;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		sb.append("}");
		return sb.toString();
	}

}
