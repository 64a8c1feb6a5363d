/*
 * Wraps another validator and also requires the whole value to match exp; the regex runs only when
 * the wrapped check passes, so "12a" against "\\d+" fails.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

//自定义规则
public class CustomValidator extends Validator {

    private IValidator iValidator;

    private String exp;

    public CustomValidator(IValidator validator,String exp) {
        this.iValidator = validator;
        this.exp = exp;
    }

    @Override
    public boolean validate(String value) {
        return iValidator.validate(value) && super.buildRex(exp,value);
    }
}
