/*
 * Chooses a serializer for any Java value and returns its JSON text. Each invoker is given this
 * factory and calls toJson on nested values, so collections, maps, arrays and beans are all
 * rendered recursively through this one method.
 */
package com.hx.web.ajax.json;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * 依据不同类型数据将java对象转成标准的json格式
 */
public class JsonFactory {
    /**
     * 禁掉无参构造
     */
    private JsonFactory(){}
    /**
     * 使用静态方法进行加载
     * @return
     */
    public static  JsonFactory newInstance(){
        // The factory keeps no state, so every call returns an interchangeable new instance.
        return new JsonFactory();   
    }
    /**
     * 依据不同数据类型 将 java对象转成json
     * @param fromObj
     * @return
     */
    public String toJson(Object fromObj){
        String json = null;
        /*
         * 依据不同类型的fromObj 执行不同方法
         */
        if(fromObj != null){
            /*
             * 按照原始数据类型进行区分和处理:Class
             * 封装类:Object 集合
             */
            BaseInvoker r = null;
            String clazzName = fromObj.getClass().getName();
            /*
             * 根据实例对象所属类型进行分类处理
             */
            if(fromObj instanceof Number){
                r = new NumberInvoker(fromObj,this);
            }else if(fromObj instanceof CharSequence){
                r = new StringInvoker(fromObj,this);
            }else if(fromObj instanceof Collection){
                r = new CollectionInvoker(fromObj,this);
            }else if(fromObj instanceof Map){
                r = new MapInvoker(fromObj,this);
            }else if(fromObj instanceof Date){
                r = new DateInvoker(fromObj,this);
            }else if(fromObj instanceof Boolean){
                r = new BooleanInvoker(fromObj,this);
            }else{
                /*
                 * 针对数组数据做相关处理
                 */
                if(clazzName.equals("[I")){
                    r = new IntegerArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[Z")){
                    r = new BooleanArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[S")){
                    r = new ShortArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[J")){
                    r = new LongArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[D")){
                    r = new DoubleArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[F")){
                    r = new FloatArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[B")){
                    r = new ByteArrayInvoker(fromObj,this);
                }else if(clazzName.equals("[C")){
                    // A char[] is turned into a String and rendered like any other text.
                    r = new StringInvoker(new String((char[])fromObj),this);
                }else if(clazzName.startsWith("[L") || clazzName.startsWith("[[")){
                    // java.lang.String []
                   r = new ArrayInvoker(fromObj,this);
                }else {
                    /*
                     * 非以上对象类型，可以做为一个自定义的bean适配处理
                     */
                    r = new BeanInvoker(fromObj,this);
                }
            }
            /*
             * 得到json格式字符串
             */
            json = r.getJson();
        }else{
            // A null value is rendered as the formatted empty string rather than the JSON null
            // literal.
            json = new StringInvoker("",this).getJson();   
        }
        return json;
    }
}
