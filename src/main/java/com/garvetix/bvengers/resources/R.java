package com.garvetix.bvengers.resources;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0a0001;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_icon_custom_coloured = 0x7f040001;
        public static final int app_icon_custom_white = 0x7f040002;
    }
}
