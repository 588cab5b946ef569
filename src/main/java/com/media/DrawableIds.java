/*
 * Holds a fixed table of named int constants, one public static final field per drawable name,
 * with no methods. Most fields take a literal and are compile-time constants, while four are blank
 * finals that the static initializer at the end assigns. Values rise strictly in declaration order
 * and none repeats, so any value maps back to at most one name here.
 */
package com.media;

/**
 * Final, so it cannot be subclassed. No constructor is declared, so the implicit public one
 * exists, but every member is static and none needs an instance.
 */
public final class DrawableIds {

	/**
	 * A field set from a literal like this is a constant variable. A class that reads it gets
	 * 2131230727 copied in at compile time, so a changed value reaches that class only once it is
	 * recompiled. Reading it does not trigger initialization of this class, and it can serve as a
	 * switch case label.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

	public static final int abc_action_bar_item_background_material = 2131230728;

	public static final int abc_btn_borderless_material = 2131230729;

	public static final int abc_btn_check_material = 2131230730;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;

	public static final int abc_btn_colored_material = 2131230733;

	public static final int abc_btn_default_mtrl_shape = 2131230734;

	public static final int abc_btn_radio_material = 2131230735;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;

	public static final int abc_cab_background_internal_bg = 2131230740;

	public static final int abc_cab_background_top_material = 2131230741;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230742;

	public static final int abc_control_background_material = 2131230743;

	public static final int abc_dialog_material_background = 2131230744;

	public static final int abc_edit_text_material = 2131230745;

	public static final int abc_ic_ab_back_material = 2131230746;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;

	public static final int abc_ic_clear_material = 2131230748;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;

	public static final int abc_ic_go_search_api_material = 2131230750;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;

	public static final int abc_ic_menu_overflow_material = 2131230753;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;

	public static final int abc_ic_search_api_material = 2131230757;

	public static final int abc_ic_star_black_16dp = 2131230758;

	public static final int abc_ic_star_black_36dp = 2131230759;

	public static final int abc_ic_star_black_48dp = 2131230760;

	public static final int abc_ic_star_half_black_16dp = 2131230761;

	public static final int abc_ic_star_half_black_36dp = 2131230762;

	public static final int abc_ic_star_half_black_48dp = 2131230763;

	public static final int abc_ic_voice_search_api_material = 2131230764;

	public static final int abc_item_background_holo_dark = 2131230765;

	public static final int abc_item_background_holo_light = 2131230766;

	public static final int abc_list_divider_mtrl_alpha = 2131230767;

	public static final int abc_list_focused_holo = 2131230768;

	public static final int abc_list_longpressed_holo = 2131230769;

	public static final int abc_list_pressed_holo_dark = 2131230770;

	public static final int abc_list_pressed_holo_light = 2131230771;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

	public static final int abc_list_selector_background_transition_holo_light = 2131230773;

	public static final int abc_list_selector_disabled_holo_dark = 2131230774;

	public static final int abc_list_selector_disabled_holo_light = 2131230775;

	public static final int abc_list_selector_holo_dark = 2131230776;

	public static final int abc_list_selector_holo_light = 2131230777;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

	public static final int abc_popup_background_mtrl_mult = 2131230779;

	public static final int abc_ratingbar_indicator_material = 2131230780;

	public static final int abc_ratingbar_material = 2131230781;

	public static final int abc_ratingbar_small_material = 2131230782;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

	/**
	 * The declaration wraps onto two lines but is an ordinary constant; 2131230784 follows
	 * 2131230783 directly and keeps the run unbroken.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000 =
			2131230784;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 =
			2131230785;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

	public static final int abc_seekbar_thumb_material = 2131230788;

	public static final int abc_seekbar_tick_mark_material = 2131230789;

	public static final int abc_seekbar_track_material = 2131230790;

	public static final int abc_spinner_mtrl_am_alpha = 2131230791;

	public static final int abc_spinner_textfield_background_material =
			2131230792;

	public static final int abc_switch_thumb_material = 2131230793;

	public static final int abc_switch_track_mtrl_alpha = 2131230794;

	public static final int abc_tab_indicator_material = 2131230795;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

	public static final int abc_text_cursor_material = 2131230797;

	public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

	public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

	public static final int abc_text_select_handle_middle_mtrl_light =
			2131230801;

	public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

	public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

	public static final int abc_textfield_default_mtrl_alpha = 2131230805;

	public static final int abc_textfield_search_activated_mtrl_alpha =
	    2131230806;

	public static final int abc_textfield_search_default_mtrl_alpha =
			2131230807;

	public static final int abc_textfield_search_material = 2131230808;

	/**
	 * This ends the first unbroken run: 83 fields from 2131230727 to 2131230809, each one more
	 * than the last. The next field starts at 2131230811, so 2131230810 has no name in this table
	 * and a reverse lookup of it finds nothing.
	 */
	public static final int abc_vector_test = 2131230809;

	/**
	 * From here the values still rise but skip numbers between groups, for example 2131230813 to
	 * 2131230815 and 2131230817 to 2131230827; the skipped values have no field.
	 */
	public static final int androvid_native_ad_btn_back_selector = 2131230811;

	public static final int audio_list_item_icon_bg = 2131230812;

	public static final int audio_result_action_btn_bg = 2131230813;

	public static final int avd_hide_password = 2131230815;

	public static final int avd_show_password = 2131230816;

	public static final int baseline_filter_list_white = 2131230817;

	/**
	 * These nineteen values run from 2131230827 to 2131230845 with no gap.
	 */
	public static final int common_full_open_on_phone = 2131230827;

	public static final int common_google_signin_btn_icon_dark = 2131230828;

	public static final int common_google_signin_btn_icon_dark_focused =
			2131230829;

	public static final int common_google_signin_btn_icon_dark_normal =
			2131230830;

	public static final int common_google_signin_btn_icon_dark_normal_background =
	    2131230831;

	public static final int common_google_signin_btn_icon_disabled = 2131230832;

	public static final int common_google_signin_btn_icon_light = 2131230833;

	public static final int common_google_signin_btn_icon_light_focused =
			2131230834;

	public static final int common_google_signin_btn_icon_light_normal =
			2131230835;

	public static final int common_google_signin_btn_icon_light_normal_background =
	    2131230836;

	public static final int common_google_signin_btn_text_dark = 2131230837;

	public static final int common_google_signin_btn_text_dark_focused =
			2131230838;

	public static final int common_google_signin_btn_text_dark_normal =
			2131230839;

	public static final int common_google_signin_btn_text_dark_normal_background =
	    2131230840;

	public static final int common_google_signin_btn_text_disabled = 2131230841;

	public static final int common_google_signin_btn_text_light = 2131230842;

	public static final int common_google_signin_btn_text_light_focused =
			2131230843;

	public static final int common_google_signin_btn_text_light_normal =
			2131230844;

	public static final int common_google_signin_btn_text_light_normal_background =
	    2131230845;

	/**
	 * Eight consecutive values, 2131230849 to 2131230856.
	 */
	public static final int design_blue = 2131230849;

	public static final int design_bottom_navigation_item_background =
			2131230850;

	public static final int design_fab_background = 2131230851;

	public static final int design_green = 2131230852;

	public static final int design_ic_visibility = 2131230853;

	public static final int design_ic_visibility_off = 2131230854;

	public static final int design_password_eye = 2131230855;

	public static final int design_snackbar_background = 2131230856;

	/**
	 * Twenty-two values run from 2131230859 to 2131230880 with no gap. After the first three, the
	 * names form two parallel sets, but the second set lacks exit. Only the first two pairs
	 * therefore sit ten apart (cancel at 2131230862 and 2131230872), and later pairs sit nine
	 * apart (grid at 2131230865 and 2131230874).
	 */
	public static final int efp__ic_file = 2131230859;

	public static final int efp__ic_folder = 2131230860;

	public static final int efp__ic_up = 2131230861;

	public static final int efp_dark__ic_action_cancel = 2131230862;

	public static final int efp_dark__ic_action_deselect = 2131230863;

	public static final int efp_dark__ic_action_exit = 2131230864;

	public static final int efp_dark__ic_action_grid = 2131230865;

	public static final int efp_dark__ic_action_invert_selection = 2131230866;

	public static final int efp_dark__ic_action_list = 2131230867;

	public static final int efp_dark__ic_action_new_folder = 2131230868;

	public static final int efp_dark__ic_action_ok = 2131230869;

	public static final int efp_dark__ic_action_select_all = 2131230870;

	public static final int efp_dark__ic_action_sort = 2131230871;

	public static final int efp_light__ic_action_cancel = 2131230872;

	public static final int efp_light__ic_action_deselect = 2131230873;

	public static final int efp_light__ic_action_grid = 2131230874;

	public static final int efp_light__ic_action_invert_selection = 2131230875;

	public static final int efp_light__ic_action_list = 2131230876;

	public static final int efp_light__ic_action_new_folder = 2131230877;

	public static final int efp_light__ic_action_ok = 2131230878;

	public static final int efp_light__ic_action_select_all = 2131230879;

	public static final int efp_light__ic_action_sort = 2131230880;

	/**
	 * Three consecutive values, after which the next field jumps to 2131230901.
	 */
	public static final int googleg_disabled_color_18 = 2131230888;

	public static final int googleg_standard_color_18 = 2131230889;

	public static final int gray_circle = 2131230890;

	/**
	 * Values here skip ahead unevenly, as in 2131230901, 2131230908 and 2131230911, so
	 * neighbouring names are not one apart.
	 */
	public static final int ic_audio_echo = 2131230901;

	public static final int ic_content_cut_white = 2131230908;

	public static final int ic_delete_forever_white = 2131230911;

	public static final int ic_error_outline_white = 2131230914;

	/**
	 * This field has no initializer. It is a blank final that the static block must assign exactly
	 * once. Because it is not a constant expression, it is read from this class at run time,
	 * reading it triggers class initialization, and it cannot be a switch case label. Its value
	 * 2131230922 still keeps the ascending order between 2131230914 above and 2131230923 below.
	 */
	public static final int ic_for_notification_white;

	public static final int ic_google_play = 2131230923;

	public static final int ic_launcher_foreground = 2131230930;

	public static final int ic_remove_ads = 2131230947;

	public static final int ic_share_white = 2131230956;

	public static final int ic_speedometer_white = 2131230959;

	public static final int icon_flip = 2131230966;

	public static final int icon_video = 2131230967;

	/**
	 * 2131230973 stands alone between 2131230967 above and 2131230980 below.
	 */
	public static final int lookup_amatorka = 2131230973;

	/**
	 * Twenty-one consecutive values, 2131230980 to 2131231000.
	 */
	public static final int md_accent = 2131230980;

	public static final int md_btn_selected = 2131230981;

	public static final int md_btn_selected_dark = 2131230982;

	public static final int md_btn_selector = 2131230983;

	public static final int md_btn_selector_dark = 2131230984;

	public static final int md_btn_selector_ripple = 2131230985;

	public static final int md_btn_selector_ripple_dark = 2131230986;

	public static final int md_btn_shape = 2131230987;

	public static final int md_divider = 2131230988;

	public static final int md_item_selected = 2131230989;

	public static final int md_item_selected_dark = 2131230990;

	public static final int md_nav_back = 2131230991;

	public static final int md_primary = 2131230992;

	public static final int md_primary_background = 2131230993;

	public static final int md_primary_background_dark = 2131230994;

	public static final int md_primary_dark = 2131230995;

	public static final int md_primary_dark_dark = 2131230996;

	public static final int md_primary_dark_light = 2131230997;

	public static final int md_selector = 2131230998;

	public static final int md_selector_dark = 2131230999;

	public static final int md_transparent = 2131231000;

	/**
	 * Thirteen consecutive values, 2131231003 to 2131231015.
	 */
	public static final int navigation_empty_icon = 2131231003;

	public static final int notification_action_background = 2131231004;

	public static final int notification_bg = 2131231005;

	public static final int notification_bg_low = 2131231006;

	public static final int notification_bg_low_normal = 2131231007;

	public static final int notification_bg_low_pressed = 2131231008;

	public static final int notification_bg_normal = 2131231009;

	public static final int notification_bg_normal_pressed = 2131231010;

	public static final int notification_icon_background = 2131231011;

	public static final int notification_template_icon_bg = 2131231012;

	public static final int notification_template_icon_low_bg = 2131231013;

	public static final int notification_tile_bg = 2131231014;

	public static final int notify_panel_notification_icon_bg = 2131231015;

	/**
	 * These three are blank finals like ic_for_notification_white. They get 2131231029, 2131231030
	 * and 2131231031 in the static block, values that fit between 2131231015 above and 2131231034
	 * below.
	 */
	public static final int seek_thumb_disabled;

	public static final int seek_thumb_normal;

	public static final int seek_thumb_pressed;

	/**
	 * The last three values are consecutive up to 2131231036, the largest in the table.
	 */
	public static final int tooltip_frame_dark = 2131231034;

	public static final int tooltip_frame_light = 2131231035;

	public static final int transparent_background = 2131231036;

	static {
		// This block runs once, when the class is initialized, and is the only place these four
		// fields are set. The compiler requires each blank final to be assigned exactly once, so
		// deleting a line here fails compilation, and so does also giving the declaration an
		// initializer. The order of the four lines does not matter, since no assignment reads
		// another field.
		ic_for_notification_white = 2131230922;
		seek_thumb_disabled = 2131231029;
		seek_thumb_normal = 2131231030;
		seek_thumb_pressed = 2131231031;
	}
}
