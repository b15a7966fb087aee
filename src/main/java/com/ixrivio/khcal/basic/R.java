package com.ixrivio.khcal.basic;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 0x7F040007;
        public static int ic_launcher_foreground = 0x7F040008;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7F080000;
    }

    public static final class style {
        private style() {}
        public static int Theme_KhCalBasic = 0x7F0A0008;
    }
}
