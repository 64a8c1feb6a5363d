/*
 * Passes only when the wrapped validator accepts the value and the value is exactly "1".
 */
package com.talvevo.mobile.multi_factor.ui.ed;

public class TestValidator extends Validator {
    private IValidator iValidator;

    public TestValidator(IValidator validator){
        this.iValidator=validator;
    }

    @Override
    public boolean validate(String value) {

        return  iValidator.validate(value) && value.equals("1");
    }
}
