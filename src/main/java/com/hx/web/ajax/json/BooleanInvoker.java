/*
 * Renders a Boolean as the bare literal true or false; JsonFactory builds this only for Boolean
 * values, which the cast relies on.
 */
package com.hx.web.ajax.json;

/**
 * 将Object 普通数据类型封装成json格式字符串
 * 
 *
 */
class BooleanInvoker extends BaseInvoker {

    /**
     * 父类参数
     */
    public BooleanInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     *  将当前值转成json格式
     * @return
     */
    public String getJson(){
        return (Boolean)super.getValue() ? "true" : "false";   
    }

}
