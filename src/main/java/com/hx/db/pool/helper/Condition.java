package com.hx.db.pool.helper;

/**
 * 表达式枚举
 */
public enum Condition {
    /**
     * 等于号=
     */
    EQ,
    /**
     * 大于号>
     */
    GT,
    /**
     * 大于等于>=
     */
    GET,
    /**
     * 小于号<
     */
    LT,
    /**
     * 小于等于<=
     */
    LET,
    /**
     * like %?%
     */
    LIKE,
    /**
     * between A and B
     */
    BETWEEN,
    /**
     * IN renders as column in(?,?,...) with one placeholder per value.
     */
    IN
}
