/*
 * Publishes named int values as public static final fields, with no methods and no instance state.
 * Most fields are initialized with literals, which makes them compile-time constants: the compiler
 * copies their numbers into every class that reads them, so those readers need recompiling
 * whenever a number here changes. Four fields are blank finals that the static block fills from
 * same-named R.layout fields. Their values are therefore read from this class at run time, after
 * it initializes. The declarations follow name order, and the literal values rise in that same
 * order, with gaps between some runs.
 */
package com.media;

/**
 * Holds nothing but static fields, so callers reach each value through the class name.
 */
public final class LayoutIds {
	/**
	 * The abc_ fields from here through abc_tooltip take 27 consecutive values, 2131427328 up to
	 * 2131427354, with none skipped inside the run.
	 */
	public static final int abc_action_bar_title_item = 2131427328;
	public static final int abc_action_bar_up_container = 2131427329;
	public static final int abc_action_menu_item_layout = 2131427330;
	public static final int abc_action_menu_layout = 2131427331;
	public static final int abc_action_mode_bar = 2131427332;
	public static final int abc_action_mode_close_item_material = 2131427333;
	public static final int abc_activity_chooser_view = 2131427334;
	public static final int abc_activity_chooser_view_list_item = 2131427335;
	public static final int abc_alert_dialog_button_bar_material = 2131427336;
	public static final int abc_alert_dialog_material = 2131427337;
	public static final int abc_alert_dialog_title_material = 2131427338;
	public static final int abc_dialog_title_material = 2131427339;
	public static final int abc_expanded_menu_layout = 2131427340;
	public static final int abc_list_menu_item_checkbox = 2131427341;
	public static final int abc_list_menu_item_icon = 2131427342;
	public static final int abc_list_menu_item_layout = 2131427343;
	public static final int abc_list_menu_item_radio = 2131427344;
	public static final int abc_popup_menu_header_item_layout = 2131427345;
	public static final int abc_popup_menu_item_layout = 2131427346;
	public static final int abc_screen_content_include = 2131427347;
	public static final int abc_screen_simple = 2131427348;
	public static final int abc_screen_simple_overlay_action_mode = 2131427349;
	public static final int abc_screen_toolbar = 2131427350;
	public static final int abc_search_dropdown_item_icons_2line = 2131427351;
	public static final int abc_search_view = 2131427352;
	public static final int abc_select_dialog_material = 2131427353;
	public static final int abc_tooltip = 2131427354;
	/**
	 * After abc_tooltip the values jump from 2131427354 to 2131427373, so neighbouring names do
	 * not imply neighbouring numbers.
	 */
	public static final int audio_result_fragment = 2131427373;
	public static final int banner_native_app_install_ad = 2131427378;
	public static final int banner_native_content_ad = 2131427379;
	public static final int design_bottom_navigation_item = 2131427387;
	public static final int design_bottom_sheet_dialog = 2131427388;
	public static final int design_layout_snackbar = 2131427389;
	public static final int design_layout_snackbar_include = 2131427390;
	public static final int design_layout_tab_icon = 2131427391;
	public static final int design_layout_tab_text = 2131427392;
	public static final int design_menu_item_action_area = 2131427393;
	public static final int design_navigation_item = 2131427394;
	public static final int design_navigation_item_header = 2131427395;
	public static final int design_navigation_item_separator = 2131427396;
	public static final int design_navigation_item_subheader = 2131427397;
	public static final int design_navigation_menu = 2131427398;
	public static final int design_navigation_menu_item = 2131427399;
	public static final int design_text_input_password_icon = 2131427400;
	/**
	 * The double underscore in efp__new_folder is part of the field name and must be spelled that
	 * way by callers.
	 */
	public static final int efp__new_folder = 2131427401;
	public static final int layout_files_grid_item = 2131427408;
	public static final int layout_files_list_item = 2131427409;
	/**
	 * The md_ fields from here through md_stub_titleframe_lesspadding take the 25 consecutive
	 * values 2131427432 to 2131427456.
	 */
	public static final int md_dialog_basic = 2131427432;
	public static final int md_dialog_basic_check = 2131427433;
	public static final int md_dialog_colorchooser = 2131427434;
	public static final int md_dialog_custom = 2131427435;
	public static final int md_dialog_input = 2131427436;
	public static final int md_dialog_input_check = 2131427437;
	public static final int md_dialog_list = 2131427438;
	public static final int md_dialog_list_check = 2131427439;
	public static final int md_dialog_progress = 2131427440;
	public static final int md_dialog_progress_indeterminate = 2131427441;
	public static final int md_dialog_progress_indeterminate_horizontal = 2131427442;
	public static final int md_listitem = 2131427443;
	public static final int md_listitem_multichoice = 2131427444;
	public static final int md_listitem_singlechoice = 2131427445;
	public static final int md_preference_custom = 2131427446;
	public static final int md_simplelist_item = 2131427447;
	public static final int md_stub_actionbuttons = 2131427448;
	public static final int md_stub_colorchooser_custom = 2131427449;
	public static final int md_stub_colorchooser_grid = 2131427450;
	public static final int md_stub_inputpref = 2131427451;
	public static final int md_stub_progress = 2131427452;
	public static final int md_stub_progress_indeterminate = 2131427453;
	public static final int md_stub_progress_indeterminate_horizontal = 2131427454;
	public static final int md_stub_titleframe = 2131427455;
	public static final int md_stub_titleframe_lesspadding = 2131427456;
	/**
	 * The notification_ fields run without a gap from 2131427458 to 2131427472, fifteen values in
	 * all.
	 */
	public static final int notification_action = 2131427458;
	public static final int notification_action_tombstone = 2131427459;
	public static final int notification_media_action = 2131427460;
	public static final int notification_media_cancel_action = 2131427461;
	public static final int notification_template_big_media = 2131427462;
	public static final int notification_template_big_media_custom = 2131427463;
	public static final int notification_template_big_media_narrow = 2131427464;
	public static final int notification_template_big_media_narrow_custom = 2131427465;
	public static final int notification_template_custom_big = 2131427466;
	public static final int notification_template_icon_group = 2131427467;
	public static final int notification_template_lines_media = 2131427468;
	public static final int notification_template_media = 2131427469;
	public static final int notification_template_media_custom = 2131427470;
	public static final int notification_template_part_chronometer = 2131427471;
	public static final int notification_template_part_time = 2131427472;
	/**
	 * This blank final has no initializer, so it is not a constant variable. It cannot be a switch
	 * case label, and readers fetch it at run time. The static block must assign it exactly once,
	 * or the class does not compile.
	 */
	public static final int recorder;
	public static final int runner_fail_fragment;
	/**
	 * Literal values resume here at 2131427478, after the two blank finals above.
	 */
	public static final int runner_native_ad_app_install = 2131427478;
	public static final int runner_native_ad_content = 2131427479;
	/**
	 * This blank final sits between literal fields because declarations follow name order, whether
	 * or not a value is written here.
	 */
	public static final int sdcard_scanner_fragment;
	public static final int select_dialog_item_material = 2131427483;
	public static final int select_dialog_multichoice_material = 2131427484;
	public static final int select_dialog_singlechoice_material = 2131427485;
	/**
	 * This is the last of the four blank finals, and like the others it gets its value only in the
	 * static block below.
	 */
	public static final int simple_media_controller;
	public static final int support_simple_spinner_dropdown_item = 2131427490;
	/**
	 * The video_list_ pair sits at 2131427500 and 2131427501, ten above
	 * support_simple_spinner_dropdown_item.
	 */
	public static final int video_list_app_install_ad = 2131427500;
	public static final int video_list_content_ad = 2131427501;

	static {
		// This block runs once, when the class is first initialized. Reading a literal constant
		// such as abc_tooltip does not trigger it, but reading recorder or any other blank final
		// does. Each line copies the same-named R.layout field. If this block throws,
		// initialization fails, and every later use of the class fails too.
		recorder = R.layout.recorder;
		runner_fail_fragment = R.layout.runner_fail_fragment;
		sdcard_scanner_fragment = R.layout.sdcard_scanner_fragment;
		simple_media_controller = R.layout.simple_media_controller;
	}
}
