package com.syritec.storage;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020078;
    }
    public static final class string {
        public static final int app_name=0x7f09002d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0d0090;
        public static final int AppTheme=0x7f0d0091;
    }
}
