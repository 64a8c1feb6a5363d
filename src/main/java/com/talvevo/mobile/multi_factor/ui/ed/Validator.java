package com.talvevo.mobile.multi_factor.ui.ed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基本验证类 验证字符串是否为空
 */
public class Validator implements IValidator {
    /**
     * Base of every chain. A null value throws NullPointerException instead of returning false.
     */
    @Override
    public boolean validate(String value) {
        return !value.isEmpty();
    }

    /**
     * 用表达式验证字符串是否合法
     *
     * @param test 需要验证的字符串
     * @param exp  正则表达式
     * @return 完全匹配返回true
     */
    protected boolean buildRex(String exp, String test) {
        // Compiled on every call. matches() needs the whole string, so "\\d+" rejects "12a".
        Pattern pattern = Pattern.compile(exp);
        Matcher matcher = pattern.matcher(test);
        return matcher.matches();
    }
}
