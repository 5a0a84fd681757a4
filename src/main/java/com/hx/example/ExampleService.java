package com.hx.example;

import com.hx.web.upload.FileUpload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 示例service，在WEB-INF/ajax.properties中注册为example
 */
public class ExampleService {
    /**
     * 返回name、times和times次的问候语"hello name"
     */
    public Map<String, Object> greet(String name, int times) {
        List<String> greetings = new ArrayList<String>();
        for (int i = 0; i < times; i++) {
            greetings.add("hello " + name);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("name", name);
        result.put("times", times);
        result.put("greetings", greetings);
        return result;
    }

    /**
     * 将上传的文件存入web目录下的upload，返回结果码和各字段的值
     */
    public Map<String, Object> upload(HttpServletRequest request) {
        FileUpload upload = new FileUpload(request, "upload");
        int code = upload.process();
        if (code == 3) {
            upload.processApplicationFormData();
        }
        Map<String, String[]> params = new LinkedHashMap<String, String[]>();
        for (String name : upload.getParamValues().keySet()) {
            params.put(name, upload.getParameters(name));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("result", code);
        result.put("params", params);
        return result;
    }
}
