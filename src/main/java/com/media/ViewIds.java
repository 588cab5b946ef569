/*
 * Publishes named int values as public static final fields, with no methods and no instance state.
 * Most values are literals, which makes them compile-time constants that the compiler copies into
 * each reading class and that can serve as switch case labels. Thirty-three fields are declared
 * blank and filled in by the static block from same-named R.id fields. Those are read at run time,
 * reading any of them first initializes the class, and none can be a case label. Declarations
 * follow name order with capitals first, and the literal values rise in that same order, with
 * gaps.
 */
package com.media;

/**
 * Holds nothing but static fields, so callers reach every value through the class name.
 */
public final class ViewIds {
	/**
	 * The all-capital names come first because upper-case letters sort before lower-case ones.
	 * Their values skip 2131296259, between FUNCTION and META.
	 */
	public static final int ALT = 2131296256;
	public static final int CTRL = 2131296257;
	public static final int FUNCTION = 2131296258;
	public static final int META = 2131296260;
	public static final int SHIFT = 2131296261;
	public static final int SYM = 2131296262;
	/**
	 * From here through action_bar_title the values run from 2131296263 to 2131296270 without a
	 * gap.
	 */
	public static final int action0 = 2131296263;
	public static final int action_bar = 2131296264;
	public static final int action_bar_activity_content = 2131296265;
	public static final int action_bar_container = 2131296266;
	public static final int action_bar_root = 2131296267;
	public static final int action_bar_spinner = 2131296268;
	public static final int action_bar_subtitle = 2131296269;
	public static final int action_bar_title = 2131296270;
	public static final int action_container = 2131296272;
	public static final int action_context_bar = 2131296273;
	public static final int action_divider = 2131296274;
	public static final int action_image = 2131296276;
	public static final int action_menu_divider = 2131296277;
	public static final int action_menu_presenter = 2131296278;
	public static final int action_mode_bar = 2131296279;
	public static final int action_mode_bar_stub = 2131296280;
	public static final int action_mode_close_button = 2131296281;
	public static final int action_text = 2131296283;
	public static final int actions = 2131296284;
	public static final int activity_chooser_view_content = 2131296285;
	public static final int add = 2131296287;
	public static final int adjust_height = 2131296288;
	public static final int adjust_width = 2131296289;
	public static final int ads_view_layout = 2131296290;
	public static final int alertTitle = 2131296295;
	public static final int alignBounds = 2131296296;
	public static final int alignMargins = 2131296297;
	public static final int always = 2131296299;
	/**
	 * This is the first of nine appinstall_ blank finals, all assigned from R.id in the static
	 * block. A switch over these numbers can use literal fields such as add as case labels but not
	 * these; comparing against them needs an if chain instead.
	 */
	public static final int appinstall_app_icon;
	public static final int appinstall_body;
	public static final int appinstall_call_to_action;
	public static final int appinstall_headline;
	public static final int appinstall_image;
	public static final int appinstall_media;
	public static final int appinstall_price;
	public static final int appinstall_stars;
	public static final int appinstall_store;
	/**
	 * async resumes the literal values at 2131296316, after the appinstall_ blank finals, which
	 * take no number in this sequence.
	 */
	public static final int async = 2131296316;
	public static final int audioDetailsLayout = 2131296317;
	public static final int audio_file_name = 2131296338;
	public static final int auto = 2131296344;
	public static final int beginning = 2131296346;
	public static final int blocking = 2131296347;
	public static final int bottom = 2131296348;
	public static final int buttonPanel = 2131296355;
	/**
	 * callRadioButton is a blank final between two literal fields, and it gets its value from
	 * R.id.callRadioButton in the static block.
	 */
	public static final int callRadioButton;
	public static final int cancel_action = 2131296359;
	public static final int center = 2131296361;
	public static final int change_view = 2131296365;
	public static final int checkbox = 2131296366;
	public static final int chronometer = 2131296367;
	public static final int circular = 2131296368;
	/**
	 * codec11KHzRadioButton sorts before codec8KHzRadioButton because names compare character by
	 * character, and '1' comes before '8'. Both are blank finals.
	 */
	public static final int codec11KHzRadioButton;
	public static final int codec8KHzRadioButton;
	public static final int collapseActionView = 2131296373;
	public static final int commandText;
	public static final int container = 2131296385;
	public static final int contentPanel = 2131296387;
	/**
	 * The seven contentad_ fields are blank finals, assigned as a group at the end of the static
	 * block, after the appinstall_ group.
	 */
	public static final int contentad_advertiser;
	public static final int contentad_body;
	public static final int contentad_call_to_action;
	public static final int contentad_headline;
	public static final int contentad_image;
	public static final int contentad_logo;
	public static final int contentad_media;
	public static final int coordinator = 2131296397;
	public static final int custom = 2131296398;
	public static final int customPanel = 2131296399;
	public static final int dark = 2131296400;
	public static final int decor_content_parent = 2131296401;
	public static final int default_activity_button = 2131296402;
	public static final int deleteButton = 2131296407;
	public static final int deselect = 2131296409;
	public static final int design_bottom_sheet = 2131296410;
	/**
	 * ViewIds.design_menu_item_action_area is 2131296411, while
	 * LayoutIds.design_menu_item_action_area is 2131427393. The same name carries different
	 * numbers, and the class qualifier decides which one a caller gets.
	 */
	public static final int design_menu_item_action_area = 2131296411;
	public static final int design_menu_item_action_area_stub = 2131296412;
	public static final int design_menu_item_text = 2131296413;
	public static final int design_navigation_view = 2131296414;
	/**
	 * dialNanpRadioButton and dialPairsRadioButton are blank finals, assigned next to
	 * callRadioButton in the static block.
	 */
	public static final int dialNanpRadioButton;
	public static final int dialPairsRadioButton;
	public static final int disableHome = 2131296419;
	public static final int dynamic = 2131296425;
	public static final int edit_query = 2131296427;
	public static final int end = 2131296433;
	public static final int end_padder = 2131296434;
	public static final int expand_activities_button = 2131296438;
	public static final int expanded_menu = 2131296439;
	public static final int failureImage = 2131296440;
	public static final int filename = 2131296446;
	public static final int filesize = 2131296447;
	public static final int fill = 2131296448;
	public static final int fixed = 2131296452;
	public static final int forever = 2131296457;
	public static final int ghost_view = 2131296462;
	/**
	 * google_play_icon is a blank final, so its value is known only after the static block has
	 * run.
	 */
	public static final int google_play_icon;
	public static final int home = 2131296468;
	public static final int homeAsUp = 2131296469;
	public static final int horizontal = 2131296471;
	public static final int icon = 2131296472;
	public static final int icon_group = 2131296473;
	public static final int icon_only = 2131296474;
	public static final int ifRoom = 2131296476;
	public static final int image = 2131296477;
	public static final int info = 2131296481;
	public static final int info_text;
	public static final int invert_selection = 2131296483;
	public static final int italic = 2131296485;
	public static final int item_touch_helper_previous_elevation = 2131296486;
	public static final int largeLabel = 2131296487;
	public static final int left = 2131296488;
	public static final int light = 2131296489;
	public static final int line1 = 2131296490;
	public static final int line3 = 2131296492;
	public static final int listMode = 2131296493;
	public static final int list_item = 2131296494;
	public static final int masked = 2131296496;
	/**
	 * md_buttonDefaultNegative through md_titleFrame take 32 consecutive values, 2131296544 to
	 * 2131296575. That is a jump of 48 from masked at 2131296496.
	 */
	public static final int md_buttonDefaultNegative = 2131296544;
	public static final int md_buttonDefaultNeutral = 2131296545;
	public static final int md_buttonDefaultPositive = 2131296546;
	public static final int md_colorA = 2131296547;
	public static final int md_colorALabel = 2131296548;
	public static final int md_colorAValue = 2131296549;
	public static final int md_colorB = 2131296550;
	public static final int md_colorBLabel = 2131296551;
	public static final int md_colorBValue = 2131296552;
	public static final int md_colorChooserCustomFrame = 2131296553;
	public static final int md_colorG = 2131296554;
	public static final int md_colorGLabel = 2131296555;
	public static final int md_colorGValue = 2131296556;
	public static final int md_colorIndicator = 2131296557;
	public static final int md_colorR = 2131296558;
	public static final int md_colorRLabel = 2131296559;
	public static final int md_colorRValue = 2131296560;
	public static final int md_content = 2131296561;
	public static final int md_contentListViewFrame = 2131296562;
	public static final int md_contentRecyclerView = 2131296563;
	public static final int md_contentScrollView = 2131296564;
	public static final int md_control = 2131296565;
	public static final int md_customViewFrame = 2131296566;
	public static final int md_grid = 2131296567;
	public static final int md_hexInput = 2131296568;
	public static final int md_icon = 2131296569;
	public static final int md_label = 2131296570;
	public static final int md_minMax = 2131296571;
	public static final int md_promptCheckbox = 2131296572;
	public static final int md_root = 2131296573;
	public static final int md_title = 2131296574;
	public static final int md_titleFrame = 2131296575;
	public static final int media_actions = 2131296576;
	/**
	 * mediacontroller_progress is a blank final between two literal fields, so unlike
	 * media_actions and message it is not copied into callers at compile time.
	 */
	public static final int mediacontroller_progress;
	public static final int message = 2131296578;
	public static final int middle = 2131296581;
	public static final int mini = 2131296582;
	public static final int multiply = 2131296584;
	public static final int name = 2131296586;
	public static final int navigation_header_container = 2131296587;
	public static final int never = 2131296589;
	public static final int new_folder = 2131296590;
	public static final int none = 2131296592;
	public static final int normal = 2131296593;
	public static final int notification_background = 2131296594;
	public static final int notification_main_column = 2131296595;
	public static final int notification_main_column_container = 2131296596;
	public static final int ok = 2131296597;
	public static final int parallax = 2131296621;
	public static final int parentPanel = 2131296623;
	public static final int parent_matrix = 2131296624;
	public static final int photo_frame_photo_container = 2131296627;
	public static final int pin = 2131296628;
	public static final int progressMsg = 2131296636;
	/**
	 * progress_bar and progress_label are blank finals, while progress_circular and
	 * progress_horizontal between them are literals. Only the middle two can be switch case
	 * labels.
	 */
	public static final int progress_bar;
	public static final int progress_circular = 2131296639;
	public static final int progress_horizontal = 2131296640;
	public static final int progress_label;
	public static final int radio = 2131296645;
	/**
	 * recordButton and redoButton are both blank finals, assigned second and third in the static
	 * block.
	 */
	public static final int recordButton;
	public static final int redoButton;
	public static final int right = 2131296652;
	public static final int right_icon = 2131296653;
	public static final int right_side = 2131296654;
	public static final int ringtoneEditButton = 2131296655;
	public static final int row_duration = 2131296659;
	public static final int save_image_matrix = 2131296660;
	public static final int save_non_transition_alpha = 2131296661;
	public static final int save_scale_type = 2131296662;
	public static final int screen = 2131296665;
	public static final int scrollIndicatorDown = 2131296667;
	public static final int scrollIndicatorUp = 2131296668;
	public static final int scrollView = 2131296669;
	public static final int scrollable = 2131296672;
	public static final int search_badge = 2131296673;
	public static final int search_bar = 2131296674;
	public static final int search_button = 2131296675;
	public static final int search_close_btn = 2131296676;
	public static final int search_edit_frame = 2131296677;
	public static final int search_go_btn = 2131296678;
	public static final int search_mag_icon = 2131296679;
	public static final int search_plate = 2131296680;
	public static final int search_src_text = 2131296681;
	public static final int search_voice_btn = 2131296682;
	public static final int select_all = 2131296686;
	public static final int select_dialog_listview = 2131296688;
	/**
	 * sendFeedbackButton is the first field the static block assigns, though it is declared well
	 * after appinstall_app_icon. Java requires each blank final to be assigned exactly once, not
	 * in declaration order.
	 */
	public static final int sendFeedbackButton;
	public static final int shareButton = 2131296693;
	public static final int shortcut = 2131296694;
	public static final int showCustom = 2131296695;
	public static final int showHome = 2131296696;
	public static final int showTitle = 2131296697;
	public static final int smallLabel = 2131296706;
	public static final int snackbar_action = 2131296707;
	public static final int snackbar_text = 2131296708;
	public static final int sort = 2131296710;
	public static final int spacer = 2131296719;
	public static final int split_action_bar = 2131296722;
	public static final int src_atop = 2131296725;
	public static final int src_in = 2131296726;
	public static final int src_over = 2131296727;
	public static final int standard = 2131296728;
	public static final int start = 2131296729;
	/**
	 * statusText is a blank final, so reading it triggers class initialization if that has not
	 * happened yet.
	 */
	public static final int statusText;
	public static final int status_bar_latest_event_content = 2131296731;
	public static final int submenuarrow = 2131296732;
	public static final int submit_area = 2131296733;
	public static final int tabMode = 2131296736;
	public static final int tag_transition_group = 2131296738;
	public static final int text = 2131296739;
	public static final int text2 = 2131296740;
	public static final int textSpacerNoButtons = 2131296741;
	public static final int textSpacerNoTitle = 2131296742;
	public static final int text_input_password_toggle = 2131296743;
	public static final int textinput_counter = 2131296744;
	public static final int textinput_error = 2131296745;
	public static final int thumbnail = 2131296746;
	/**
	 * time and time_current are blank finals, so unlike title nearby they are read from this class
	 * at run time.
	 */
	public static final int time;
	public static final int time_current;
	public static final int title = 2131296749;
	public static final int titleDividerNoCustom = 2131296750;
	public static final int title_template = 2131296755;
	public static final int top = 2131296757;
	public static final int topPanel = 2131296758;
	public static final int touch_outside = 2131296759;
	public static final int transition_current_scene = 2131296765;
	public static final int transition_layout_save = 2131296766;
	public static final int transition_position = 2131296767;
	public static final int transition_scene_layoutid_cache = 2131296768;
	public static final int transition_transform = 2131296769;
	/**
	 * uniform jumps to 2131296787 from transition_transform at 2131296769, a gap of 18.
	 */
	public static final int uniform = 2131296787;
	public static final int up = 2131296788;
	public static final int useLogo = 2131296789;
	public static final int vertical = 2131296790;
	public static final int view_offset_helper = 2131296796;
	public static final int visible = 2131296797;
	public static final int wide = 2131296798;
	public static final int withText = 2131296799;
	/**
	 * wrap_content has the largest literal value in the class, 2131296801, since the literals rise
	 * with name order.
	 */
	public static final int wrap_content = 2131296801;

	static {
		// This block runs once, when the class is initialized. Reading a literal field such as ok
		// does not cause that, but reading any field assigned here does. Each line copies the
		// same-named R.id field. Leaving out the line for a blank final, or assigning one twice,
		// stops the class from compiling.
		sendFeedbackButton = R.id.sendFeedbackButton;
		recordButton = R.id.recordButton;
		redoButton = R.id.redoButton;
		commandText = R.id.commandText;
		info_text = R.id.info_text;
		statusText = R.id.statusText;
		time = R.id.time;
		time_current = R.id.time_current;
		progress_bar = R.id.progress_bar;
		progress_label = R.id.progress_label;
		mediacontroller_progress = R.id.mediacontroller_progress;
		callRadioButton = R.id.callRadioButton;
		dialNanpRadioButton = R.id.dialNanpRadioButton;
		dialPairsRadioButton = R.id.dialPairsRadioButton;
		codec8KHzRadioButton = R.id.codec8KHzRadioButton;
		codec11KHzRadioButton = R.id.codec11KHzRadioButton;

		// google_play_icon is assigned alone between the first sixteen assignments and the two ad
		// groups. Order has no effect, because no assignment reads a field of this class.
		google_play_icon = R.id.google_play_icon;

		// These nine appinstall_ assignments match the nine blank appinstall_ declarations one for
		// one.
		appinstall_app_icon = R.id.appinstall_app_icon;
		appinstall_body = R.id.appinstall_body;
		appinstall_call_to_action = R.id.appinstall_call_to_action;
		appinstall_headline = R.id.appinstall_headline;
		appinstall_image = R.id.appinstall_image;
		appinstall_media = R.id.appinstall_media;
		appinstall_price = R.id.appinstall_price;
		appinstall_stars = R.id.appinstall_stars;
		appinstall_store = R.id.appinstall_store;

		// These seven contentad_ assignments finish the block and bring the total to 33, one for
		// each blank final declared above.
		contentad_advertiser = R.id.contentad_advertiser;
		contentad_body = R.id.contentad_body;
		contentad_call_to_action = R.id.contentad_call_to_action;
		contentad_headline = R.id.contentad_headline;
		contentad_image = R.id.contentad_image;
		contentad_logo = R.id.contentad_logo;
		contentad_media = R.id.contentad_media;
	}
}
