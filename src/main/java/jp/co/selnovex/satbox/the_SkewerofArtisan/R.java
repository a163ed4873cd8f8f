package jp.co.selnovex.satbox.the_SkewerofArtisan;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 0x7f010000;
        public static final int refreshAnimation = 0x7f010002;
        public static final int requestInterval = 0x7f010001;
        public static final int visibility = 0x7f010003;
        public static final int testMode = 0x7f010004;
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int crown=0x7f020001;
        public static final int crown_gray=0x7f020002;
        public static final int effect_p01=0x7f020003;
        public static final int fade=0x7f020004;
        public static final int help_kusi=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int link_air_ship=0x7f020007;
        public static final int link_appadvertise_dark_official_1=0x7f020008;
        public static final int link_appadvertise_dark_official_2=0x7f020009;
        public static final int link_crash_ball=0x7f02000a;
        public static final int link_dark_knight=0x7f02000b;
        public static final int link_etc=0x7f02000c;
        public static final int link_fly_attacker=0x7f02000d;
        public static final int link_galaxy_laser=0x7f02000e;
        public static final int link_galaxy_laser_act2=0x7f02000f;
        public static final int link_galaxy_laser_survival=0x7f020010;
        public static final int link_galaxy_laser_vsboss=0x7f020011;
        public static final int link_header=0x7f020012;
        public static final int link_layout_dark_knight=0x7f020013;
        public static final int link_magical_magic=0x7f020014;
        public static final int link_nikukyu=0x7f020015;
        public static final int link_ninja_sky=0x7f020016;
        public static final int link_oshogatsu=0x7f020017;
        public static final int link_pen=0x7f020018;
        public static final int link_pen_2=0x7f020019;
        public static final int link_piratesshot2=0x7f02001a;
        public static final int link_putidora=0x7f02001b;
        public static final int link_red_selection=0x7f02001c;
        public static final int link_rocket=0x7f02001d;
        public static final int link_sat_casino=0x7f02001e;
        public static final int link_soul_castle=0x7f02001f;
        public static final int link_sound_touch=0x7f020020;
        public static final int link_space_soldier=0x7f020021;
        public static final int link_the_destruction=0x7f020022;
        public static final int link_touto_syoujyo=0x7f020023;
        public static final int link_vegetable_stealer=0x7f020024;
        public static final int link_vibration=0x7f020025;
        public static final int link_warikan=0x7f020026;
        public static final int main_game_kusi=0x7f020027;
        public static final int main_game_kusifont=0x7f020028;
        public static final int menu_icon=0x7f020029;
        public static final int number_texture_kusi=0x7f02002a;
        public static final int result=0x7f02002b;
        public static final int sat_logo=0x7f02002c;
        public static final int se_off=0x7f02002d;
        public static final int se_on=0x7f02002e;
        public static final int stage_back_kusi=0x7f02002f;
        public static final int title_kusi=0x7f020030;
    }
    public static final class id {
        public static final int adView=0x7f080001;
        public static final int credit=0x7f080002;
        public static final int help_layout_touch=0x7f080003;
        public static final int help_touch_arrow=0x7f080015;
        public static final int help_touch_img=0x7f080005;
        public static final int help_touch_scroll=0x7f080004;
        public static final int layout_about_root=0x7f080000;
        public static final int linearLayout1=0x7f080006;
        public static final int ranklistview=0x7f08000a;
        public static final int rankname=0x7f080009;
        public static final int header=0x7f080008;
        public static final int webview=0x7f080007;
        public static final int footer=0x7f08000b;
        public static final int txtRankNo=0x7f08000c;
        public static final int txtItem1=0x7f08000d;
        public static final int txtItem21=0x7f08000e;
        public static final int txtItem22=0x7f08000f;
        public static final int finish=0x7f080010;
        public static final int se_setting=0x7f080011;
        public static final int bgm_setting=0x7f080012;
        public static final int applink=0x7f080013;
        public static final int satbox=0x7f080014;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int adlantis=0x7f030001;
        public static final int credit=0x7f030002;
        public static final int help_touch=0x7f030003;
        public static final int iconweb=0x7f030004;
        public static final int main=0x7f030005;
        public static final int rank=0x7f030006;
        public static final int row_my=0x7f030007;
        public static final int row_world=0x7f030008;
        public static final int sat_app_link=0x7f030009;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class raw {
        public static final int bgm_yakiniku=0x7f040000;
        public static final int se_count=0x7f040001;
        public static final int se_dekitayo=0x7f040002;
        public static final int se_door03=0x7f040003;
        public static final int se_fly=0x7f040004;
        public static final int se_negi=0x7f040005;
        public static final int se_niku=0x7f040006;
        public static final int se_register=0x7f040007;
        public static final int se_start=0x7f040008;
        public static final int se_title=0x7f040009;
    }
    public static final class string {
        public static final int about_title=0x7f050009;
        public static final int about_howto=0x7f05000a;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int hiscore_acquisition_complete=0x7f050002;
        public static final int hiscore_acquisition_failure=0x7f050003;
        public static final int dialog_title=0x7f050004;
        public static final int dialog_message=0x7f050005;
        public static final int rank_waring_blank=0x7f050006;
        public static final int score_entry_complete=0x7f050007;
        public static final int score_entry_failure=0x7f050008;
        public static final int howto_play=0x7f05000b;
        public static final int howto_play_main=0x7f05000c;
        public static final int howto_stage=0x7f05000d;
        public static final int howto_stage_main=0x7f05000e;
        public static final int howto_time=0x7f05000f;
        public static final int howto_time_main=0x7f050010;
        public static final int twitter_massage_title=0x7f050012;
        public static final int twitter_message_url_pc=0x7f050011;
    }
    public static final class style {
        public static final int RankTextStyle=0x7f060000;
    }
    public static final class styleable {
        public static final int mediba_ad_sdk_android_MasAdView_backgroundColor = 0;
        public static final int mediba_ad_sdk_android_MasAdView_refreshAnimation = 2;
        public static final int mediba_ad_sdk_android_MasAdView_requestInterval = 1;
        public static final int mediba_ad_sdk_android_MasAdView_testMode = 4;
        public static final int mediba_ad_sdk_android_MasAdView_visibility = 3;
        public static final int[] mediba_ad_sdk_android_MasAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
    }
}
