/*
 * Serializes any Collection as a JSON list in the collection's own iteration order, sending each
 * element back through JsonFactory.toJson so that nested collections, maps or beans recurse.
 */
package com.hx.web.ajax.json;

import java.util.Collection;
import java.util.Iterator;

/**
 * 将Collection接口类型 数据转成json
 * 
 *
 */
class CollectionInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public CollectionInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前对象的内部数组转成如下格式:[value1,value2,value3...]
     * @return
     */
    @SuppressWarnings({ "rawtypes" })
    public String getJson(){
        Iterator iter = ((Collection)super.getValue()).iterator();
        int size = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        while(iter.hasNext()){
            // A counter decides the comma, so the integers 1 and 2 give "[1,2]" with exactly one
            // separator.
            if(size>0){
                sb.append(",");   
            }
            Object subObj = iter.next();
            sb.append(super.jsonFactory.toJson(subObj));
            size++;
        }
        sb.append("]");
        return sb.toString();
    }

}
