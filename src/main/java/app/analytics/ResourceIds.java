/*
 * Holds integer resource identifiers as constants under their given names, plus defaultStringId,
 * which is assigned in a static block instead of at its declaration.
 */
package app.analytics;

public abstract class ResourceIds {
    /**
     * Being a blank final set in the static initializer, this is not a compile-time constant, so
     * other classes read it from this class at run time, whereas the initialized fields below are
     * constant expressions that the compiler copies into each place that uses them.
     */
    public static final int defaultStringId;
    /**
     * The mbridge values rise by one in declaration order through to the splash entries; changing
     * one value does not renumber the others.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131951954;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131951955;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131951956;
    public static final int mbridge_cm_feedback_dialog_content_fraud = 2131951957;
    public static final int mbridge_cm_feedback_dialog_content_misleading = 2131951958;
    public static final int mbridge_cm_feedback_dialog_content_not_play = 2131951959;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131951960;
    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131951961;
    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131951962;
    public static final int mbridge_cm_feedback_dialog_privacy_des = 2131951963;
    public static final int mbridge_cm_feedback_dialog_submit_notice = 2131951964;
    public static final int mbridge_cm_feedback_dialog_title = 2131951965;
    public static final int mbridge_reward_appdesc = 2131951966;
    public static final int mbridge_reward_apptitle = 2131951967;
    public static final int mbridge_reward_clickable_cta_btntext = 2131951968;
    public static final int mbridge_reward_endcard_ad = 2131951969;
    public static final int mbridge_reward_endcard_vast_notice = 2131951970;
    public static final int mbridge_reward_heat_count_unit = 2131951971;
    public static final int mbridge_reward_install = 2131951972;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131951973;
    public static final int mbridge_reward_video_view_reward_time_left = 2131951974;
    public static final int mbridge_reward_video_view_reward_time_left_skip_time = 2131951975;
    public static final int mbridge_reward_viewed_text_str = 2131951976;
    public static final int mbridge_splash_count_time_can_skip = 2131951977;
    public static final int mbridge_splash_count_time_can_skip_not = 2131951978;
    public static final int mbridge_splash_count_time_can_skip_s = 2131951979;

    static {
        defaultStringId = 2131952148;
    }
}
