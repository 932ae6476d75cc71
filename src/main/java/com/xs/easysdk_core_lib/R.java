package com.xs.easysdk_core_lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020049;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0097;
        public static final int item1=0x7f0c008e;
    }
    public static final class layout {
        public static final int activity_login_impl_select=0x7f030000;
        public static final int login_impl_list_item=0x7f030024;
    }
    public static final class menu {
        public static final int menu_login_impl_select=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f060018;
        public static final int app_name=0x7f060019;
        public static final int hello_world=0x7f060039;
    }
}
