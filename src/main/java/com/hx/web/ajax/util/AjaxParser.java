package com.hx.web.ajax.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按/WEB-INF/ajax.properties中注册的service(name=类名)调用其方法
 */
public class AjaxParser {
    private static final String REGISTRY = "/WEB-INF/ajax.properties";
    private static AjaxParser instance;
    private static Map<Class<?>, Class<?>> wrappers = new HashMap<Class<?>, Class<?>>();
    static {
        wrappers.put(boolean.class, Boolean.class);
        wrappers.put(byte.class, Byte.class);
        wrappers.put(short.class, Short.class);
        wrappers.put(int.class, Integer.class);
        wrappers.put(long.class, Long.class);
        wrappers.put(float.class, Float.class);
        wrappers.put(double.class, Double.class);
    }

    private ServletContext application;

    private AjaxParser() {
    }

    /**
     * 返回共享的AjaxParser对象
     * 
     * @return AjaxParser
     */
    public synchronized static AjaxParser newInstance() {
        if (instance == null) {
            instance = new AjaxParser();
        }
        return instance;
    }

    public void setApplication(ServletContext application) {
        this.application = application;
    }

    /**
     * 调用clazz对应service的method方法，返回其结果(void方法返回null)。
     * HttpServletRequest、HttpServletResponse、ServletContext类型的参数依次得到request、response、application，
     * 其余参数按顺序由args转换而来
     */
    public Object parseRequest(String clazz, String method, String[] args,
            HttpServletRequest request, HttpServletResponse response,
            ServletContext application) throws ServletException {
        String className = this.getClassName(clazz);
        if (className == null) {
            throw new ServletException("unknown service: " + clazz);
        }
        Object service;
        try {
            service = Class.forName(className).getConstructor().newInstance();
        } catch (Exception ex) {
            throw new ServletException("cannot create service " + clazz + ": " + className, ex);
        }
        for (Method m : service.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(method) || this.countArgs(types) != args.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            int a = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == HttpServletRequest.class) {
                    values[i] = request;
                } else if (types[i] == HttpServletResponse.class) {
                    values[i] = response;
                } else if (types[i] == ServletContext.class) {
                    values[i] = application;
                } else {
                    values[i] = this.convert(args[a++], types[i], clazz + "." + method);
                }
            }
            try {
                return m.invoke(service, values);
            } catch (InvocationTargetException ex) {
                throw new ServletException(clazz + "." + method + " failed", ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new ServletException(clazz + "." + method + " failed", ex);
            }
        }
        throw new ServletException("unknown method: " + clazz + "." + method
                + " with " + args.length + " argument(s)");
    }

    /**
     * 从注册表中查出service的类名
     */
    private String getClassName(String clazz) throws ServletException {
        InputStream in = this.application.getResourceAsStream(REGISTRY);
        try {
            Properties registry = new Properties();
            registry.load(in);
            in.close();
            return registry.getProperty(clazz);
        } catch (IOException ex) {
            throw new ServletException("cannot read " + REGISTRY, ex);
        }
    }

    /**
     * 不计request、response、application的参数个数
     */
    private int countArgs(Class<?>[] types) {
        int count = 0;
        for (Class<?> type : types) {
            if (type != HttpServletRequest.class && type != HttpServletResponse.class
                    && type != ServletContext.class) {
                count++;
            }
        }
        return count;
    }

    /**
     * 将字符串参数转成参数类型：String原样，基本类型及其封装类用封装类的valueOf(String)
     */
    private Object convert(String arg, Class<?> type, String sid) throws ServletException {
        if (type == String.class) {
            return arg;
        }
        Class<?> wrapper = type.isPrimitive() ? wrappers.get(type) : type;
        try {
            return wrapper.getMethod("valueOf", String.class).invoke(null, arg);
        } catch (Exception ex) {
            throw new ServletException(sid + ": argument \"" + arg + "\" is not a " + type.getName(), ex);
        }
    }
}
