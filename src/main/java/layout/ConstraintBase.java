package layout;

import common.ConstraintHost;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintBase extends ConstraintLayout implements ConstraintHost {
    public static final int DEFAULT_STYLE = 0;

    protected ConstraintBase(Context context) {
        // Passes the Context and no AttributeSet to ConstraintLayout.
        super(context, null);
    }
}
