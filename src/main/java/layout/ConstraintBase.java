package layout;

import common.ConstraintHost;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintBase extends ConstraintLayout implements ConstraintHost {
    public static final int DEFAULT_STYLE = 0;

    protected ConstraintBase() {
        // Passes no Context and no AttributeSet to ConstraintLayout.
        super(null, null);
    }
}
