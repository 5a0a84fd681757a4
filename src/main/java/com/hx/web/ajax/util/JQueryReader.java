package com.hx.web.ajax.util;

/**
 * 读取org.webjars:jquery包中的jquery.min.js
 */
public class JQueryReader extends ResourceReader {
    private JQueryReader() {
        super("/META-INF/resources/webjars/jquery/3.7.1/jquery.min.js");
    }

    public static JQueryReader newInstance() {
        return new JQueryReader();
    }
}
