/*
 * Serializes an int[] as a JSON list of bare numbers: each element is boxed to Integer and
 * rendered by NumberInvoker, so {1, 2, 3} becomes [1,2,3] and an empty array becomes [].
 */
package com.hx.web.ajax.json;

/**
 * 将int[] 类型 数据转成json
 * 
 *
 */
class IntegerArrayInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public IntegerArrayInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前对象的内部数组转成如下格式:[value1,value2,value3...]
     * @return
     */
    public String getJson(){
        int[] values = (int[]) super.getValue();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(int val:values){
            if(sb.length()>1){
                sb.append(",");
            }
            sb.append(super.jsonFactory.toJson(val));
        }
        sb.append("]");
        return sb.toString();
    }

}
