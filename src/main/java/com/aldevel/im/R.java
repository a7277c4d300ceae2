package com.aldevel.im;

public final class R {
    public static final class array {
        public static final int select_photo_items=0x7f040000;
    }
    public static final class attr {
        public static final int border_color=0x7f010006;
        public static final int border_width=0x7f010005;
        public static final int corner_radius=0x7f010004;
        public static final int fadeDelay=0x7f010001;
        public static final int fadeLength=0x7f010002;
        public static final int fades=0x7f010000;
        public static final int mutate_background=0x7f010007;
        public static final int oval=0x7f010008;
        public static final int selectedColor=0x7f010003;
    }
    public static final class color {
        public static final int blue_light=0x7f050004;
        public static final int default_page_indicator_selected_color=0x7f050000;
        public static final int green_light=0x7f050002;
        public static final int orange_light=0x7f050003;
        public static final int red_light=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int account=0x7f020000;
        public static final int bg_avatar=0x7f020001;
        public static final int bg_welcome=0x7f020002;
        public static final int chat_left_normal=0x7f020003;
        public static final int chat_right_normal=0x7f020004;
        public static final int df_avatar=0x7f020005;
        public static final int ic_launcher=0x7f020006;
    }
    public static final class id {
        public static final int action_add=0x7f0a002c;
        public static final int action_account=0x7f0a002d;
        public static final int action_search=0x7f0a002b;
        public static final int action_setting=0x7f0a002e;
        public static final int action_settings=0x7f0a002a;
        public static final int activity_chat_item_avatar=0x7f0a0004;
        public static final int activity_chat_item_content=0x7f0a0005;
        public static final int activity_chat_list=0x7f0a0000;
        public static final int activity_chat_send_btn=0x7f0a0003;
        public static final int activity_chat_send_input=0x7f0a0002;
        public static final int activity_chat_send_layout=0x7f0a0001;
        public static final int activity_login_btn_login=0x7f0a0008;
        public static final int activity_login_input_account=0x7f0a0006;
        public static final int activity_login_input_password=0x7f0a0007;
        public static final int activity_main_btn_contact=0x7f0a000a;
        public static final int activity_main_btn_session=0x7f0a0009;
        public static final int activity_main_pager=0x7f0a000c;
        public static final int activity_main_pager_indicator=0x7f0a000b;
        public static final int activity_sign_view_create_account_account=0x7f0a000e;
        public static final int activity_sign_view_create_account_commit=0x7f0a0010;
        public static final int activity_sign_view_create_account_password=0x7f0a000f;
        public static final int activity_sign_view_pager=0x7f0a000d;
        public static final int activity_sign_view_perfect_account_commit=0x7f0a0012;
        public static final int activity_sign_view_perfect_account_nickname=0x7f0a0011;
        public static final int activity_sign_view_upload_avatar_avatar=0x7f0a0014;
        public static final int activity_sign_view_upload_avatar_commit=0x7f0a0015;
        public static final int activity_sign_view_upload_avatar_layout=0x7f0a0013;
        public static final int activity_user_account=0x7f0a0018;
        public static final int activity_user_avatar=0x7f0a0017;
        public static final int activity_user_avatar_layout=0x7f0a0016;
        public static final int activity_user_commit=0x7f0a001c;
        public static final int activity_user_name=0x7f0a001b;
        public static final int activity_user_name_layout=0x7f0a001a;
        public static final int activity_user_nickname=0x7f0a0019;
        public static final int activity_welcome_hint=0x7f0a001d;
        public static final int fragment_contact_list_item_avatar=0x7f0a001e;
        public static final int fragment_contact_list_item_name=0x7f0a001f;
        public static final int fragment_contacts_list_item_avatar=0x7f0a0022;
        public static final int fragment_contacts_list_item_layout=0x7f0a0021;
        public static final int fragment_contacts_list_item_name=0x7f0a0023;
        public static final int fragment_contacts_list_item_title=0x7f0a0020;
        public static final int fragment_sessions_item_avatar=0x7f0a0025;
        public static final int fragment_sessions_item_avatar_layout=0x7f0a0024;
        public static final int fragment_sessions_item_content=0x7f0a0027;
        public static final int fragment_sessions_item_count=0x7f0a0026;
        public static final int fragment_sessions_item_name=0x7f0a0028;
        public static final int fragment_sessions_item_time=0x7f0a0029;
    }
    public static final class layout {
        public static final int activity_chat=0x7f030000;
        public static final int activity_chat_item_left=0x7f030001;
        public static final int activity_chat_item_right=0x7f030002;
        public static final int activity_login=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_sign=0x7f030005;
        public static final int activity_sign_view_create_account=0x7f030006;
        public static final int activity_sign_view_perfect_account=0x7f030007;
        public static final int activity_sign_view_upload_avatar=0x7f030008;
        public static final int activity_user=0x7f030009;
        public static final int activity_welcome=0x7f03000a;
        public static final int fragment_contact_list_item=0x7f03000b;
        public static final int fragment_contacts=0x7f03000c;
        public static final int fragment_contacts_list_item=0x7f03000d;
        public static final int fragment_sessions=0x7f03000e;
        public static final int fragment_sessions_item=0x7f03000f;
    }
    public static final class menu {
        public static final int login=0x7f090000;
        public static final int main=0x7f090001;
    }
    public static final class string {
        public static final int activity_login_btn_login=0x7f070003;
        public static final int activity_login_input_account=0x7f070001;
        public static final int activity_login_input_password=0x7f070002;
        public static final int activity_main_btn_contact=0x7f070006;
        public static final int activity_main_btn_session=0x7f070005;
        public static final int app_name=0x7f070000;
        public static final int hello_blank_fragment=0x7f070009;
        public static final int title_activity_login=0x7f070004;
        public static final int title_activity_sign=0x7f070007;
        public static final int title_activity_user=0x7f070008;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class styleable {
        /** Attributes that can be used with a PageIndicator.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup><col width="25%" /><col /></colgroup>
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #PageIndicator_android_background android:background}</code></td><td></td></tr>
         <tr><td><code>{@link #PageIndicator_fades com.aldevel.im:fades}</code></td><td></td></tr>
         <tr><td><code>{@link #PageIndicator_fadeDelay com.aldevel.im:fadeDelay}</code></td><td></td></tr>
         <tr><td><code>{@link #PageIndicator_fadeLength com.aldevel.im:fadeLength}</code></td><td></td></tr>
         <tr><td><code>{@link #PageIndicator_selectedColor com.aldevel.im:selectedColor}</code></td><td></td></tr>
         </table>
         @see #PageIndicator_android_background
         @see #PageIndicator_fades
         @see #PageIndicator_fadeDelay
         @see #PageIndicator_fadeLength
         @see #PageIndicator_selectedColor
         */
        public static final int[] PageIndicator = {
            0x010100d4, 0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name android:background
        */
        public static final int PageIndicator_android_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#fades}
          attribute's value can be found in the {@link #PageIndicator} array.
          
          @attr name com.aldevel.im:fades
        */
        public static final int PageIndicator_fades = 1;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#fadeDelay}
          attribute's value can be found in the {@link #PageIndicator} array.
          
          @attr name com.aldevel.im:fadeDelay
        */
        public static final int PageIndicator_fadeDelay = 2;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#fadeLength}
          attribute's value can be found in the {@link #PageIndicator} array.
          
          @attr name com.aldevel.im:fadeLength
        */
        public static final int PageIndicator_fadeLength = 3;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#selectedColor}
          attribute's value can be found in the {@link #PageIndicator} array.
          
          @attr name com.aldevel.im:selectedColor
        */
        public static final int PageIndicator_selectedColor = 4;
        /** Attributes that can be used with a RoundedImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup><col width="25%" /><col /></colgroup>
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_corner_radius com.aldevel.im:corner_radius}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_border_width com.aldevel.im:border_width}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_border_color com.aldevel.im:border_color}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_mutate_background com.aldevel.im:mutate_background}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_oval com.aldevel.im:oval}</code></td><td></td></tr>
         </table>
         @see #RoundedImageView_android_scaleType
         @see #RoundedImageView_corner_radius
         @see #RoundedImageView_border_width
         @see #RoundedImageView_border_color
         @see #RoundedImageView_mutate_background
         @see #RoundedImageView_oval
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#scaleType}
          attribute's value can be found in the {@link #RoundedImageView} array.
    
          @attr name android:scaleType
        */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#corner_radius}
          attribute's value can be found in the {@link #RoundedImageView} array.
    
          @attr name com.aldevel.im:corner_radius
        */
        public static final int RoundedImageView_corner_radius = 1;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#border_width}
          attribute's value can be found in the {@link #RoundedImageView} array.
    
          @attr name com.aldevel.im:border_width
        */
        public static final int RoundedImageView_border_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#border_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
    
          @attr name com.aldevel.im:border_color
        */
        public static final int RoundedImageView_border_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#mutate_background}
          attribute's value can be found in the {@link #RoundedImageView} array.
    
          @attr name com.aldevel.im:mutate_background
        */
        public static final int RoundedImageView_mutate_background = 4;
        /**
          <p>This symbol is the offset where the {@link com.aldevel.im.R.attr#oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
    
          @attr name com.aldevel.im:oval
        */
        public static final int RoundedImageView_oval = 5;
    }
}
