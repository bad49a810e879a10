package tw.com.pelnovan.IPCamViewer;

public final class R {
    public static final class anim {
        public static final int left_in=0x7f040002;
        public static final int left_out=0x7f040003;
        public static final int right_in=0x7f040004;
        public static final int right_out=0x7f040005;
        public static final int umeng_socialize_fade_in=0x7f040006;
        public static final int umeng_socialize_fade_out=0x7f040007;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040008;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040009;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04000a;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04000b;
    }
    public static final class attr {
        public static final int com_facebook_auxiliary_view_position=0x7f01000a;
        public static final int com_facebook_confirm_logout=0x7f010000;
        public static final int com_facebook_foreground_color=0x7f010006;
        public static final int com_facebook_horizontal_alignment=0x7f01000b;
        public static final int com_facebook_is_cropped=0x7f010005;
        public static final int com_facebook_login_text=0x7f010001;
        public static final int com_facebook_logout_text=0x7f010002;
        public static final int com_facebook_object_id=0x7f010007;
        public static final int com_facebook_object_type=0x7f010008;
        public static final int com_facebook_tooltip_mode=0x7f010003;
        public static final int com_facebook_preset_size=0x7f010004;
        public static final int com_facebook_style=0x7f010009;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f070000;
        public static final int com_facebook_button_background_color=0x7f070005;
        public static final int com_facebook_button_background_color_disabled=0x7f070006;
        public static final int com_facebook_button_background_color_pressed=0x7f070007;
        public static final int com_facebook_button_like_background_color_selected=0x7f070008;
        public static final int com_facebook_button_login_silver_background_color=0x7f070009;
        public static final int com_facebook_button_login_silver_background_color_pressed=0x7f07000a;
        public static final int com_facebook_button_send_background_color=0x7f07000b;
        public static final int com_facebook_button_send_background_color_pressed=0x7f07000c;
        public static final int com_facebook_likeboxcountview_border_color=0x7f070002;
        public static final int com_facebook_likeboxcountview_text_color=0x7f070003;
        public static final int com_facebook_likeview_text_color=0x7f070001;
        public static final int com_facebook_share_button_text_color=0x7f070004;
        public static final int mediacontroller_bg=0x7f07001c;
        public static final int mediacontroller_bg_pressed=0x7f07001b;
        public static final int transparent=0x7f07001a;
        public static final int umeng_socialize_color_group=0x7f07000e;
        public static final int umeng_socialize_comments_bg=0x7f07000d;
        public static final int umeng_socialize_divider=0x7f070011;
        public static final int umeng_socialize_edit_bg=0x7f070018;
        public static final int umeng_socialize_grid_divider_line=0x7f070019;
        public static final int umeng_socialize_list_item_bgcolor=0x7f070010;
        public static final int umeng_socialize_list_item_textcolor=0x7f07000f;
        public static final int umeng_socialize_text_friends_list=0x7f070014;
        public static final int umeng_socialize_text_share_content=0x7f070015;
        public static final int umeng_socialize_text_time=0x7f070012;
        public static final int umeng_socialize_text_title=0x7f070013;
        public static final int umeng_socialize_text_ucenter=0x7f070017;
        public static final int umeng_socialize_ucenter_bg=0x7f070016;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080016;
        public static final int activity_vertical_margin=0x7f080017;
        public static final int alphabet_size=0x7f080013;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f080005;
        public static final int com_facebook_likeboxcountview_border_width=0x7f080006;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f080004;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f080003;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f080008;
        public static final int com_facebook_likeboxcountview_text_size=0x7f080007;
        public static final int com_facebook_likeview_edge_padding=0x7f080001;
        public static final int com_facebook_likeview_internal_padding=0x7f080002;
        public static final int com_facebook_likeview_text_size=0x7f080000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f08000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f08000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f080009;
        public static final int com_facebook_share_button_compound_drawable_padding=0x7f08000c;
        public static final int com_facebook_share_button_padding_bottom=0x7f08000d;
        public static final int com_facebook_share_button_padding_left=0x7f08000e;
        public static final int com_facebook_share_button_padding_right=0x7f08000f;
        public static final int com_facebook_share_button_padding_top=0x7f080010;
        public static final int com_facebook_share_button_text_size=0x7f080011;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f080012;
        public static final int umeng_socialize_pad_window_height=0x7f080014;
        public static final int umeng_socialize_pad_window_width=0x7f080015;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020018;
        public static final int background=0x7f020019;
        public static final int banner=0x7f02001a;
        public static final int camera_folder_btn=0x7f020023;
        public static final int com_facebook_button_background=0x7f020024;
        public static final int com_facebook_button_icon=0x7f020025;
        public static final int com_facebook_button_like_background=0x7f020026;
        public static final int com_facebook_button_like_icon_selected=0x7f020027;
        public static final int com_facebook_button_login_silver_background=0x7f020028;
        public static final int com_facebook_button_send_background=0x7f020029;
        public static final int com_facebook_button_send_icon=0x7f02002a;
        public static final int com_facebook_close=0x7f02002b;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02002c;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002d;
        public static final int com_facebook_tooltip_black_background=0x7f02002e;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f02002f;
        public static final int com_facebook_tooltip_black_topnub=0x7f020030;
        public static final int com_facebook_tooltip_black_xout=0x7f020031;
        public static final int com_facebook_tooltip_blue_background=0x7f020032;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020033;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020034;
        public static final int com_facebook_tooltip_blue_xout=0x7f020035;
        public static final int gradient=0x7f02003e;
        public static final int group_background=0x7f02003f;
        public static final int header_icon_audio=0x7f020040;
        public static final int ic_backward=0x7f02005a;
        public static final int ic_backward_glow=0x7f02005b;
        public static final int ic_backward_normal=0x7f02005c;
        public static final int ic_forward=0x7f02005d;
        public static final int ic_forward_glow=0x7f02005e;
        public static final int ic_forward_normal=0x7f02005f;
        public static final int ic_launcher=0x7f020060;
        public static final int ic_logo=0x7f020061;
        public static final int ic_pause=0x7f020064;
        public static final int ic_pause_glow=0x7f020065;
        public static final int ic_pause_normal=0x7f020066;
        public static final int ic_play=0x7f020067;
        public static final int ic_play_glow=0x7f020068;
        public static final int ic_play_normal=0x7f020069;
        public static final int ic_seekbar_thumb=0x7f02006a;
        public static final int ic_size=0x7f02006b;
        public static final int ic_size_glow=0x7f02006c;
        public static final int ic_size_normal=0x7f02006d;
        public static final int icon=0x7f02006e;
        public static final int live_btn=0x7f02007c;
        public static final int local_folder_btn=0x7f02007e;
        public static final int mediacontroller_button=0x7f020085;
        public static final int mediacontroller_pause=0x7f020086;
        public static final int mediacontroller_play=0x7f020087;
        public static final int messenger_bubble_large_blue=0x7f020088;
        public static final int messenger_bubble_large_white=0x7f020089;
        public static final int messenger_bubble_small_blue=0x7f02008a;
        public static final int messenger_bubble_small_white=0x7f02008b;
        public static final int messenger_button_blue_bg_round=0x7f02008c;
        public static final int messenger_button_blue_bg_selector=0x7f02008d;
        public static final int messenger_button_send_round_shadow=0x7f02008e;
        public static final int messenger_button_white_bg_round=0x7f02008f;
        public static final int messenger_button_white_bg_selector=0x7f020090;
        public static final int open=0x7f020091;
        public static final int photo_type=0x7f020092;
        public static final int po_seekbar=0x7f020093;
        public static final int scrubber_control_disabled_holo=0x7f0200a8;
        public static final int scrubber_control_focused_holo=0x7f0200a9;
        public static final int scrubber_control_normal_holo=0x7f0200aa;
        public static final int scrubber_control_pressed_holo=0x7f0200ab;
        public static final int scrubber_control_selector_holo=0x7f0200ac;
        public static final int scrubber_primary_holo=0x7f0200ad;
        public static final int scrubber_progress_horizontal_holo_dark=0x7f0200ae;
        public static final int scrubber_secondary_holo=0x7f0200af;
        public static final int scrubber_track_holo_dark=0x7f0200b0;
        public static final int selected_background=0x7f0200b4;
        public static final int setting_btn=0x7f0200b5;
        public static final int sina_web_default=0x7f0200b7;
        public static final int switch_camera=0x7f0200b9;
        public static final int switch_inner_holo_light=0x7f0200ba;
        public static final int switch_thumb_activated_holo_dark=0x7f0200bb;
        public static final int switch_thumb_activated_holo_light=0x7f0200bc;
        public static final int switch_thumb_disabled_holo_dark=0x7f0200bd;
        public static final int switch_thumb_disabled_holo_light=0x7f0200be;
        public static final int switch_thumb_holo_dark=0x7f0200bf;
        public static final int switch_thumb_holo_light=0x7f0200c0;
        public static final int switch_thumb_pressed_holo_dark=0x7f0200c1;
        public static final int switch_thumb_pressed_holo_light=0x7f0200c2;
        public static final int type_all=0x7f0200c5;
        public static final int type_photo=0x7f0200c6;
        public static final int type_video=0x7f0200c7;
        public static final int umeng_socialize_action_back=0x7f0200c8;
        public static final int umeng_socialize_action_back_normal=0x7f0200c9;
        public static final int umeng_socialize_action_back_selected=0x7f0200ca;
        public static final int umeng_socialize_alipay=0x7f0200cb;
        public static final int umeng_socialize_at_button=0x7f0200cc;
        public static final int umeng_socialize_at_normal=0x7f0200cd;
        public static final int umeng_socialize_at_selected=0x7f0200ce;
        public static final int umeng_socialize_bind_bg=0x7f0200cf;
        public static final int umeng_socialize_button_blue=0x7f0200d0;
        public static final int umeng_socialize_button_grey=0x7f0200d1;
        public static final int umeng_socialize_button_grey_blue=0x7f0200d2;
        public static final int umeng_socialize_button_login=0x7f0200d3;
        public static final int umeng_socialize_button_login_normal=0x7f0200d4;
        public static final int umeng_socialize_button_login_pressed=0x7f0200d5;
        public static final int umeng_socialize_button_red=0x7f0200d6;
        public static final int umeng_socialize_button_red_blue=0x7f0200d7;
        public static final int umeng_socialize_button_white=0x7f0200d8;
        public static final int umeng_socialize_button_white_blue=0x7f0200d9;
        public static final int umeng_socialize_default_avatar=0x7f0200da;
        public static final int umeng_socialize_douban_off=0x7f0200db;
        public static final int umeng_socialize_douban_on=0x7f0200dc;
        public static final int umeng_socialize_evernote=0x7f0200dd;
        public static final int umeng_socialize_evernote_gray=0x7f0200de;
        public static final int umeng_socialize_facebook=0x7f0200df;
        public static final int umeng_socialize_facebook_close=0x7f0200e0;
        public static final int umeng_socialize_facebook_off=0x7f0200e1;
        public static final int umeng_socialize_fetch_image=0x7f0200e2;
        public static final int umeng_socialize_flickr=0x7f0200e3;
        public static final int umeng_socialize_flickr_gray=0x7f0200e4;
        public static final int umeng_socialize_follow_check=0x7f0200e5;
        public static final int umeng_socialize_follow_off=0x7f0200e6;
        public static final int umeng_socialize_follow_on=0x7f0200e7;
        public static final int umeng_socialize_foursquare=0x7f0200e8;
        public static final int umeng_socialize_foursquare_gray=0x7f0200e9;
        public static final int umeng_socialize_gmail_off=0x7f0200ea;
        public static final int umeng_socialize_gmail_on=0x7f0200eb;
        public static final int umeng_socialize_google=0x7f0200ec;
        public static final int umeng_socialize_instagram_off=0x7f0200ed;
        public static final int umeng_socialize_instagram_on=0x7f0200ee;
        public static final int umeng_socialize_kakao=0x7f0200ef;
        public static final int umeng_socialize_kakao_gray=0x7f0200f0;
        public static final int umeng_socialize_laiwang=0x7f0200f1;
        public static final int umeng_socialize_laiwang_dynamic=0x7f0200f2;
        public static final int umeng_socialize_laiwang_dynamic_gray=0x7f0200f3;
        public static final int umeng_socialize_laiwang_gray=0x7f0200f4;
        public static final int umeng_socialize_light_bar_bg=0x7f0200f5;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0200f6;
        public static final int umeng_socialize_line=0x7f0200f7;
        public static final int umeng_socialize_line_gray=0x7f0200f8;
        public static final int umeng_socialize_linkedin=0x7f0200f9;
        public static final int umeng_socialize_linkedin_gray=0x7f0200fa;
        public static final int umeng_socialize_location_ic=0x7f0200fb;
        public static final int umeng_socialize_location_off=0x7f0200fc;
        public static final int umeng_socialize_location_on=0x7f0200fd;
        public static final int umeng_socialize_nav_bar_bg=0x7f0200fe;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0200ff;
        public static final int umeng_socialize_oauth_check=0x7f020100;
        public static final int umeng_socialize_oauth_check_off=0x7f020101;
        public static final int umeng_socialize_oauth_check_on=0x7f020102;
        public static final int umeng_socialize_pinterest=0x7f020103;
        public static final int umeng_socialize_pinterest_gray=0x7f020104;
        public static final int umeng_socialize_pocket=0x7f020105;
        public static final int umeng_socialize_pocket_gray=0x7f020106;
        public static final int umeng_socialize_qq_off=0x7f020107;
        public static final int umeng_socialize_qq_on=0x7f020108;
        public static final int umeng_socialize_qzone_off=0x7f020109;
        public static final int umeng_socialize_qzone_on=0x7f02010a;
        public static final int umeng_socialize_refersh=0x7f02010b;
        public static final int umeng_socialize_renren_off=0x7f02010c;
        public static final int umeng_socialize_renren_on=0x7f02010d;
        public static final int umeng_socialize_search_icon=0x7f02010e;
        public static final int umeng_socialize_shape_solid_black=0x7f02010f;
        public static final int umeng_socialize_shape_solid_grey=0x7f020110;
        public static final int umeng_socialize_share_music=0x7f020111;
        public static final int umeng_socialize_share_pic=0x7f020112;
        public static final int umeng_socialize_share_to_button=0x7f020113;
        public static final int umeng_socialize_share_transparent_corner=0x7f020114;
        public static final int umeng_socialize_share_video=0x7f020115;
        public static final int umeng_socialize_shareboard_item_background=0x7f020116;
        public static final int umeng_socialize_sidebar_normal=0x7f020117;
        public static final int umeng_socialize_sidebar_selected=0x7f020118;
        public static final int umeng_socialize_sidebar_selector=0x7f020119;
        public static final int umeng_socialize_sina_off=0x7f02011a;
        public static final int umeng_socialize_sina_on=0x7f02011b;
        public static final int umeng_socialize_sms_off=0x7f02011c;
        public static final int umeng_socialize_sms_on=0x7f02011d;
        public static final int umeng_socialize_title_back_bt=0x7f02011e;
        public static final int umeng_socialize_title_back_bt_normal=0x7f02011f;
        public static final int umeng_socialize_title_back_bt_selected=0x7f020120;
        public static final int umeng_socialize_title_right_bt=0x7f020121;
        public static final int umeng_socialize_title_right_bt_normal=0x7f020122;
        public static final int umeng_socialize_title_right_bt_selected=0x7f020123;
        public static final int umeng_socialize_title_tab_button_left=0x7f020124;
        public static final int umeng_socialize_title_tab_button_right=0x7f020125;
        public static final int umeng_socialize_title_tab_left_normal=0x7f020126;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f020127;
        public static final int umeng_socialize_title_tab_right_normal=0x7f020128;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f020129;
        public static final int umeng_socialize_tumblr=0x7f02012a;
        public static final int umeng_socialize_tumblr_gray=0x7f02012b;
        public static final int umeng_socialize_twitter=0x7f02012c;
        public static final int umeng_socialize_tx_off=0x7f02012d;
        public static final int umeng_socialize_tx_on=0x7f02012e;
        public static final int umeng_socialize_wechat=0x7f02012f;
        public static final int umeng_socialize_wechat_gray=0x7f020130;
        public static final int umeng_socialize_whatsapp=0x7f020131;
        public static final int umeng_socialize_whatsapp_gray=0x7f020132;
        public static final int umeng_socialize_window_shadow_pad=0x7f020133;
        public static final int umeng_socialize_wxcircle=0x7f020134;
        public static final int umeng_socialize_wxcircle_gray=0x7f020135;
        public static final int umeng_socialize_x_button=0x7f020136;
        public static final int umeng_socialize_yixin=0x7f020137;
        public static final int umeng_socialize_yixin_circle=0x7f020138;
        public static final int umeng_socialize_yixin_circle_gray=0x7f020139;
        public static final int umeng_socialize_yixin_gray=0x7f02013a;
        public static final int umeng_socialize_ynote=0x7f02013b;
        public static final int umeng_socialize_ynote_gray=0x7f02013c;
        public static final int video_list_length_bg=0x7f020144;
        public static final int video_type=0x7f02014a;
        public static final int wificam=0x7f02014b;
    }
    public static final class id {
        public static final int APPVersion=0x7f0a00a5;
        public static final int APPVersionNum=0x7f0a00a6;
        public static final int ExposureseekBar1=0x7f0a00a0;
        public static final int FWVersion=0x7f0a00a3;
        public static final int FWVersionNum=0x7f0a00a4;
        public static final int SyncDevice=0x7f0a00a2;
        public static final int Timesettings=0x7f0a00a1;
        public static final int TimeStampLabel=0x7f0a013a;
        public static final int automatic=0x7f0a0001;
        public static final int bottom=0x7f0a000d;
        public static final int box_count=0x7f0a000a;
        public static final int browserDeleteButton=0x7f0a008a;
        public static final int browserDownloadButton=0x7f0a0089;
        public static final int browserList=0x7f0a0087;
        public static final int browserOpenButton=0x7f0a008b;
        public static final int browserTitle=0x7f0a0086;
        public static final int button=0x7f0a000b;
        public static final int buttonArea=0x7f0a0088;
        public static final int button_start=0x7f0a0117;
        public static final int cameraControlCameraSettings=0x7f0a0099;
        public static final int cameraControlNetworkConfigurations=0x7f0a0097;
        public static final int cameraControlNetworkConfigurationsTitle=0x7f0a0098;
        public static final int cameraControlResetButton=0x7f0a0124;
        public static final int cameraControlTitle=0x7f0a0096;
        public static final int cameraControlUpdateButton=0x7f0a0123;
        public static final int cameraControlWifiEncryptionKey=0x7f0a0122;
        public static final int cameraControlWifiEncryptionKeyTitle=0x7f0a0121;
        public static final int cameraControlWifiName=0x7f0a0120;
        public static final int cameraControlWifiNameTitle=0x7f0a011f;
        public static final int cameraRecordButton=0x7f0a0138;
        public static final int cameraSettingsImageResolutionSpinner=0x7f0a009c;
        public static final int cameraSettingsVideoResolutionSpinner=0x7f0a009b;
        public static final int cameraSettingsflickerSpinner=0x7f0a009e;
        public static final int cameraSettingsmotiondetectionSpinner=0x7f0a009d;
        public static final int cameraSettingswhitebalanceSpinner=0x7f0a009f;
        public static final int cameraSettinsLable=0x7f0a008e;
        public static final int cameraSnapshotButton=0x7f0a0139;
        public static final int center=0x7f0a0010;
        public static final int com_facebook_body_frame=0x7f0a00a9;
        public static final int com_facebook_button_xout=0x7f0a00ab;
        public static final int com_facebook_fragment_container=0x7f0a00a7;
        public static final int com_facebook_login_activity_progress_bar=0x7f0a00a8;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0a00ad;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0a00ac;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0a00aa;
        public static final int connectButton=0x7f0a008d;
        public static final int directory=0x7f0a0094;
        public static final int directoryLabel=0x7f0a0093;
        public static final int display_always=0x7f0a0002;
        public static final int editText_cmd=0x7f0a0118;
        public static final int engineerMode=0x7f0a0180;
        public static final int fileListCheckBox=0x7f0a00af;
        public static final int fileListName=0x7f0a00b0;
        public static final int fileListSize=0x7f0a00b2;
        public static final int fileListThumbnail=0x7f0a00ae;
        public static final int fileListTime=0x7f0a00b1;
        public static final int findCameraButton=0x7f0a0137;
        public static final int functionListBrowser=0x7f0a00fb;
        public static final int functionListBrowserIcon=0x7f0a00fc;
        public static final int functionListBrowserTitle=0x7f0a00fd;
        public static final int functionListControl=0x7f0a00f6;
        public static final int functionListControlIcon=0x7f0a00f7;
        public static final int functionListControlTitle=0x7f0a00f8;
        public static final int functionListLocalAlbum=0x7f0a00fe;
        public static final int functionListLocalAlbumIcon=0x7f0a00ff;
        public static final int functionListLocalAlbumTitle=0x7f0a0100;
        public static final int functionListPreview=0x7f0a00f9;
        public static final int functionListPreviewIcon=0x7f0a00fa;
        public static final int functionListPreviewTitle=0x7f0a009a;
        public static final int functionListScrollView=0x7f0a0095;
        public static final int inline=0x7f0a000e;
        public static final int interface_overlay=0x7f0a012d;
        public static final int ip=0x7f0a0090;
        public static final int ipLabel=0x7f0a008f;
        public static final int large=0x7f0a0004;
        public static final int left=0x7f0a0011;
        public static final int loginDialogCancelButton=0x7f0a0115;
        public static final int loginDialogDisplayPassword=0x7f0a0114;
        public static final int loginDialogLoginButton=0x7f0a0116;
        public static final int loginDialogPassword=0x7f0a0113;
        public static final int loginDialogPasswordTitle=0x7f0a0112;
        public static final int loginDialogTitle=0x7f0a010f;
        public static final int loginDialogUsername=0x7f0a0111;
        public static final int loginDialogUsernameTitle=0x7f0a0110;
        public static final int mProgressBar=0x7f0a016f;
        public static final int mSurfaceView=0x7f0a0171;
        public static final int mediacontroller_file_name=0x7f0a011d;
        public static final int mediacontroller_play_pause=0x7f0a0119;
        public static final int mediacontroller_seekbar=0x7f0a011c;
        public static final int mediacontroller_time_current=0x7f0a011a;
        public static final int mediacontroller_time_total=0x7f0a011b;
        public static final int messenger_send_button=0x7f0a011e;
        public static final int mjpegMode=0x7f0a017d;
        public static final int mjpegPull=0x7f0a017f;
        public static final int mjpegPush=0x7f0a017e;
        public static final int never_display=0x7f0a0003;
        public static final int normal=0x7f0a0005;
        public static final int open_graph=0x7f0a0007;
        public static final int page=0x7f0a0008;
        public static final int option_overlay=0x7f0a012a;
        public static final int playPause=0x7f0a0172;
        public static final int player_control=0x7f0a012e;
        public static final int player_frame=0x7f0a0136;
        public static final int player_overlay_audio=0x7f0a012c;
        public static final int player_overlay_backward=0x7f0a0133;
        public static final int player_overlay_forward=0x7f0a0135;
        public static final int player_overlay_header=0x7f0a0128;
        public static final int player_overlay_info=0x7f0a0127;
        public static final int player_overlay_length=0x7f0a0132;
        public static final int player_overlay_play=0x7f0a0134;
        public static final int player_overlay_seekbar=0x7f0a0131;
        public static final int player_overlay_size=0x7f0a012f;
        public static final int player_overlay_time=0x7f0a0130;
        public static final int player_overlay_title=0x7f0a0129;
        public static final int player_surface=0x7f0a0126;
        public static final int player_surface_frame=0x7f0a0125;
        public static final int progress_bar_parent=0x7f0a0150;
        public static final int progress_overlay=0x7f0a012b;
        public static final int radioH264=0x7f0a017c;
        public static final int radioMjpeg=0x7f0a017b;
        public static final int recordButton=0x7f0a013c;
        public static final int right=0x7f0a0012;
        public static final int scroll=0x7f0a008c;
        public static final int small=0x7f0a0006;
        public static final int snapshotButton=0x7f0a013b;
        public static final int standard=0x7f0a000c;
        public static final int streamTypeGroup=0x7f0a017a;
        public static final int streamTypeLabel=0x7f0a0179;
        public static final int switchCamera=0x7f0a0173;
        public static final int title=0x7f0a013d;
        public static final int top=0x7f0a000f;
        public static final int umeng_socialize_alert_body=0x7f0a013f;
        public static final int umeng_socialize_alert_button=0x7f0a0141;
        public static final int umeng_socialize_alert_footer=0x7f0a0140;
        public static final int umeng_socialize_first_area=0x7f0a0145;
        public static final int umeng_socialize_first_area_title=0x7f0a0144;
        public static final int umeng_socialize_follow=0x7f0a014d;
        public static final int umeng_socialize_follow_check=0x7f0a014e;
        public static final int umeng_socialize_follow_layout=0x7f0a0154;
        public static final int umeng_socialize_full_alert_dialog_divider=0x7f0a014b;
        public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0a0148;
        public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0a014a;
        public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0a0149;
        public static final int umeng_socialize_location_ic=0x7f0a0156;
        public static final int umeng_socialize_location_progressbar=0x7f0a0157;
        public static final int umeng_socialize_second_area=0x7f0a0147;
        public static final int umeng_socialize_second_area_title=0x7f0a0146;
        public static final int umeng_socialize_share_at=0x7f0a0158;
        public static final int umeng_socialize_share_bottom_area=0x7f0a0153;
        public static final int umeng_socialize_share_edittext=0x7f0a015d;
        public static final int umeng_socialize_share_image=0x7f0a0159;
        public static final int umeng_socialize_share_location=0x7f0a0155;
        public static final int umeng_socialize_share_previewImg=0x7f0a015a;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f0a015c;
        public static final int umeng_socialize_share_previewImg_remove=0x7f0a015b;
        public static final int umeng_socialize_share_root=0x7f0a0151;
        public static final int umeng_socialize_share_titlebar=0x7f0a0152;
        public static final int umeng_socialize_share_word_num=0x7f0a015e;
        public static final int umeng_socialize_shareboard_image=0x7f0a015f;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f0a0160;
        public static final int umeng_socialize_spinner_img=0x7f0a0161;
        public static final int umeng_socialize_spinner_txt=0x7f0a0162;
        public static final int umeng_socialize_tipinfo=0x7f0a013e;
        public static final int umeng_socialize_title=0x7f0a0142;
        public static final int umeng_socialize_title_bar_leftBt=0x7f0a0163;
        public static final int umeng_socialize_title_bar_middleTv=0x7f0a0164;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f0a0165;
        public static final int umeng_socialize_title_bar_rightBt=0x7f0a0168;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0a0169;
        public static final int umeng_socialize_title_middle_left=0x7f0a0166;
        public static final int umeng_socialize_title_middle_right=0x7f0a0167;
        public static final int umeng_socialize_titlebar=0x7f0a014c;
        public static final int umeng_xp_ScrollView=0x7f0a0143;
        public static final int unknown=0x7f0a0009;
        public static final int url=0x7f0a0092;
        public static final int urlLabel=0x7f0a0091;
        public static final int webView=0x7f0a014f;
    }
    public static final class integer {
        public static final int card_flip_time_full=0x7f090000;
        public static final int card_flip_time_half=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030007;
        public static final int browser=0x7f030018;
        public static final int browser_setting=0x7f030019;
        public static final int camera_control=0x7f03001a;
        public static final int camera_settings=0x7f03001b;
        public static final int com_facebook_activity_layout=0x7f03001c;
        public static final int com_facebook_login_fragment=0x7f03001d;
        public static final int com_facebook_tooltip_bubble=0x7f03001e;
        public static final int filelist_row=0x7f03001f;
        public static final int function_list=0x7f03002d;
        public static final int local_browser=0x7f03003e;
        public static final int local_filelist_row=0x7f03003f;
        public static final int login_dialog=0x7f030040;
        public static final int main=0x7f030041;
        public static final int mediacontroller=0x7f030042;
        public static final int messenger_button_send_blue_large=0x7f030043;
        public static final int messenger_button_send_blue_round=0x7f030044;
        public static final int messenger_button_send_blue_small=0x7f030045;
        public static final int messenger_button_send_white_large=0x7f030046;
        public static final int messenger_button_send_white_round=0x7f030047;
        public static final int messenger_button_send_white_small=0x7f030048;
        public static final int network_configurations=0x7f030049;
        public static final int player=0x7f03004a;
        public static final int player_contol_classic=0x7f03004b;
        public static final int preview_player=0x7f03004c;
        public static final int splash=0x7f03004d;
        public static final int umeng_socialize_base_alert_dialog=0x7f03004e;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f03004f;
        public static final int umeng_socialize_facebook_login_activity_layout=0x7f030050;
        public static final int umeng_socialize_failed_load_page=0x7f030051;
        public static final int umeng_socialize_full_alert_dialog=0x7f030052;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f030053;
        public static final int umeng_socialize_full_curtain=0x7f030054;
        public static final int umeng_socialize_oauth_dialog=0x7f030055;
        public static final int umeng_socialize_post_share=0x7f030056;
        public static final int umeng_socialize_shareboard_item=0x7f030057;
        public static final int umeng_socialize_simple_spinner_item=0x7f030058;
        public static final int umeng_socialize_titile_bar=0x7f030059;
        public static final int view_preview=0x7f03005f;
        public static final int viewer_setting=0x7f030062;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int AWB_Auto=0x7f0500e9;
        public static final int AWB_Cloudy=0x7f0500eb;
        public static final int AWB_Daylight=0x7f0500ea;
        public static final int AWB_Fluorescent_D=0x7f0500ee;
        public static final int AWB_Fluorescent_N=0x7f0500ed;
        public static final int AWB_Fluorescent_W=0x7f0500ec;
        public static final int AWB_Incandescent=0x7f0500ef;
        public static final int Delete_All_Images=0x7f0500f0;
        public static final int Delete_All_Videos=0x7f0500f1;
        public static final int FW_Version=0x7f0500e7;
        public static final int Flicker_50=0x7f0500f6;
        public static final int Flicker_60=0x7f0500f7;
        public static final int SyncDevice=0x7f0500fa;
        public static final int Timesettings=0x7f0500f9;
        public static final int VideoView_error_button=0x7f050097;
        public static final int VideoView_error_text_invalid_progressive_playback=0x7f050095;
        public static final int VideoView_error_text_unknown=0x7f050096;
        public static final int VideoView_error_title=0x7f050094;
        public static final int app_Version=0x7f0500e6;
        public static final int app_name_transcoder=0x7f050000;
        public static final int app_name_xcl=0x7f050001;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f050013;
        public static final int com_facebook_image_download_unknown_error=0x7f05000f;
        public static final int com_facebook_internet_permission_error_message=0x7f05000d;
        public static final int com_facebook_internet_permission_error_title=0x7f05000c;
        public static final int com_facebook_like_button_liked=0x7f050003;
        public static final int com_facebook_like_button_not_liked=0x7f050002;
        public static final int com_facebook_loading=0x7f05000b;
        public static final int com_facebook_loginview_cancel_action=0x7f05000a;
        public static final int com_facebook_loginview_log_in_button=0x7f050005;
        public static final int com_facebook_loginview_log_in_button_long=0x7f050006;
        public static final int com_facebook_loginview_log_out_action=0x7f050009;
        public static final int com_facebook_loginview_log_out_button=0x7f050004;
        public static final int com_facebook_loginview_logged_in_as=0x7f050007;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f050008;
        public static final int com_facebook_requesterror_password_changed=0x7f050014;
        public static final int com_facebook_requesterror_permissions=0x7f050016;
        public static final int com_facebook_requesterror_reconnect=0x7f050015;
        public static final int com_facebook_send_button_text=0x7f050011;
        public static final int com_facebook_share_button_text=0x7f050010;
        public static final int com_facebook_tooltip_default=0x7f05000e;
        public static final int dialog_DHCP_error=0x7f0500f8;
        public static final int dialog_no_connection_message=0x7f0500bb;
        public static final int dialog_no_connection_title=0x7f0500ba;
        public static final int error_key_too_long=0x7f0500cf;
        public static final int error_key_too_short=0x7f0500ce;
        public static final int error_no_key=0x7f0500cd;
        public static final int error_no_ssid=0x7f0500cb;
        public static final int error_ssid_too_long=0x7f0500cc;
        public static final int flickr_content=0x7f050019;
        public static final int flickr_no_client=0x7f050018;
        public static final int flickr_no_content=0x7f05001a;
        public static final int flickr_showword=0x7f050017;
        public static final int foursquare_content=0x7f05001d;
        public static final int foursquare_no_client=0x7f05001c;
        public static final int foursquare_showword=0x7f05001b;
        public static final int kakao_content=0x7f050020;
        public static final int kakao_no_client=0x7f05001f;
        public static final int kakao_no_content=0x7f050021;
        public static final int kakao_showword=0x7f05001e;
        public static final int label_50Hz=0x7f0500a3;
        public static final int label_60Hz=0x7f0500a4;
        public static final int label_Close=0x7f0500fb;
        public static final int label_High=0x7f0500f5;
        public static final int label_Low=0x7f0500f3;
        public static final int label_Middle=0x7f0500f4;
        public static final int label_Off=0x7f0500f2;
        public static final int label_app_record=0x7f0500b8;
        public static final int label_app_snapshot=0x7f0500b7;
        public static final int label_auto=0x7f0500a6;
        public static final int label_brightness=0x7f0500a9;
        public static final int label_camera_control=0x7f05009a;
        public static final int label_camera_language=0x7f0500c7;
        public static final int label_camera_record=0x7f0500c5;
        public static final int label_camera_settings=0x7f05009c;
        public static final int label_camera_snapshot=0x7f0500c4;
        public static final int label_camera_stop_record=0x7f0500c6;
        public static final int label_cancel=0x7f0500bd;
        public static final int label_connect=0x7f0500c1;
        public static final int label_contrast=0x7f0500aa;
        public static final int label_daylight=0x7f0500a7;
        public static final int label_default=0x7f0500d1;
        public static final int label_delete=0x7f0500c0;
        public static final int label_delete_files=0x7f0500e8;
        public static final int label_encryption_key=0x7f0500b1;
        public static final int label_exposure=0x7f0500ab;
        public static final int label_file_browser=0x7f050099;
        public static final int label_find_camera=0x7f0500b4;
        public static final int label_flicker_frequency=0x7f0500a2;
        public static final int label_fluorescent=0x7f0500a8;
        public static final int label_image=0x7f0500c3;
        public static final int label_image_resolution=0x7f05009e;
        public static final int label_ip_camera_browser=0x7f0500ae;
        public static final int label_ip_camera_control=0x7f0500ac;
        public static final int label_ip_camera_preview=0x7f0500ad;
        public static final int label_items=0x7f0500d3;
        public static final int label_language=0x7f0500d0;
        public static final int label_language_Czech=0x7f0500de;
        public static final int label_language_French=0x7f0500db;
        public static final int label_language_Germany=0x7f0500dd;
        public static final int label_language_Italian=0x7f0500dc;
        public static final int label_language_Japanese=0x7f0500df;
        public static final int label_language_Korean=0x7f0500e0;
        public static final int label_language_Latvian=0x7f0500e1;
        public static final int label_language_Polish=0x7f0500e2;
        public static final int label_language_Portuguese=0x7f0500da;
        public static final int label_language_Romanian=0x7f0500e3;
        public static final int label_language_Russian=0x7f0500d8;
        public static final int label_language_SChinese=0x7f0500d7;
        public static final int label_language_Slovak=0x7f0500e4;
        public static final int label_language_Spanish=0x7f0500d9;
        public static final int label_language_TChinese=0x7f0500d6;
        public static final int label_language_Ukrainian=0x7f0500e5;
        public static final int label_local_album=0x7f0500af;
        public static final int label_motion_detection=0x7f05009f;
        public static final int label_net_disconnected=0x7f0500fc;
        public static final int label_network_configurations=0x7f05009b;
        public static final int label_off=0x7f0500a1;
        public static final int label_on=0x7f0500a0;
        public static final int label_open=0x7f0500be;
        public static final int label_ok=0x7f0500bc;
        public static final int label_re_activate_network=0x7f0500b3;
        public static final int label_reading=0x7f0500d2;
        public static final int label_save=0x7f0500bf;
        public static final int label_stop_record=0x7f0500b9;
        public static final int label_time0=0x7f0500b6;
        public static final int label_title=0x7f0500b5;
        public static final int label_update=0x7f0500b2;
        public static final int label_video=0x7f0500c2;
        public static final int label_video_resolution=0x7f05009d;
        public static final int label_white_balance=0x7f0500a5;
        public static final int label_wifi_ssid=0x7f0500b0;
        public static final int line_content=0x7f050027;
        public static final int line_no_client=0x7f050026;
        public static final int line_no_content=0x7f050028;
        public static final int line_showword=0x7f050025;
        public static final int linkedin_content=0x7f05002b;
        public static final int linkedin_no_client=0x7f05002a;
        public static final int linkedin_showword=0x7f050029;
        public static final int mediacontroller_play_pause=0x7f050098;
        public static final int message_command_failed=0x7f0500c9;
        public static final int message_command_succeed=0x7f0500c8;
        public static final int message_fail_get_info=0x7f0500ca;
        public static final int message_save_video=0x7f0500d4;
        public static final int message_start_recording=0x7f0500d5;
        public static final int messenger_send_button_text=0x7f050012;
        public static final int permission_group_tools_description=0x7f05008f;
        public static final int permission_group_tools_label=0x7f05008e;
        public static final int permission_receive_messages_description=0x7f050091;
        public static final int permission_receive_messages_label=0x7f050090;
        public static final int permission_write_providers_description=0x7f050093;
        public static final int permission_write_providers_label=0x7f050092;
        public static final int pocket_content=0x7f05002e;
        public static final int pocket_no_client=0x7f05002d;
        public static final int pocket_showword=0x7f05002c;
        public static final int pull_to_refresh_pull_label=0x7f05002f;
        public static final int pull_to_refresh_refreshing_label=0x7f050031;
        public static final int pull_to_refresh_release_label=0x7f050030;
        public static final int pull_to_refresh_tap_label=0x7f050032;
        public static final int tumblr_content=0x7f050082;
        public static final int tumblr_no_client=0x7f050081;
        public static final int tumblr_no_content=0x7f050083;
        public static final int tumblr_showword=0x7f050080;
        public static final int umeng_example_home_btn_plus=0x7f050063;
        public static final int umeng_socialize_back=0x7f050036;
        public static final int umeng_socialize_cancel_btn_str=0x7f050066;
        public static final int umeng_socialize_comment=0x7f050034;
        public static final int umeng_socialize_comment_detail=0x7f050035;
        public static final int umeng_socialize_content_hint=0x7f050065;
        public static final int umeng_socialize_friends=0x7f050038;
        public static final int umeng_socialize_img_des=0x7f050068;
        public static final int umeng_socialize_laiwang_default_content=0x7f050024;
        public static final int umeng_socialize_login=0x7f050043;
        public static final int umeng_socialize_login_qq=0x7f050042;
        public static final int umeng_socialize_mail=0x7f05006a;
        public static final int umeng_socialize_msg_hor=0x7f05003e;
        public static final int umeng_socialize_msg_min=0x7f05003d;
        public static final int umeng_socialize_msg_sec=0x7f05003c;
        public static final int umeng_socialize_near_At=0x7f050037;
        public static final int umeng_socialize_network_break_alert=0x7f050033;
        public static final int umeng_socialize_send=0x7f050039;
        public static final int umeng_socialize_send_btn_str=0x7f050067;
        public static final int umeng_socialize_share=0x7f050069;
        public static final int umeng_socialize_share_content=0x7f050041;
        public static final int umeng_socialize_sina=0x7f05006c;
        public static final int umeng_socialize_sms=0x7f05006b;
        public static final int umeng_socialize_text_add_custom_platform=0x7f050062;
        public static final int umeng_socialize_text_alipay_key=0x7f05007d;
        public static final int umeng_socialize_text_authorize=0x7f050045;
        public static final int umeng_socialize_text_choose_account=0x7f050044;
        public static final int umeng_socialize_text_comment_hint=0x7f050049;
        public static final int umeng_socialize_text_douban_key=0x7f05005f;
        public static final int umeng_socialize_text_evernote_key=0x7f050070;
        public static final int umeng_socialize_text_facebook_key=0x7f050072;
        public static final int umeng_socialize_text_flickr_key=0x7f05007b;
        public static final int umeng_socialize_text_foursquare_key=0x7f050078;
        public static final int umeng_socialize_text_friend_list=0x7f05004a;
        public static final int umeng_socialize_text_googleplus_key=0x7f05007f;
        public static final int umeng_socialize_text_instagram_key=0x7f050074;
        public static final int umeng_socialize_text_kakao_key=0x7f05007e;
        public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f050023;
        public static final int umeng_socialize_text_laiwang_key=0x7f050022;
        public static final int umeng_socialize_text_laiwangdynamic_key=0x7f05006f;
        public static final int umeng_socialize_text_line_key=0x7f05007a;
        public static final int umeng_socialize_text_linkedin_key=0x7f050077;
        public static final int umeng_socialize_text_loading_message=0x7f050059;
        public static final int umeng_socialize_text_login_fail=0x7f050048;
        public static final int umeng_socialize_text_pinterest_key=0x7f050075;
        public static final int umeng_socialize_text_pocket_key=0x7f050076;
        public static final int umeng_socialize_text_qq_key=0x7f05005c;
        public static final int umeng_socialize_text_qq_zone_key=0x7f05005d;
        public static final int umeng_socialize_text_renren_key=0x7f05005e;
        public static final int umeng_socialize_text_sina_key=0x7f05005b;
        public static final int umeng_socialize_text_tencent_key=0x7f05005a;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f05004c;
        public static final int umeng_socialize_text_tencent_no_install=0x7f05004f;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f05004d;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f05004e;
        public static final int umeng_socialize_text_tumblr_key=0x7f05007c;
        public static final int umeng_socialize_text_twitter_key=0x7f050073;
        public static final int umeng_socialize_text_ucenter=0x7f050047;
        public static final int umeng_socialize_text_unauthorize=0x7f050046;
        public static final int umeng_socialize_text_visitor=0x7f05004b;
        public static final int umeng_socialize_text_waitting=0x7f050050;
        public static final int umeng_socialize_text_waitting_message=0x7f050058;
        public static final int umeng_socialize_text_waitting_qq=0x7f050055;
        public static final int umeng_socialize_text_waitting_qzone=0x7f050056;
        public static final int umeng_socialize_text_waitting_redirect=0x7f050057;
        public static final int umeng_socialize_text_waitting_share=0x7f050064;
        public static final int umeng_socialize_text_waitting_weixin=0x7f050051;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f050052;
        public static final int umeng_socialize_text_waitting_yixin=0x7f050053;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f050054;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f050061;
        public static final int umeng_socialize_text_weixin_key=0x7f050060;
        public static final int umeng_socialize_text_whatsapp_key=0x7f050079;
        public static final int umeng_socialize_text_ydnote_key=0x7f050071;
        public static final int umeng_socialize_text_yixin_key=0x7f05006d;
        public static final int umeng_socialize_text_yixincircle_key=0x7f05006e;
        public static final int umeng_socialize_tip_blacklist=0x7f05003a;
        public static final int umeng_socialize_tip_loginfailed=0x7f05003b;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f05003f;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f050040;
        public static final int vitamio_init_decoders=0x7f05008d;
        public static final int vitamio_library_app_name=0x7f05008c;
        public static final int whatsapp_content=0x7f050086;
        public static final int whatsapp_no_client=0x7f050085;
        public static final int whatsapp_no_content=0x7f050087;
        public static final int whatsapp_showword=0x7f050084;
        public static final int ynote_content=0x7f05008a;
        public static final int ynote_no_client=0x7f050089;
        public static final int ynote_no_content=0x7f05008b;
        public static final int ynote_showword=0x7f050088;
    }
    public static final class style {
        public static final int ACPLDialog=0x7f060017;
        public static final int AlertDialogStyle=0x7f060027;
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MediaController_SeekBar=0x7f060025;
        public static final int MediaController_Text=0x7f060026;
        public static final int MessengerButton=0x7f060009;
        public static final int MessengerButtonText=0x7f060010;
        public static final int MessengerButtonText_Blue=0x7f060011;
        public static final int MessengerButtonText_Blue_Large=0x7f060012;
        public static final int MessengerButtonText_Blue_Small=0x7f060013;
        public static final int MessengerButtonText_White=0x7f060014;
        public static final int MessengerButtonText_White_Large=0x7f060015;
        public static final int MessengerButtonText_White_Small=0x7f060016;
        public static final int MessengerButton_Blue=0x7f06000a;
        public static final int MessengerButton_Blue_Large=0x7f06000b;
        public static final int MessengerButton_Blue_Small=0x7f06000c;
        public static final int MessengerButton_White=0x7f06000d;
        public static final int MessengerButton_White_Large=0x7f06000e;
        public static final int MessengerButton_White_Small=0x7f06000f;
        public static final int Theme_UMDefault=0x7f060021;
        public static final int Theme_UMDialog=0x7f060020;
        public static final int com_facebook_button=0x7f060003;
        public static final int com_facebook_button_like=0x7f060004;
        public static final int com_facebook_button_send=0x7f060007;
        public static final int com_facebook_button_share=0x7f060008;
        public static final int com_facebook_loginview_default_style=0x7f060005;
        public static final int com_facebook_loginview_silver_style=0x7f060006;
        public static final int tooltip_bubble_text=0x7f060002;
        public static final int umeng_socialize_action_bar_item_im=0x7f060019;
        public static final int umeng_socialize_action_bar_item_tv=0x7f06001a;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f060018;
        public static final int umeng_socialize_dialog_anim_fade=0x7f06001e;
        public static final int umeng_socialize_dialog_animations=0x7f06001d;
        public static final int umeng_socialize_divider=0x7f060022;
        public static final int umeng_socialize_edit_padding=0x7f060024;
        public static final int umeng_socialize_list_item=0x7f060023;
        public static final int umeng_socialize_popup_dialog=0x7f06001c;
        public static final int umeng_socialize_popup_dialog_anim=0x7f06001b;
        public static final int umeng_socialize_shareboard_animation=0x7f06001f;
    }
    public static final class styleable {
        /** 
         Attributes that can be used with a com_facebook_like_view.
         @see #com_facebook_like_view_com_facebook_auxiliary_view_position
         @see #com_facebook_like_view_com_facebook_foreground_color
         @see #com_facebook_like_view_com_facebook_horizontal_alignment
         @see #com_facebook_like_view_com_facebook_object_id
         @see #com_facebook_like_view_com_facebook_object_type
         @see #com_facebook_like_view_com_facebook_style
         */
        public static final int[] com_facebook_like_view = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b
        };
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_auxiliary_view_position}
         attribute's value can be found in the {@link #com_facebook_like_view} array.
         @attr name com_facebook_auxiliary_view_position
         */
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_foreground_color}
         attribute's value can be found in the {@link #com_facebook_like_view} array.
         @attr name com_facebook_foreground_color
         */
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_horizontal_alignment}
         attribute's value can be found in the {@link #com_facebook_like_view} array.
         @attr name com_facebook_horizontal_alignment
         */
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_object_id}
         attribute's value can be found in the {@link #com_facebook_like_view} array.
         @attr name com_facebook_object_id
         */
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_object_type}
         attribute's value can be found in the {@link #com_facebook_like_view} array.
         @attr name com_facebook_object_type
         */
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_style}
         attribute's value can be found in the {@link #com_facebook_like_view} array.
         @attr name com_facebook_style
         */
        public static final int com_facebook_like_view_com_facebook_style = 3;
        /**
         Attributes that can be used with a com_facebook_login_view.
         @see #com_facebook_login_view_com_facebook_confirm_logout
         @see #com_facebook_login_view_com_facebook_login_text
         @see #com_facebook_login_view_com_facebook_logout_text
         @see #com_facebook_login_view_com_facebook_tooltip_mode
         */
        public static final int[] com_facebook_login_view = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_confirm_logout}
         attribute's value can be found in the {@link #com_facebook_login_view} array.
         @attr name com_facebook_confirm_logout
         */
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_login_text}
         attribute's value can be found in the {@link #com_facebook_login_view} array.
         @attr name com_facebook_login_text
         */
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_logout_text}
         attribute's value can be found in the {@link #com_facebook_login_view} array.
         @attr name com_facebook_logout_text
         */
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_tooltip_mode}
         attribute's value can be found in the {@link #com_facebook_login_view} array.
         @attr name com_facebook_tooltip_mode
         */
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        /**
         Attributes that can be used with a com_facebook_profile_picture_view.
         @see #com_facebook_profile_picture_view_com_facebook_is_cropped
         @see #com_facebook_profile_picture_view_com_facebook_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010004, 0x7f010005
        };
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_is_cropped}
         attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         @attr name com_facebook_is_cropped
         */
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        /**
         <p>This symbol is the offset where the {@link tw.com.pelnovan.IPCamViewer.R.attr#com_facebook_preset_size}
         attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         @attr name com_facebook_preset_size
         */
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    }
}
