package com.hx.web.ajax.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 取出远程调用的参数
 */
public class RequestParser {
    /**
     * 按顺序返回请求参数arg的各个值，没有时返回空列表
     */
    public List<String> parseRequest(HttpServletRequest request) {
        String[] values = request.getParameterValues("arg");
        return values == null ? new ArrayList<String>() : Arrays.asList(values);
    }
}
