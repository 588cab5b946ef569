/*
 * Holds a flat table of named int identifiers, one public static final int per name, with no
 * methods. Most entries get their value in the declaration, which makes them compile-time
 * constants. A smaller set is declared blank and assigned in the static initializer at the end, so
 * those values are fixed only when the class is initialized. The numbers rise in step with the
 * names in ASCII order, and the blank entries fill the holes left between their inline neighbours.
 */
package com.media;

/**
 * Being final, the class cannot be subclassed. It still has Java's implicit public no-argument
 * constructor because none is declared, but every field is static, so readers never need an
 * instance.
 */
public final class StringResources {


    /**
     * An inline value like this one is a constant variable. javac copies the number into every
     * class that reads it, so changing it here does not reach readers that were already compiled
     * until they are rebuilt. Such fields may also serve as switch case labels.
     */
    public static final int ABOUT = 2131755008;
    public static final int ADD_MUSIC = 2131755009;
    public static final int ADD_MUSIC_PROGRESS = 2131755010;
    public static final int ADD_TEXT = 2131755011;
    public static final int ADJUST_AUDIO_VOLUME = 2131755012;
    public static final int AFTER = 2131755013;
    /**
     * A blank static final is not a constant variable. Readers fetch it at run time, which first
     * triggers initialization of this class, and it cannot be used as a case label or inside
     * another constant expression. The static block must assign it exactly once, or compilation
     * fails. Its value 2131755014 fills the hole between AFTER at 2131755013 and the next entry.
     */
    public static final int ALARM;
    /**
     * Order follows ASCII. ALARM is 2131755014, ALARMTONE_MAKE_DEFAULT_QUESTION is 2131755015 and
     * ALARM_TONES is 2131755016, because 'T' (0x54) sorts below '_' (0x5F).
     */
    public static final int ALARMTONE_MAKE_DEFAULT_QUESTION;
    public static final int ALARM_TONES = 2131755016;
    public static final int ALBUM = 2131755017;
    public static final int ALBUMS = 2131755018;
    public static final int APPLY = 2131755019;
    public static final int ARTIST = 2131755020;
    public static final int ARTISTS = 2131755021;
    public static final int ASSIGN_TO_CONTACT = 2131755022;
    public static final int AUDIO = 2131755023;
    /**
     * The numbers 2131755024 through 2131755030 belong to no field here, so the sequence has
     * holes. Adding an offset to a neighbouring field to reach another name can land on an
     * unassigned number.
     */
    public static final int BEFORE = 2131755031;
    public static final int BRIGHTNESS = 2131755032;
    public static final int BYDATE = 2131755033;
    public static final int BYDURATION = 2131755034;
    public static final int BYNAME = 2131755035;
    public static final int BYSIZE = 2131755036;
    /**
     * CANCEL is assigned 2131755037 in the static block, between BYSIZE at 2131755036 and
     * CANNOT_LOAD_VIDEO at 2131755039. The number 2131755038 belongs to no field.
     */
    public static final int CANCEL;
    public static final int CANNOT_LOAD_VIDEO = 2131755039;
    public static final int CANNOT_SAVE_FILE = 2131755040;
    public static final int CANNOT_UNDO_THIS_OPERATION = 2131755041;
    public static final int CHANGE_LOG = 2131755042;
    public static final int CHOOSE_IMAGE = 2131755043;
    public static final int CHOOSE_VIDEO_FILE = 2131755044;
    public static final int COLOR = 2131755045;
    /**
     * COMPLETED gets 2131755047 later, between COLOR at 2131755045 and CONFIRM_LEAVE_TEXT at
     * 2131755048. The number 2131755046 is unassigned.
     */
    public static final int COMPLETED;
    public static final int CONFIRM_LEAVE_TEXT = 2131755048;
    public static final int CONFIRM_LEAVE_TITLE = 2131755049;
    /**
     * These three blank entries take the consecutive values 2131755050 to 2131755052, right before
     * CONTACT_DEVELOPER at 2131755053. "CONTACTS" sorts ahead of "CONTACT_" because 'S' is below
     * '_'.
     */
    public static final int CONTACTS_PERMISSIONS_NOT_GRANTED;
    public static final int CONTACTS_PERMISSION_GRANTED;
    public static final int CONTACTS_PERMISSION_RATIONALE;
    public static final int CONTACT_DEVELOPER = 2131755053;
    public static final int CONTINUE = 2131755054;
    public static final int CONTRAST = 2131755055;
    public static final int CONVERTING = 2131755056;
    public static final int CONVERTING_TO_AUDIO_PROGRESS_MSG = 2131755057;
    public static final int CONVERT_TO_AUDIO = 2131755058;
    public static final int CONVERT_TO_AUDIO_SHORT = 2131755059;
    public static final int CROP = 2131755060;
    /**
     * DELETE gets 2131755061, which slots between CROP at 2131755060 and DELETE_ORIGINAL_VIDEO at
     * 2131755062.
     */
    public static final int DELETE;
    public static final int DELETE_ORIGINAL_VIDEO = 2131755062;
    public static final int DELETE_SELECTED_VIDEOS = 2131755063;
    public static final int DELETE_VIDEO_TITLE = 2131755064;
    public static final int DURATION_FORMAT = 2131755065;
    public static final int ECHO = 2131755066;
    public static final int EDIT = 2131755067;
    public static final int EFFECTS = 2131755068;
    public static final int EXIT_MSG = 2131755069;
    public static final int FADING_EFFECT = 2131755070;
    public static final int FAILURE_MESSAGE = 2131755071;
    public static final int FAST = 2131755072;
    public static final int FEEDBACK = 2131755073;
    public static final int FILE_NAME = 2131755075;
    public static final int FILTER = 2131755076;
    public static final int FLICKERING = 2131755077;
    public static final int FLIP_HORIZONTAL = 2131755078;
    public static final int FLIP_VERTICAL = 2131755079;
    public static final int FOLDER_VIEW = 2131755080;
    public static final int FOLLOW_US_ON_TWITTER = 2131755081;
    public static final int FONT = 2131755082;
    public static final int FORMAT = 2131755083;
    public static final int FRAME_GRAB_MESSAGE = 2131755084;
    public static final int FREE = 2131755085;
    public static final int FREE_VERSION_LIMITATION_ADD_MUSIC = 2131755086;
    public static final int FREE_VERSION_LIMITATION_JOIN = 2131755087;
    public static final int GRAB_FRAME = 2131755088;
    public static final int GRAB_FRAME_SHORT = 2131755089;
    public static final int GRID_VIEW = 2131755090;
    public static final int HELLO = 2131755091;
    public static final int HELP = 2131755092;
    public static final int HIGH = 2131755093;
    public static final int HOME = 2131755094;
    public static final int HOME_APP_STORE = 2131755095;
    public static final int IMAGE_DELETE_CONFIRMATION = 2131755096;
    public static final int INFO = 2131755097;
    public static final int INTENSITY = 2131755098;
    public static final int LIKE_US_ON_FACEBOOK = 2131755099;
    public static final int LIST_VIEW = 2131755100;
    /**
     * LOCALIZATION and LOCALIZATION_HELP_EMAIL_CONTENT get 2131755101 and 2131755102 in the static
     * block, just before the inline LOCALIZATION_SETTINGS_SUMMARY at 2131755103.
     */
    public static final int LOCALIZATION;
    public static final int LOCALIZATION_HELP_EMAIL_CONTENT;
    public static final int LOCALIZATION_SETTINGS_SUMMARY = 2131755103;
    public static final int LOOP = 2131755104;
    public static final int LOW = 2131755105;
    public static final int MEDIUM = 2131755106;
    public static final int MERGE = 2131755107;
    public static final int MERGE_PROGRESS_MSG = 2131755108;
    public static final int MOVE_TO_SD_CARD = 2131755109;
    public static final int MUSIC = 2131755110;
    public static final int MUSIC_PICKER_TITLE = 2131755111;
    public static final int MUSIC_SOUND_LEVEL = 2131755112;
    /**
     * The blank entries NO (2131755113), NOTIFICATION_TONE (2131755114) and
     * NOTIFICATION_TONE_MAKE_DEFAULT_QUESTION (2131755116) interleave with the inline
     * NOTIFICATION_TONES at 2131755115. That order holds because 'S' sorts below '_'.
     */
    public static final int NO;
    public static final int NOTIFICATION_TONE;
    public static final int NOTIFICATION_TONES = 2131755115;
    public static final int NOTIFICATION_TONE_MAKE_DEFAULT_QUESTION;
    public static final int NOT_ORIGINAL_COPY_TITLE = 2131755117;
    public static final int NOT_ORIGINAL_COPY_WARNING_MSG = 2131755118;
    public static final int NO_EFFECT_SELECTED = 2131755119;
    public static final int NO_ENOUGH_SPACE = 2131755120;
    public static final int NO_MUSIC_SELECTED = 2131755121;
    public static final int NO_THANKS = 2131755122;
    /**
     * OK gets 2131755123 from the static block, between NO_THANKS at 2131755122 and OPTIONS at
     * 2131755124.
     */
    public static final int OK;
    public static final int OPTIONS = 2131755124;
    public static final int ORIGINAL_FORMAT = 2131755125;
    public static final int OVERWRITE_FAILURE = 2131755126;
    public static final int OVERWRITE_ORIGINAL = 2131755127;
    /**
     * These three consecutive blank entries receive 2131755128 to 2131755130. PHOTOS continues at
     * 2131755131.
     */
    public static final int PERMISSIONS_NOT_GRANTED;
    public static final int PERMISSION_AVAILABLE_STORAGE;
    public static final int PERMISSION_STORAGE_RATIONALE;
    public static final int PHOTOS = 2131755131;
    public static final int PLAYBACK = 2131755132;
    public static final int PLAYBACK_SPEED = 2131755133;
    public static final int POPULAR_APPS_GAMES = 2131755134;
    public static final int PREPARING = 2131755135;
    public static final int PREVIEW = 2131755136;
    public static final int PRIVACY_POLICY = 2131755137;
    public static final int QUALITY = 2131755138;
    public static final int QUICK_ROTATE_DO_NOT_SHOW_WARNING = 2131755139;
    public static final int QUICK_ROTATE_WARNING = 2131755140;
    public static final int RATE_US = 2131755141;
    public static final int RATING_BAR_NOT_REALLY = 2131755142;
    public static final int RATING_BAR_NO_THANKS = 2131755143;
    public static final int RATING_BAR_OK_SURE = 2131755144;
    public static final int RATING_BAR_QUESTION_ENJOYING = 2131755145;
    public static final int RATING_BAR_QUESTION_FEEDBACK = 2131755146;
    public static final int RATING_BAR_QUESTION_RATING = 2131755147;
    public static final int RECORD_NEW_AUDIO = 2131755148;
    public static final int RECYCLE_BIN = 2131755149;
    /**
     * REFRESH gets 2131755150, one above RECYCLE_BIN. REMOVE then sits at 2131755152, so
     * 2131755151 belongs to no field.
     */
    public static final int REFRESH;
    public static final int REMOVE = 2131755152;
    public static final int REMOVE_ADS = 2131755153;
    public static final int REMOVE_ALL = 2131755154;
    public static final int REMOVE_WATERMARK_TEXT = 2131755155;
    public static final int REMOVE_WATERMARK_TITLE = 2131755156;
    public static final int RENAME = 2131755157;
    public static final int REPORT_PROBLEM = 2131755158;
    public static final int RESTORE = 2131755159;
    public static final int REVERSE = 2131755160;
    /**
     * RINGTONE (2131755161) and RINGTONE_MAKE_DEFAULT_QUESTION (2131755163) are assigned in the
     * static block around the inline RINGTONES at 2131755162, the same pattern as the
     * notification-tone entries.
     */
    public static final int RINGTONE;
    public static final int RINGTONES = 2131755162;
    public static final int RINGTONE_MAKE_DEFAULT_QUESTION;
    public static final int ROTATE = 2131755164;
    public static final int ROTATE_180 = 2131755165;
    public static final int ROTATE_90_CCW = 2131755166;
    public static final int ROTATE_90_CW = 2131755167;
    public static final int ROTATE_PROGRESS_MSG = 2131755168;
    public static final int ROTATION_TYPE_QUICK = 2131755169;
    public static final int ROTATION_TYPE_SELECTION_TITLE = 2131755170;
    public static final int ROTATION_TYPE_TRUE = 2131755171;
    public static final int SATURATION = 2131755172;
    public static final int SAVE = 2131755173;
    public static final int SAVED_SUCCESSFULLY = 2131755174;
    public static final int SAVE_ALL = 2131755175;
    public static final int SAVE_AS_NEW = 2131755176;
    public static final int SAVE_AUDIO_FILE_AS = 2131755177;
    public static final int SAVING_OPTIONS = 2131755178;
    public static final int SAVING_PROGRESS_MSG = 2131755179;
    public static final int SEARCH = 2131755180;
    public static final int SECONDS = 2131755181;
    public static final int SELECTED_IMAGES_DELETE_CONFIRMATION = 2131755182;
    public static final int SELECT_VIDEO_RESOLUTION = 2131755183;
    public static final int SETTINGS = 2131755184;
    public static final int SETTINGS_CATEGORY_APP_SETTINGS = 2131755185;
    public static final int SETTINGS_CATEGORY_FOLLOW_US = 2131755186;
    public static final int SETTINGS_CATEGORY_OTHER = 2131755187;
    public static final int SET_AS_WALLPAPER = 2131755188;
    public static final int SET_AS_WALLPAPER_CONFIRMATION = 2131755189;
    public static final int SHARE = 2131755190;
    public static final int SHARE_ANDROVID = 2131755191;
    public static final int SHARE_ANDROVID_TEXT = 2131755192;
    public static final int SHARE_ANDROVID_TEXT_PRO = 2131755193;
    public static final int SHOOT_NEW_VIDEO = 2131755194;
    public static final int SHOW = 2131755195;
    public static final int SLIDESHOW_TRIAL_MESSAGE = 2131755196;
    public static final int SLIDE_DURATION = 2131755197;
    public static final int SLIDE_SHOW = 2131755198;
    public static final int SLOW = 2131755199;
    public static final int SORTBY = 2131755200;
    public static final int SORTING_ORDER = 2131755201;
    public static final int SORT_ORDER_ASCENDING = 2131755202;
    public static final int SORT_ORDER_DESCENDING = 2131755203;
    public static final int SPLIT = 2131755204;
    public static final int STRENGTH = 2131755205;
    public static final int TAGS = 2131755206;
    public static final int TEMPO = 2131755207;
    public static final int TEXT = 2131755208;
    public static final int TIME_INTERVAL_SELECTION = 2131755209;
    public static final int TITLE = 2131755210;
    public static final int TOOLBOX = 2131755211;
    public static final int TOTAL_DURATION = 2131755212;
    public static final int TRANSCODE = 2131755213;
    public static final int TRIM_IN_MENU_SELECTION = 2131755214;
    public static final int TRIM_OPTIONS = 2131755215;
    public static final int TRIM_OUT = 2131755216;
    public static final int TRIM_OUT_MENU_SELECTION = 2131755217;
    public static final int TRIM_PROGRESS = 2131755218;
    public static final int UNDO = 2131755219;
    /**
     * Entries sharing this prefix form one unbroken run of thirteen values, from 2131755220 to
     * 2131755232, ordered by the rest of the name.
     */
    public static final int VD_AUDIO_BIT_RATE = 2131755220;
    public static final int VD_AUDIO_CHANNEL_LAYOUT = 2131755221;
    public static final int VD_AUDIO_CODEC = 2131755222;
    public static final int VD_AUDIO_SAMPLE_RATE = 2131755223;
    public static final int VD_DISPLAY_ASPECT_RATIO = 2131755224;
    public static final int VD_DURATION = 2131755225;
    public static final int VD_FILE_PATH = 2131755226;
    public static final int VD_FILE_RESOLUTION = 2131755227;
    public static final int VD_FILE_SIZE = 2131755228;
    public static final int VD_PIXEL_FORMAT = 2131755229;
    public static final int VD_VIDEO_BIT_RATE = 2131755230;
    public static final int VD_VIDEO_CODEC = 2131755231;
    public static final int VD_VIDEO_FRAME_RATE = 2131755232;
    public static final int VIDEOS = 2131755233;
    public static final int VIDEOS_RESTORED = 2131755234;
    public static final int VIDEOS_SENT_TO_RECYCLE_BIN = 2131755235;
    public static final int VIDEO_DELETED = 2131755236;
    public static final int VIDEO_DETAILS = 2131755237;
    public static final int VIDEO_NOT_CONTAIN_AUDIO = 2131755238;
    public static final int VIDEO_NOT_SUPPORTED = 2131755239;
    public static final int VIDEO_RESTORED = 2131755240;
    public static final int VIDEO_SENT_TO_RECYCLE_BIN = 2131755241;
    public static final int VIDEO_SOUND_LEVEL = 2131755242;
    public static final int VOLUME = 2131755243;
    public static final int WARNING = 2131755244;
    public static final int WIDTH = 2131755245;
    /**
     * YES, at 2131755246, is the last upper-case entry. The lower-case names start right after at
     * 2131755247, since ASCII places every upper-case letter below every lower-case one.
     */
    public static final int YES;
    /**
     * The ascending rule carries on through the lower-case names. For example, "abc_" sorts before
     * "albumsongseparator" because 'b' is below 'l'.
     */
    public static final int abc_action_bar_home_description = 2131755247;
    public static final int abc_action_bar_up_description = 2131755248;
    public static final int abc_action_menu_overflow_description = 2131755249;
    public static final int abc_action_mode_done = 2131755250;
    public static final int abc_activity_chooser_view_see_all = 2131755251;
    public static final int abc_activitychooserview_choose_application = 2131755252;
    public static final int abc_capital_off = 2131755253;
    public static final int abc_capital_on = 2131755254;
    public static final int abc_font_family_body_1_material = 2131755255;
    public static final int abc_font_family_body_2_material = 2131755256;
    public static final int abc_font_family_button_material = 2131755257;
    public static final int abc_font_family_caption_material = 2131755258;
    public static final int abc_font_family_display_1_material = 2131755259;
    public static final int abc_font_family_display_2_material = 2131755260;
    public static final int abc_font_family_display_3_material = 2131755261;
    public static final int abc_font_family_display_4_material = 2131755262;
    public static final int abc_font_family_headline_material = 2131755263;
    public static final int abc_font_family_menu_material = 2131755264;
    public static final int abc_font_family_subhead_material = 2131755265;
    public static final int abc_font_family_title_material = 2131755266;
    public static final int abc_search_hint = 2131755267;
    public static final int abc_searchview_description_clear = 2131755268;
    public static final int abc_searchview_description_query = 2131755269;
    public static final int abc_searchview_description_search = 2131755270;
    public static final int abc_searchview_description_submit = 2131755271;
    public static final int abc_searchview_description_voice = 2131755272;
    public static final int abc_shareactionprovider_share_with = 2131755273;
    public static final int abc_shareactionprovider_share_with_application = 2131755274;
    public static final int abc_toolbar_collapse_description = 2131755275;
    /**
     * albumsongseparator gets 2131755286. The numbers 2131755276 to 2131755285 lie between it and
     * abc_toolbar_collapse_description and belong to no field.
     */
    public static final int albumsongseparator;
    public static final int app_name = 2131755287;
    public static final int appbar_scrolling_view_behavior = 2131755288;
    public static final int bottom_sheet_behavior = 2131755290;
    public static final int callRadioButton = 2131755291;
    public static final int character_counter_pattern = 2131755292;
    /**
     * This prefix run starts at 2131755294. The number 2131755293 between it and
     * character_counter_pattern is unassigned.
     */
    public static final int common_google_play_services_enable_button = 2131755294;
    public static final int common_google_play_services_enable_text = 2131755295;
    public static final int common_google_play_services_enable_title = 2131755296;
    public static final int common_google_play_services_install_button = 2131755297;
    public static final int common_google_play_services_install_text = 2131755298;
    public static final int common_google_play_services_install_title = 2131755299;
    public static final int common_google_play_services_notification_channel_name = 2131755300;
    public static final int common_google_play_services_notification_ticker = 2131755301;
    public static final int common_google_play_services_unknown_issue = 2131755302;
    public static final int common_google_play_services_unsupported_text = 2131755303;
    public static final int common_google_play_services_update_button = 2131755304;
    public static final int common_google_play_services_update_text = 2131755305;
    public static final int common_google_play_services_update_title = 2131755306;
    public static final int common_google_play_services_updating_text = 2131755307;
    public static final int common_google_play_services_wear_update_text = 2131755308;
    public static final int common_open_on_phone = 2131755309;
    public static final int common_signin_button_text = 2131755310;
    public static final int common_signin_button_text_long = 2131755311;
    /**
     * The four blank entries from database_proc to db_error_retrying take the consecutive values
     * 2131755318 to 2131755321. delete_proc jumps ahead to 2131755329.
     */
    public static final int database_proc;
    public static final int db_error_failure;
    public static final int db_error_recovered;
    public static final int db_error_retrying;
    public static final int delete_proc;
    public static final int dialNanpRadioButton = 2131755331;
    public static final int dialPairsRadioButton = 2131755332;
    public static final int efp__action_deselect = 2131755333;
    public static final int efp__action_grid = 2131755334;
    public static final int efp__action_invert_selection = 2131755335;
    public static final int efp__action_list = 2131755336;
    public static final int efp__action_select_all = 2131755337;
    public static final int efp__app_name = 2131755338;
    public static final int efp__empty_directory = 2131755339;
    public static final int efp__folder_already_exists = 2131755340;
    public static final int efp__folder_created = 2131755341;
    public static final int efp__folder_name_hint = 2131755342;
    public static final int efp__folder_not_created = 2131755343;
    public static final int efp__new_folder = 2131755344;
    public static final int efp__sort = 2131755345;
    public static final int fcm_fallback_notification_channel_label = 2131755356;
    /**
     * final_proc is assigned 2131755357, one above fcm_fallback_notification_channel_label,
     * because "fc" sorts before "fi".
     */
    public static final int final_proc;
    public static final int hint_album_artist = 2131755364;
    public static final int hint_artist = 2131755365;
    public static final int hint_changed_suffix = 2131755366;
    public static final int hint_comment = 2131755367;
    public static final int hint_composer = 2131755368;
    public static final int hint_disc = 2131755369;
    public static final int hint_genre = 2131755370;
    public static final int hint_lyrics = 2131755371;
    public static final int hint_track = 2131755372;
    public static final int hint_year = 2131755373;
    public static final int lib_name = 2131755374;
    public static final int make_default_alarm = 2131755419;
    /**
     * Inline and blank entries alternate in this group. make_default_alarm is 2131755419 inline,
     * its two messages are 2131755420 and 2131755421 from the static block,
     * make_default_notification is 2131755422, its message is 2131755423, and the ringtone trio
     * runs from 2131755424 to 2131755426.
     */
    public static final int make_default_alarm_failure_message;
    public static final int make_default_alarm_success_message;
    public static final int make_default_notification = 2131755422;
    public static final int make_default_notification_success_message;
    public static final int make_default_ringtone = 2131755424;
    public static final int make_default_ringtone_failure_message;
    public static final int make_default_ringtone_success_message;
    public static final int md_back_label = 2131755429;
    public static final int md_cancel_label = 2131755430;
    public static final int md_choose_label = 2131755431;
    public static final int md_custom_label = 2131755432;
    public static final int md_done_label = 2131755433;
    public static final int md_error_label = 2131755434;
    public static final int md_presets_label = 2131755435;
    public static final int md_storage_perm_error = 2131755436;
    public static final int new_folder = 2131755438;
    /**
     * onesong gets 2131755440 from the static block. new_folder sits at 2131755438, so 2131755439
     * belongs to no field.
     */
    public static final int onesong;
    public static final int password_toggle_content_description = 2131755441;
    /**
     * path_label gets 2131755442, between password_toggle_content_description and
     * path_password_eye, because "path_l" sorts below "path_p".
     */
    public static final int path_label;
    public static final int path_password_eye = 2131755443;
    public static final int path_password_eye_mask_strike_through = 2131755444;
    public static final int path_password_eye_mask_visible = 2131755445;
    public static final int path_password_strike_through = 2131755446;
    /**
     * The five blank progress entries take the consecutive values 2131755450 to 2131755454,
     * ordered by the word after "progress_".
     */
    public static final int progress_completed_label;
    public static final int progress_database_label;
    public static final int progress_error_bad_path_label;
    public static final int progress_filelist_label;
    public static final int progress_unstarted_label;
    public static final int recordButton = 2131755456;
    public static final int redoButton = 2131755457;
    /**
     * These seven fields run from 2131755458 to 2131755464 in digit order. Digits sort below
     * letters, so the run ends before search_menu_title at 2131755465.
     */
    public static final int s1 = 2131755458;
    public static final int s2 = 2131755459;
    public static final int s3 = 2131755460;
    public static final int s4 = 2131755461;
    public static final int s5 = 2131755462;
    public static final int s6 = 2131755463;
    public static final int s7 = 2131755464;
    public static final int search_menu_title = 2131755465;
    /**
     * skipping_folder_label gets 2131755466 in the static block, between search_menu_title and
     * speechrecorderlabel.
     */
    public static final int skipping_folder_label;
    public static final int speechrecorderlabel = 2131755467;
    /**
     * The highest value in the table is 2131755468. A name added after it in sort order would need
     * a larger number to keep the rising order.
     */
    public static final int status_bar_notification_info_overflow = 2131755468;

    static {
        // The static block runs once, top to bottom, during class initialization, before any
        // reader sees these fields. Only code that reaches a field through a circular
        // initialization path before this point could observe the default value 0. Each blank
        // field above is assigned here exactly once; adding a second assignment or dropping one
        // fails compilation.
        ALARM = 2131755014;
        ALARMTONE_MAKE_DEFAULT_QUESTION = 2131755015;
        CANCEL = 2131755037;
        COMPLETED = 2131755047;
        CONTACTS_PERMISSIONS_NOT_GRANTED = 2131755050;
        CONTACTS_PERMISSION_GRANTED = 2131755051;
        CONTACTS_PERMISSION_RATIONALE = 2131755052;
        DELETE = 2131755061;
        LOCALIZATION = 2131755101;
        LOCALIZATION_HELP_EMAIL_CONTENT = 2131755102;
        NO = 2131755113;
        NOTIFICATION_TONE = 2131755114;
        NOTIFICATION_TONE_MAKE_DEFAULT_QUESTION = 2131755116;
        OK = 2131755123;
        PERMISSIONS_NOT_GRANTED = 2131755128;
        PERMISSION_AVAILABLE_STORAGE = 2131755129;
        PERMISSION_STORAGE_RATIONALE = 2131755130;
        REFRESH = 2131755150;
        RINGTONE = 2131755161;
        RINGTONE_MAKE_DEFAULT_QUESTION = 2131755163;
        YES = 2131755246;
        // Assignments here follow the declaration order of the blank fields, upper-case names
        // first and then lower-case ones. The order of the lines does not change the results,
        // since no line reads another field.
        albumsongseparator = 2131755286;
        database_proc = 2131755318;
        db_error_failure = 2131755319;
        db_error_recovered = 2131755320;
        db_error_retrying = 2131755321;
        delete_proc = 2131755329;
        final_proc = 2131755357;
        make_default_alarm_failure_message = 2131755420;
        make_default_alarm_success_message = 2131755421;
        make_default_notification_success_message = 2131755423;
        make_default_ringtone_failure_message = 2131755425;
        make_default_ringtone_success_message = 2131755426;
        onesong = 2131755440;
        path_label = 2131755442;
        progress_completed_label = 2131755450;
        progress_database_label = 2131755451;
        progress_error_bad_path_label = 2131755452;
        progress_filelist_label = 2131755453;
        progress_unstarted_label = 2131755454;
        // This final assignment completes the blank fields, so the whole table holds its values
        // once initialization returns.
        skipping_folder_label = 2131755466;
    }
}
