package com.solnelor.recover.images;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

/**
 * Details dialog of one file: name, size and date, with an OK button. The callers look the text
 * views up into the public fields and fill them.
 */
public class PopUpHighlight extends Dialog {

    public TextView tvOk, tvDate, tvName, tvSize;

    public PopUpHighlight(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.information);
    }
}
