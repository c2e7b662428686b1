/*
 * Dialog with chainable setters. Each setter applies one setting to the dialog or its window and
 * returns this, so a caller can build and configure a dialog in a single expression before showing
 * it.
 */
package com.dravevel.android.emergentpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {

    public enum AnimInType {
        CENTER
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog contentView(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    /**
     * Only width and height are read from params.
     */
    public BaseDialog layoutParams(ViewGroup.LayoutParams params) {
        getWindow().setLayout(params.width, params.height);
        return this;
    }

    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * AnimInType has a single CENTER value, and the window gets the platform dialog animation.
     */
    public BaseDialog animType(AnimInType animType) {
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
