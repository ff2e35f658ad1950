package com.cynetro.runtimepermission;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int accepted = 0x7f090016;
        public static final int btn_s = 0x7f09008e;
        public static final int denied = 0x7f0900c9;
        public static final int explain = 0x7f0900fc;
        public static final int name = 0x7f0901a3;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_permission_ask_dialog = 0x7f0c0058;
        public static final int layout_permission_denied_dialog = 0x7f0c0059;
    }
}
