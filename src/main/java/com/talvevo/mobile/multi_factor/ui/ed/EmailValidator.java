/*
 * Accepts a value only if the wrapped validator passes and the whole value then matches REX
 * through buildRex.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

public class EmailValidator extends Validator {
    private IValidator iValidator;
    private static final String REX="";

    public EmailValidator(IValidator validator){
        this.iValidator=validator;
    }

    @Override
    public boolean validate(String value) {
        return iValidator.validate(value)&&super.buildRex(REX,value);
    }

}
