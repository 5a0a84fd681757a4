/*
 * Serializes a double[] as a JSON list; each element is boxed to Double and rendered by
 * NumberInvoker, so 1.0 appears as 1.0.
 */
package com.hx.web.ajax.json;

/**
 * 适用于处理floats\doubles数组
 * 
 *
 */
class DoubleArrayInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public DoubleArrayInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前对象的内部数组转成如下格式:[value1,value2,value3....]
     * @return
     */
    public String getJson(){
        double[] values = (double[]) super.getValue();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(double val:values){
            // A length above 1 means a value already follows "[", so the comma goes before every
            // element except the first.
            if(sb.length()>1){
                sb.append(",");
            }
            sb.append(super.jsonFactory.toJson(val));
        }
        sb.append("]");
        return sb.toString();
    }

}
