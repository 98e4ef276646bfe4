/*
 * Subclasses AppCompatTextView with only the three standard view constructors, each passing
 * straight to the parent, so it can be built in code or inflated from XML, which uses the
 * two-argument form.
 */
package com.solnelor.recover.images.Files.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the file manager's layouts.
 */
public class ThemeTextView extends AppCompatTextView {

    public ThemeTextView(Context context) {
        super(context);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
