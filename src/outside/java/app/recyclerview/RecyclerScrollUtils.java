/*
 * Reads and drives the scroll state of a RecyclerView, picking horizontal or vertical calls from
 * its LinearLayoutManager's orientation. Each public method is a thin wrapper over a private one.
 * Positions come from completely visible items, falling back to partially visible ones. Scrolling
 * converts a px, sp or dp target to pixels and smooth-scrolls by its difference from the current
 * offset. Without a LinearLayoutManager, positions are -1, scrolling does nothing and offsets fall
 * back to the vertical measures.
 */
package app.recyclerview;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lang.UnhandledCaseException;

import dimension.DimensionUtils;

import units.DistanceUnit;

public abstract class RecyclerScrollUtils {
    public static final int getItemPosition(RecyclerView view, ScrollDirection direction) {
        return itemPosition(view, direction);
    }

    public static final int getItemCount(RecyclerView view) {
        return itemCount(view);
    }

    public static final int getScrollOffset(RecyclerView view) {
        return scrollOffset(view);
    }

    public static final int getMaxScrollOffset(RecyclerView view) {
        return maxScrollOffset(view);
    }

    public static final void scrollTo(RecyclerView view, int scroll,
                               DistanceUnit unit, DisplayMetrics metrics) {
        smoothScrollTo(view, scroll, unit, metrics);
    }

    public static final void scrollToEnd(RecyclerView view, DisplayMetrics metrics) {
        smoothScrollToEnd(view, metrics);
    }

    /**
     * Direction 1 asks whether the list can still move toward its end. Without a
     * LinearLayoutManager the result is false.
     */
    private static final boolean canScrollForward(RecyclerView rv) {
        LinearLayoutManager manager = linearLayoutManager(rv);
        Integer orientation = manager != null ? manager.getOrientation() : null;
        if (orientation != null && orientation == LinearLayoutManager.HORIZONTAL) {
            return rv.canScrollHorizontally(1);
        }
        return orientation != null && orientation ==
                LinearLayoutManager.VERTICAL ? rv.canScrollVertically(1) : false;
    }

    private static final int completelyVisiblePosition(RecyclerView view, ScrollDirection scroll) {
        LinearLayoutManager manager = linearLayoutManager(view);
        if (manager == null) {
            return -1;
        } else {
            int viewPosition;
            switch (scroll) {
                case PREVIOUS:
                    viewPosition = manager.findFirstCompletelyVisibleItemPosition();
                    break;
                case NEXT:
                    // While the list can still move forward, NEXT uses the first completely
                    // visible item. At the end it uses the last completely visible item, so the
                    // final item can be reported.
                    if (canScrollForward(view)) {
                        viewPosition = manager.findFirstCompletelyVisibleItemPosition();
                    } else {
                        viewPosition = manager.findLastCompletelyVisibleItemPosition();
                    }
                    break;
                default:
                    throw new UnhandledCaseException();
            }

            return viewPosition;
        }
    }

    private static final int itemPosition(RecyclerView view, ScrollDirection scroll) {
        int viewPosition = completelyVisiblePosition(view, scroll);
        int position;
        // -1 means no completely visible item or no LinearLayoutManager. Example: a single item
        // taller than the view falls through to the partially visible lookup.
        if (viewPosition != -1) {
            position = viewPosition;
        } else {
            LinearLayoutManager manager = linearLayoutManager(view);
            position = manager != null ? visiblePosition(manager, scroll) : -1;
        }
        return position;
    }

    private static final int itemCount(RecyclerView view) {
        RecyclerView.LayoutManager layout = view.getLayoutManager();
        // This works with any LayoutManager; with none set, the count is 0.
        return layout != null ? layout.getItemCount() : 0;
    }

    private static final LinearLayoutManager linearLayoutManager(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        // Subclasses such as GridLayoutManager also pass this check; any other manager yields
        // null.
        return manager instanceof LinearLayoutManager ? (LinearLayoutManager) manager : null;
    }

    private static final int scrollOffset(RecyclerView view) {
        LinearLayoutManager manager = linearLayoutManager(view);
        Integer orientation = manager != null ? manager.getOrientation() : null;
        // Non-linear managers fall through to the vertical offset.
        return(orientation != null && orientation == LinearLayoutManager.HORIZONTAL) ?
                view.computeHorizontalScrollOffset() : view.computeVerticalScrollOffset();
    }

    private static final int maxScrollOffset(RecyclerView view) {
        LinearLayoutManager manager = linearLayoutManager(view);
        Integer orientation = manager != null ? manager.getOrientation() : null;
        // Example (vertical): range 2000, height 800, padding 16 + 16 gives 2000 - 800 + 32 =
        // 1232. Non-linear managers use this vertical formula.
        int scroll = (orientation != null) && orientation == LinearLayoutManager.HORIZONTAL ?
                (view.computeHorizontalScrollRange() - view.getWidth() +
                view.getPaddingLeft() + view.getPaddingRight()) : (view
                .computeVerticalScrollRange() - view.getHeight()
                + view.getPaddingTop() + view.getPaddingBottom());
        return scroll;
    }

    private static final void smoothScrollTo(RecyclerView view, int scroll,
                                DistanceUnit unit, DisplayMetrics metrics) {
        int pixelScroll;
        // metrics is only read for SP and DP. A null unit makes the switch throw
        // NullPointerException.
        switch (unit) {
            case PX:
                pixelScroll = scroll;
                break;
            case SP:
                pixelScroll = DimensionUtils.spToPx(scroll, metrics);
                break;
            case DP:
                pixelScroll = DimensionUtils.dpToPx(scroll, metrics);
                break;
            default:
                throw new UnhandledCaseException();
        }

        LinearLayoutManager manager = linearLayoutManager(view);
        if (manager != null) {
            switch (manager.getOrientation()) {
                case LinearLayoutManager.HORIZONTAL:
                    // Smooth-scrolls by the remaining distance, not to an absolute position.
                    // Example: target 1000 px at offset 300 scrolls 700 px; a target below the
                    // offset scrolls back.
                    view.smoothScrollBy(pixelScroll - view.computeHorizontalScrollOffset(), 0);
                    break;
                case LinearLayoutManager.VERTICAL:
                    view.smoothScrollBy(0, pixelScroll - view.computeVerticalScrollOffset());
                    break;
            }
        }
    }

    private static final void smoothScrollToEnd(RecyclerView view, DisplayMetrics metrics) {
        // The target is already in pixels, so PX skips conversion.
        smoothScrollTo(view, maxScrollOffset(view), DistanceUnit.PX, metrics);
    }

    private static final int visiblePosition(LinearLayoutManager manager, ScrollDirection direction) {
        int viewPosition;
        switch (direction) {
            case PREVIOUS:
                // PREVIOUS takes the last partially visible item and NEXT the first.
                viewPosition = manager.findLastVisibleItemPosition();
                break;
            case NEXT:
                viewPosition = manager.findFirstVisibleItemPosition();
                break;
            default:
                throw new UnhandledCaseException();
        }

        return viewPosition;
    }
}
