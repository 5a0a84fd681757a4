/*
 * Renders a Date with Date.toLocaleString, whose text depends on the JVM's default locale and time
 * zone, then passes it through format.
 */
package com.hx.web.ajax.json;

import java.util.Date;

/**
 * 将Date接口类型 数据转成json
 * 
 *
 */
class DateInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public DateInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前日期按本地格式转成json字符串
     * @return
     */
    public String getJson(){
        return super.format(((Date)super.getValue()).toLocaleString());
    }

}
