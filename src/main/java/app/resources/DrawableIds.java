/*
 * Holds integer identifiers for drawable resources as static fields on a class that cannot be
 * instantiated, so callers read them by name, for example DrawableIds.abc_btn_check_material. The
 * fields are plain static ints, not final, so each read goes to the field at run time instead of
 * being folded into the calling code by the compiler. Any code can also reassign a value, and
 * every later reader then sees the new number. The values rise by one per line within each run,
 * with jumps between the abc_ run, the btn_ run and the last three entries.
 */
package app.resources;

/**
 * Declared final and given only a private constructor, so the type serves purely as a namespace
 * for the identifier fields and cannot be subclassed or instantiated.
 */
public final class DrawableIds {
  /**
   * Because these fields are not compile-time constants, they cannot be used as case labels in a
   * switch statement, so callers must compare them with if or else chains instead. This line
   * starts a consecutive run: each following abc_ entry is exactly one greater than the one
   * before, ending at 2131231117 on the abc_textfield_search_material line.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131231040;
  public static int abc_action_bar_item_background_material = 2131231041;
  public static int abc_btn_borderless_material = 2131231042;
  public static int abc_btn_check_material = 2131231043;
  public static int abc_btn_check_material_anim = 2131231044;
  public static int abc_btn_check_to_on_mtrl_000 = 2131231045;
  public static int abc_btn_check_to_on_mtrl_015 = 2131231046;
  public static int abc_btn_colored_material = 2131231047;
  public static int abc_btn_default_mtrl_shape = 2131231048;
  public static int abc_btn_radio_material = 2131231049;
  public static int abc_btn_radio_material_anim = 2131231050;
  public static int abc_btn_radio_to_on_mtrl_000 = 2131231051;
  public static int abc_btn_radio_to_on_mtrl_015 = 2131231052;
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131231053;
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131231054;
  public static int abc_cab_background_internal_bg = 2131231055;
  public static int abc_cab_background_top_material = 2131231056;
  public static int abc_cab_background_top_mtrl_alpha = 2131231057;
  public static int abc_control_background_material = 2131231058;
  public static int abc_dialog_material_background = 2131231059;
  public static int abc_edit_text_material = 2131231060;
  public static int abc_ic_ab_back_material = 2131231061;
  public static int abc_ic_arrow_drop_right_black_24dp = 2131231062;
  public static int abc_ic_clear_material = 2131231063;
  public static int abc_ic_commit_search_api_mtrl_alpha = 2131231064;
  public static int abc_ic_go_search_api_material = 2131231065;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131231066;
  public static int abc_ic_menu_cut_mtrl_alpha = 2131231067;
  public static int abc_ic_menu_overflow_material = 2131231068;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131231069;
  public static int abc_ic_menu_selectall_mtrl_alpha = 2131231070;
  public static int abc_ic_menu_share_mtrl_alpha = 2131231071;
  public static int abc_ic_search_api_material = 2131231072;
  public static int abc_ic_voice_search_api_material = 2131231073;
  public static int abc_item_background_holo_dark = 2131231074;
  public static int abc_item_background_holo_light = 2131231075;
  public static int abc_list_divider_material = 2131231076;
  public static int abc_list_divider_mtrl_alpha = 2131231077;
  public static int abc_list_focused_holo = 2131231078;
  public static int abc_list_longpressed_holo = 2131231079;
  public static int abc_list_pressed_holo_dark = 2131231080;
  public static int abc_list_pressed_holo_light = 2131231081;
  public static int abc_list_selector_background_transition_holo_dark = 2131231082;
  public static int abc_list_selector_background_transition_holo_light = 2131231083;
  public static int abc_list_selector_disabled_holo_dark = 2131231084;
  public static int abc_list_selector_disabled_holo_light = 2131231085;
  public static int abc_list_selector_holo_dark = 2131231086;
  public static int abc_list_selector_holo_light = 2131231087;
  public static int abc_menu_hardkey_panel_mtrl_mult = 2131231088;
  public static int abc_popup_background_mtrl_mult = 2131231089;
  public static int abc_ratingbar_indicator_material = 2131231090;
  public static int abc_ratingbar_material = 2131231091;
  public static int abc_ratingbar_small_material = 2131231092;
  public static int abc_scrubber_control_off_mtrl_alpha = 2131231093;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231094;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231095;
  public static int abc_scrubber_primary_mtrl_alpha = 2131231096;
  public static int abc_scrubber_track_mtrl_alpha = 2131231097;
  public static int abc_seekbar_thumb_material = 2131231098;
  public static int abc_seekbar_tick_mark_material = 2131231099;
  public static int abc_seekbar_track_material = 2131231100;
  public static int abc_spinner_mtrl_am_alpha = 2131231101;
  public static int abc_spinner_textfield_background_material = 2131231102;
  public static int abc_star_black_48dp = 2131231103;
  public static int abc_star_half_black_48dp = 2131231104;
  public static int abc_switch_thumb_material = 2131231105;
  public static int abc_switch_track_mtrl_alpha = 2131231106;
  public static int abc_tab_indicator_material = 2131231107;
  public static int abc_tab_indicator_mtrl_alpha = 2131231108;
  public static int abc_text_cursor_material = 2131231109;
  public static int abc_text_select_handle_left_mtrl = 2131231110;
  public static int abc_text_select_handle_middle_mtrl = 2131231111;
  public static int abc_text_select_handle_right_mtrl = 2131231112;
  public static int abc_textfield_activated_mtrl_alpha = 2131231113;
  public static int abc_textfield_default_mtrl_alpha = 2131231114;
  public static int abc_textfield_search_activated_mtrl_alpha = 2131231115;
  public static int abc_textfield_search_default_mtrl_alpha = 2131231116;
  public static int abc_textfield_search_material = 2131231117;
  /**
   * The btn_ entries jump to 2131231536, far past the last abc_ value. They are not fully
   * consecutive either: 2131231540 and 2131231541 are not assigned in this class between the
   * checkbox and radio groups, so an identifier must never be computed by adding an offset to
   * another one.
   */
  public static int btn_checkbox_checked_mtrl = 2131231536;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231537;
  public static int btn_checkbox_unchecked_mtrl = 2131231538;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231539;
  public static int btn_radio_off_mtrl = 2131231542;
  public static int btn_radio_off_to_on_mtrl_animation = 2131231543;
  public static int btn_radio_on_mtrl = 2131231544;
  public static int btn_radio_on_to_off_mtrl_animation = 2131231545;
  /**
   * The last three entries stand apart from the earlier runs. The two tooltip frames are adjacent,
   * at 2131236262 and 2131236263, but test_level_drawable at 2131236233 is not next to them.
   */
  public static int test_level_drawable = 2131236233;
  public static int tooltip_frame_dark = 2131236262;
  public static int tooltip_frame_light = 2131236263;

  /**
   * Private, so no instance can be created; all access goes through the static fields.
   */
  private DrawableIds() {}
}
