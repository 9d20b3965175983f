// Bridge for MaterialSpinner (served), which extends the old support library's AppCompatSpinner: this class of that
// name extends androidx's, so the support library (whose resources clash with androidx's) is not needed.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatSpinner extends androidx.appcompat.widget.AppCompatSpinner {
    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
