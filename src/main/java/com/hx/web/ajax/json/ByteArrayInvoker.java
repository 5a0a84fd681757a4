/*
 * Turns a byte[] into text by decoding all its bytes with the platform default charset; the text
 * is returned as is, without going through format.
 */
package com.hx.web.ajax.json;

/**
 * 适用于处理byte数组
 * 
 *
 */
class ByteArrayInvoker extends BaseInvoker{
    /**
     * 父类参数
     */
    public ByteArrayInvoker(Object arg,JsonFactory jsonFactory){
        // 调用基类构造方法
        super(arg,jsonFactory);
    }
    /**
     * 将当前对象的内部字节数组直接转成字符串
     * @return
     */
    public String getJson(){
    	byte[] values = (byte[]) super.getValue();
        return new String(values,0,values.length);   
    }

}
