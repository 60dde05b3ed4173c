package res;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * Layouts of the custom consent screen (ConsentDialog, its list row, ConsentNoticeDialog).
 */
public final class ConsentLayoutRes {
    /**
     * Layout ids for inflation; each field holds the R value unchanged.
     */
    public static final int consentDialog = R.layout.consent_dialog;
    public static final int consentListItem = R.layout.consent_list_item;
    public static final int consentDialog2 = R.layout.consent_dialog2;
}
