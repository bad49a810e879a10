package com.dalretra.transcoder;

public final class R {
    public static final class id {
        public static final int button_start = 2131362071;
        public static final int editText_cmd = 2131362072;
    }
    public static final class layout {
        public static final int main = 2130903105;
    }
    public static final class string {
        public static final int app_name_transcoder = 2131034112;
    }
}
