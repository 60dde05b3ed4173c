package res;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * Colour resources of the custom consent screen.
 */
public final class ConsentColorRes {
    /**
     * A colour resource id; resolve it through Resources for the actual colour.
     */
    public static final int linkColor = R.color.consent_link_color;
}
