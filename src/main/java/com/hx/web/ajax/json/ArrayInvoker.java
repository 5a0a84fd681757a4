/*
 * Serializes an object array, including an array of arrays, as a JSON list by passing each element
 * back through JsonFactory.toJson, so nested values take whatever form the factory picks for them.
 */
package com.hx.web.ajax.json;

/**
 * 将Object数组类型转成标准的Json格式
 * 
 *
 */
class ArrayInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public ArrayInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前对象的内部数组转成如下格式:[value1,value2,value3....]
     * @return
     */
    public String getJson(){
        Object[] argObjects = (Object[]) super.getValue();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(Object e:argObjects){
            // Only "[" has been written before the first element, so no comma precedes it.
            if(sb.length()>1){
                sb.append(",");
            }
            sb.append(super.jsonFactory.toJson(e));   
        }
        sb.append("]");
        return sb.toString();
    }

}
