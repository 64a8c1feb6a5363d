/*
 * Accepts a value when the wrapped validator passes and every character is a digit, so "0123"
 * passes and "12.5" fails.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

import android.text.TextUtils;

public class NumericValidator extends Validator {

    private IValidator iValidator;

    public NumericValidator(IValidator validator){
        this.iValidator = validator;
    }

    @Override
    public boolean validate(String value) {
        return iValidator.validate(value) && TextUtils.isDigitsOnly(value);
    }
}
