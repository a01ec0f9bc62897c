/*
 * Holds integer view ids as public static final fields so that dialog code can find views by name.
 * Most fields have literal values. Five of them, close, list, searchBox, spinerTitle and text1,
 * are blank finals that the static block fills from R.id, so they take the values R holds at
 * runtime. SearchableListDialog reads those five.
 */
package app.ui.dialog;

import com.galmerix.vukasocial.R;

/**
 * The class is final and has only static members; code reads the fields directly and never creates
 * an instance.
 */
public final class ViewIds {

    /**
     * Fields with literal initializers are compile-time constants, so Java copies their values
     * into each class that reads them when that class is compiled; changing a literal here affects
     * a reader only after the reader is recompiled.
     */
    public static final int action_bar = 2131361848;
    public static final int action_bar_activity_content = 2131361849;
    public static final int action_bar_container = 2131361850;
    public static final int action_bar_root = 2131361851;
    public static final int action_bar_spinner = 2131361852;
    public static final int action_bar_subtitle = 2131361853;
    public static final int action_bar_title = 2131361854;
    public static final int action_container = 2131361855;
    public static final int action_context_bar = 2131361856;
    public static final int action_divider = 2131361857;
    public static final int action_image = 2131361858;
    public static final int action_menu_divider = 2131361859;
    public static final int action_menu_presenter = 2131361860;
    public static final int action_mode_bar = 2131361861;
    public static final int action_mode_bar_stub = 2131361862;
    public static final int action_mode_close_button = 2131361863;
    public static final int action_text = 2131361865;
    public static final int actions = 2131361866;
    public static final int activity_chooser_view_content = 2131361867;
    public static final int add = 2131361883;
    public static final int alertTitle = 2131361893;
    public static final int async = 2131361901;
    public static final int blocking = 2131361922;
    public static final int bottom = 2131361924;
    public static final int buttonPanel = 2131361958;
    public static final int checkbox = 2131361982;
    public static final int chronometer = 2131361989;
    /**
     * Blank final, assigned in the static block. It is not a constant expression, so readers fetch
     * its value at runtime and do not inline it.
     */
    public static final int close;
    public static final int contentPanel = 2131362049;
    public static final int custom = 2131362069;
    public static final int customPanel = 2131362070;
    public static final int decor_content_parent = 2131362079;
    public static final int default_activity_button = 2131362080;
    public static final int edit_query = 2131362106;
    public static final int end = 2131362111;
    public static final int expand_activities_button = 2131362159;
    public static final int expanded_menu = 2131362160;
    public static final int forever = 2131362181;
    public static final int home = 2131362209;
    public static final int icon = 2131362215;
    public static final int icon_group = 2131362216;
    public static final int image = 2131362220;
    public static final int info = 2131362266;
    public static final int italic = 2131362283;
    public static final int left = 2131362302;
    public static final int line1 = 2131362307;
    public static final int line3 = 2131362308;
    /**
     * Blank final like close; SearchableListDialog uses it to find its ListView.
     */
    public static final int list;
    public static final int listMode = 2131362323;
    public static final int list_item = 2131362326;
    public static final int mainView = 2131362344;
    public static final int message = 2131362374;
    public static final int multiply = 2131362408;
    public static final int none = 2131362448;
    public static final int normal = 2131362449;
    public static final int notification_background = 2131362454;
    public static final int notification_main_column = 2131362455;
    public static final int notification_main_column_container = 2131362456;
    public static final int parentPanel = 2131362485;
    public static final int progress_circular = 2131362541;
    public static final int progress_horizontal = 2131362542;
    public static final int radio = 2131362549;
    public static final int right = 2131362581;
    public static final int right_icon = 2131362582;
    public static final int right_side = 2131362583;
    public static final int screen = 2131362597;
    public static final int scrollIndicatorDown = 2131362599;
    public static final int scrollIndicatorUp = 2131362600;
    public static final int scrollView = 2131362601;
    /**
     * Blank final, used to find the EditText whose text drives the adapter filter.
     */
    public static final int searchBox;
    public static final int searchIcon = 2131362606;
    public static final int search_badge = 2131362608;
    public static final int search_bar = 2131362609;
    public static final int search_button = 2131362610;
    public static final int search_close_btn = 2131362612;
    public static final int search_edit_frame = 2131362613;
    public static final int search_go_btn = 2131362614;
    public static final int search_mag_icon = 2131362615;
    public static final int search_plate = 2131362617;
    public static final int search_src_text = 2131362618;
    public static final int search_voice_btn = 2131362619;
    public static final int select_dialog_listview = 2131362624;
    public static final int shortcut = 2131362635;
    public static final int spacer = 2131362659;
    /**
     * Blank final, used to find the TextView that shows the dialog title; the spelling must match
     * the R.id field it copies.
     */
    public static final int spinerTitle;
    public static final int split_action_bar = 2131362663;
    public static final int src_atop = 2131362666;
    public static final int src_in = 2131362667;
    public static final int src_over = 2131362668;
    public static final int start = 2131362670;
    public static final int submenuarrow = 2131362677;
    public static final int submit_area = 2131362678;
    public static final int tabMode = 2131362692;
    public static final int tag_transition_group = 2131362701;
    public static final int text = 2131362715;
    /**
     * Blank final, used inside each list row to read the clicked row's text.
     */
    public static final int text1;
    public static final int text2 = 2131362717;
    public static final int textSpacerNoButtons = 2131362727;
    public static final int textSpacerNoTitle = 2131362728;
    public static final int time = 2131362802;
    public static final int title = 2131362803;
    public static final int titleDividerNoCustom = 2131362804;
    public static final int title_template = 2131362807;
    public static final int top = 2131362809;
    public static final int topPanel = 2131362810;
    public static final int uniform = 2131362843;
    public static final int up = 2131362845;
    /**
     * Last literal constant; new literal ids can be added anywhere in the list, since readers find
     * fields by name.
     */
    public static final int wrap_content = 2131362899;

    static {
        // Runs once, when ViewIds is first initialized. Java requires each blank static final to
        // be definitely assigned exactly once, so removing any of these five lines stops the class
        // from compiling.
        close = R.id.close;
        searchBox = R.id.searchBox;
        spinerTitle = R.id.spinerTitle;
        text1 = R.id.text1;
        // Assignment order does not matter, because no assignment reads another field of this
        // class.
        list = R.id.list;
    }

}
