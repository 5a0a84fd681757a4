package com.hx.web.ajax.json;

/**
 * 各类型json转换的基类
 * 
 *
 */
abstract class BaseInvoker {
    /**
     * 待转换的对象
     */
    private Object arg;
    /**
     * 转换嵌套值所用的工厂
     */
    protected JsonFactory jsonFactory;

    public BaseInvoker(Object arg,JsonFactory jsonFactory){
        this.arg = arg;
        this.jsonFactory = jsonFactory;
    }

    public Object getValue(){
        return arg;
    }
    /**
     * 将当前对象转成json格式
     * @return
     */
    public abstract String getJson();
    /**
     * 将值的文本转成带引号并转义的json字符串
     * @return
     */
    protected String format(Object value){
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        for(int i=0;i<text.length();i++){
            char c = text.charAt(i);
            if(c=='"' || c=='\\'){
                sb.append('\\').append(c);
            }else if(c=='\n'){
                sb.append("\\n");
            }else if(c=='\r'){
                sb.append("\\r");
            }else if(c=='\t'){
                sb.append("\\t");
            }else if(c<0x20){
                sb.append(String.format("\\u%04x",(int)c));
            }else{
                sb.append(c);
            }
        }
        sb.append("\"");
        return sb.toString();
    }
}
