package com.talvevo.mobile.multi_factor.ui.ed;

/**
 * 接口档
 */

public interface IValidator {

    /**
     *
     * 验证方法
     * @param value 需要验证的值
     * @return 通过验证返回true 否者返回false
     */
    boolean validate(String value);
}
