/*
 * Checks a value with IdCardUtils.validateCard alone; the validator handed to the constructor goes
 * to IDValidator and is not consulted by this validate.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

import com.talvevo.mobile.multi_factor.util.vali.IdCardUtils;

//身份证号校验
public class IDValidator2 extends IDValidator {
    public IDValidator2(IValidator iValidator) {
        super(iValidator);
    }

    @Override
    public boolean validate(String value) {
        return IdCardUtils.validateCard(value);
    }
}
