/*
 * Serializes a Map as a JSON object in its key set's iteration order: each key is passed through
 * format, and each value goes back through JsonFactory.toJson.
 */
package com.hx.web.ajax.json;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 将Map带有key|value类型数据转成json
 * 
 *
 */
class MapInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public MapInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前对象的内部数据转成如下格式:{"key1":value1,"key2":value2,"key3":value3}
     * @return
     */
    @SuppressWarnings({ "rawtypes" })
    public String getJson(){
        Map keyValMap = (Map)super.getValue();
        Set keySet = keyValMap.keySet();
        Iterator iter = keySet.iterator();
        int size = 0 ;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        while(iter.hasNext()){
            if(size>0){
                sb.append(",");   
            }
            Object key = iter.next();
            // The value is fetched with get for each key, so a key mapped to null is written with
            // the factory's null rendering.
            sb.append(super.format(key)+":"+super.jsonFactory.toJson(keyValMap.get(key)));
            size++;
        }
        sb.append("}");
        return sb.toString();
    }

}
