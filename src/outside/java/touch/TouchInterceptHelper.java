/*
 * Turns a view's touch events into nested-scroll calls. A move past the touch slop that is mostly
 * sideways starts a horizontal nested scroll, and up or cancel stops it. dragging records whether
 * that scroll is active between events.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class TouchInterceptHelper {
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Scaled slop in pixels from ViewConfiguration, unless the package-private constructor is
     * given one directly.
     */
    private final float touchSlop;
    private final View view;

    public TouchInterceptHelper(View view) {
        this(view, getTouchSlop(view));
    }

    private static int getTouchSlop(View view) {
        return ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * Only when dragging and enabled are both true does it dispatch a nested scroll with one
     * unconsumed pixel in x; otherwise it does nothing.
     */
    public void setParentDisallowIntercept(boolean enabled) {
        if (this.dragging && enabled) {
            ViewCompat.dispatchNestedScroll(this.view, 0, 0, 1, 0, null);
        }
    }

    public void reset() {
        // Clears the flag without calling stopNestedScroll.
        this.dragging = false;
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Down only records the start point.
        if (action == MotionEvent.ACTION_DOWN) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Distances are measured from the down point, not the last move: with slop 8, down
                // at x 100 and a move to x 110 with y unchanged, dx is 10 and dy 0, so the scroll
                // starts.
                float dx = Math.abs(motionEvent.getX() - this.downX);
                float dy = Math.abs(motionEvent.getY() - this.downY);
                // a mostly horizontal move past the slop starts a horizontal nested scroll
                if (!this.dragging && dx >= this.touchSlop && dx > dy) {
                    this.dragging = true;
                    ViewCompat.startNestedScroll(this.view, ViewCompat.SCROLL_AXIS_HORIZONTAL);
                    return;
                }
                return;
            } else if (action != MotionEvent.ACTION_CANCEL) {
                return;
            }
        }
        this.dragging = false;
        ViewCompat.stopNestedScroll(this.view);
    }

    TouchInterceptHelper(View view, float touchSlop) {
        this.view = view;
        // Nested scrolling must be enabled on the view for startNestedScroll and
        // dispatchNestedScroll to reach a parent.
        ViewCompat.setNestedScrollingEnabled(view, true);
        this.touchSlop = touchSlop;
    }

    public TouchInterceptHelper(ViewPager viewPager) {
        this(viewPager, getTouchSlop(viewPager));
    }
}
