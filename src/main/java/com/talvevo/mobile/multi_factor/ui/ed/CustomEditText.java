/*
 * An EditText that checks its own text with a validator chosen by a layout attribute. The
 * attribute is read once at inflation into check_which; test() starts from the non-empty check
 * and, when the attribute is "ID", uses ID-card validation instead.
 */
package com.talvevo.mobile.multi_factor.ui.ed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talvevo.mobile.multi_factor.R;
import com.talvevo.mobile.multi_factor.util.LogHelper;

public class CustomEditText extends EditText {

    //校验类型
    private String check_which;

    private Context context;

    /**
     * This constructor skips init, so check_which stays null and test() checks only that the text
     * is not empty.
     */
    public CustomEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // Index 0 is the first attribute declared in the custom_edit styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_edit);
        check_which =  typedArray.getString(0);
        typedArray.recycle();
    }

    public boolean test(){
        IValidator validator = new Validator();

        LogHelper.traceField(check_which);

        if("ID".equals(check_which)){
            validator = new IDValidator2(validator);
        }

        return validator.validate(this.getText().toString());
    }
}
