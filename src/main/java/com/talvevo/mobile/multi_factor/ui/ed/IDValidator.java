/*
 * Wraps another validator and adds the resident ID number check on top of it.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

import com.talvevo.mobile.multi_factor.util.vali.IdCardUtils;

//身份证号校验
public class IDValidator extends Validator {

    private IValidator iValidator;

    public IDValidator(IValidator validator) {
        this.iValidator = validator;
    }

    /**
     * The wrapped validator runs first, then IdCardUtils.
     */
    @Override
    public boolean validate(String value) {
        // When the wrapped check fails, IdCardUtils is not called.
        return iValidator.validate(value) && IdCardUtils.validateCard(value);
    }
}
