package com.umeng.message.push;

public final class R {

    private R() {}

    public static final class id {
        public static final int notification_bar_image = 2131297600;
        public static final int u_push_notification_banner_image = 2131298453;
        public static final int u_push_notification_content = 2131298454;
        public static final int u_push_notification_icon = 2131298455;
        public static final int u_push_notification_title = 2131298456;
        public static final int u_push_notification_top = 2131298457;

        private id() {}
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131821093;

        private style() {}
    }

    public static final class drawable {
        public static final int umeng_union_close = 2131231405;
        public static final int umeng_union_mark = 2131231406;

        private drawable() {}
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131493407;
        public static final int upush_notification_banner = 2131493408;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131755039;

        private string() {}
    }
}
