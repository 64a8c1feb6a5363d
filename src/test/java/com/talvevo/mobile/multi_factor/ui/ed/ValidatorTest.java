/*
 * Checks the identity card number rules, the IValidator decorators wrapped around a base
 * Validator, and CustomEditText, which picks its check from a layout attribute.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.talvevo.mobile.multi_factor.R;
import com.talvevo.mobile.multi_factor.util.vali.IdCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void idCardRules() {
        assertTrue(IdCardUtils.validateCard("11010519491231002X"));
        // A lower-case x is accepted as the check character.
        assertTrue(IdCardUtils.validateCard("11010519491231002x"));
        assertFalse(IdCardUtils.validateCard("110105194912310021"));   // wrong check character
        assertFalse(IdCardUtils.validateCard("110105194902300027"));   // 30 February
        assertFalse(IdCardUtils.validateCard("11010519491231002"));    // 17 characters
        // The older 15-digit form is accepted and has its birth date checked too, as the month-13
        // case below shows.
        assertTrue(IdCardUtils.validateCard("110105491231002"));       // 15 digits, born 1949-12-31
        assertFalse(IdCardUtils.validateCard("110105491331002"));      // month 13
        assertFalse(IdCardUtils.validateCard(null));
    }

    @Test
    public void validatorChains() {
        // The base validator rejects empty text, and each wrapper below is built on it.
        IValidator base = new Validator();
        assertTrue(base.validate("a"));
        assertFalse(base.validate(""));
        assertTrue(new CustomValidator(base, "\\d+").validate("12"));
        assertFalse(new CustomValidator(base, "\\d+").validate("12a"));
        assertTrue(new NumericValidator(base).validate("123"));
        assertFalse(new NumericValidator(base).validate("12.3"));
        assertFalse(new NumericValidator(base).validate(""));
        assertTrue(new TestValidator(base).validate("1"));
        assertFalse(new TestValidator(base).validate("2"));
        assertFalse(new EmailValidator(base).validate("a@b.cn"));  // its pattern is empty
        assertTrue(new IDValidator(base).validate("11010519491231002X"));
        assertFalse(new IDValidator(base).validate("110105194912310021"));
        // IDValidator needs both its own check and the wrapped one to pass, while IDValidator2
        // accepts a valid number even when the wrapped validator rejects it, and still rejects
        // text that is not a number.
        assertFalse(new IDValidator(value -> false).validate("11010519491231002X"));
        assertTrue(new IDValidator2(value -> false).validate("11010519491231002X"));
        assertFalse(new IDValidator2(base).validate("abc"));
    }

    @Test
    public void customEditTextChecksByItsAttribute() {
        // The page is inflated without a parent; the attributes give the id field the identity
        // card check and the name field a non-empty check, so the same text passes one field and
        // fails the other.
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.login_page_id, null);
        CustomEditText id = page.findViewById(R.id.login_id_txt);
        CustomEditText name = page.findViewById(R.id.login_name_txt);
        id.setText("张三");
        name.setText("张三");
        assertFalse(id.test());
        assertTrue(name.test());
        id.setText("11010519491231002X");
        assertTrue(id.test());
        name.setText("");
        assertFalse(name.test());
        // Built in code with no attributes, the field still passes text that is not empty.
        CustomEditText plain = new CustomEditText(RuntimeEnvironment.getApplication());
        plain.setText("x");
        assertTrue(plain.test());
    }
}
