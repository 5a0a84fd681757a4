/*
 * Serves an AJAX bridge over HTTP. On a POST, the sid parameter names a target as "clazz.method",
 * AjaxParser runs it with the string arguments that RequestParser pulls from the request, and
 * JsonFactory writes the returned object as the response body. On a GET, it returns the client
 * script from ResourceReader, sets the script's base path to the web context path, and appends
 * jQuery when asked. The servlet context captured in init reaches every POST through the
 * application field.
 */
package com.hx.web.ajax;

import com.hx.web.ajax.json.JsonFactory;
import com.hx.web.ajax.util.AjaxParser;
import com.hx.web.ajax.util.JQueryReader;
import com.hx.web.ajax.util.RequestParser;
import com.hx.web.ajax.util.ResourceReader;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 将后台类方法，以Json格式映射给js做回调
 */
public class AjaxService extends HttpServlet {
    private static final long serialVersionUID = 1L;
    /**
     * Servlet context stored by init and handed to AjaxParser on each POST; it stays null until
     * init runs.
     */
    private ServletContext application = null;

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // 解析远程调用参数
        response.setContentType("text/html;charset=gbk");
        // The writer is taken after the content type is set, so the GBK charset applies to all
        // text written.
        PrintWriter out = response.getWriter();
        String sid = request.getParameter("sid");
        /*
         * 真正业务逻辑对应的service配置 sid="clazz.method"
         */
        String[] s = sid == null ? new String[0] : sid.split("\\.");
        // Exactly two dot-separated parts are required: "user.save" gives clazz "user" and method
        // "save", while a null sid, "user" or "a.b.c" gets the error text and no call.
        if (s.length != 2) {
            out.print("sid format error!");
            System.out.println("sid format error!");
            return;
        }

        String clazz = s[0];
        String method = s[1];

        AjaxParser parser = AjaxParser.newInstance();
        parser.setApplication(this.application);
        RequestParser requestParser = new RequestParser();

        /*
         * 请求数据对象处理
         */
        List<String> data = requestParser.parseRequest(request);
        String[] arg = new String[data.size()];
        data.toArray(arg);
        // The arguments arrive as strings, in the order RequestParser returned them.
        Object jResponse = parser.parseRequest(clazz, method, arg, request, response, this.application);
        JsonFactory jf = JsonFactory.newInstance();
        out.print(jf.toJson(jResponse));
        out.flush();
        out.close();
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String jQuery = request.getParameter("jquery");
        response.setContentType("text/html;charset=utf-8");
        PrintWriter out = response.getWriter();
        out.println(ResourceReader.newInstance().getResource());
        // With context path "/app" this writes window.$hx.base_dir_path="/app";.
        out.println("window.$hx.base_dir_path=" + "\"" + request.getContextPath()
                + "\";");
        // The match ignores case, so "TRUE" also appends jQuery.
        if (jQuery != null && "true".equalsIgnoreCase(jQuery)) {
            out.println(JQueryReader.newInstance().getResource());// JQuery
        }
        out.flush();
        out.close();

    }

    public void init(ServletConfig config) throws ServletException {
        this.application = config.getServletContext();
    }
}
