/*
 * Checks under Robolectric that a plain subclass of ConstraintBase is a ConstraintHost and lays a
 * child out at the size its layout params ask for.
 */
package layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.ConstraintHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintBaseTest {
    /**
     * A subclass with only a constructor, so what the test sees comes from ConstraintBase.
     */
    static final class Panel extends ConstraintBase {
        Panel(Context context) {
            super(context);
        }
    }

    @Test
    public void subclassLaysOutAChildAtItsRequestedSize() {
        Context context = RuntimeEnvironment.getApplication();
        Panel panel = new Panel(context);
        View child = new View(context);
        panel.addView(child, new ConstraintLayout.LayoutParams(40, 30));
        // The EXACTLY specs of 200 by 100 leave room for the 40 by 30 child, so its measured size
        // can equal its params.
        panel.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        panel.layout(0, 0, 200, 100);
        assertTrue(panel instanceof ConstraintHost);
        assertEquals(40, child.getWidth());
        assertEquals(30, child.getHeight());
    }
}
