package res;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * Array resources of the custom consent screen.
 */
public final class ConsentArrayRes {
    /**
     * Holds the array resource id, not the array; read it through Resources.
     */
    public static final int consentLinks = R.array.consent_links;
}
