/*
 * Declares a popup subclass with a protected constructor built from a null Dialog and a click
 * handler that throws.
 */
package com.ixrivio.app.youpai.popup;

import android.app.Dialog;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public class TestPayPopup extends BasePopupWindow implements View.OnClickListener {

    protected TestPayPopup() {
       super((Dialog) null);
   }

    @Override
    public void onClick(View v) {
        throw null;
    }
}
