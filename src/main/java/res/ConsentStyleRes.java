package res;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * Dialog style of the custom consent screen.
 */
public final class ConsentStyleRes {
    /**
     * A style resource id, given where a style or theme id is expected.
     */
    public static final int consentDialog = R.style.ConsentDialog;
}
