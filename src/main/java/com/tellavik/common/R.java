package com.tellavik.common;

public final class R {
    private R() {}

    public static final class anim {
        public static int translate_dialog_in = 0x7f01002b;
        public static int translate_dialog_out = 0x7f01002c;
        private anim() {}

    }

    public static final class color {
        public static int colorPrimary = 0x7f060058;
        public static int colorPrimaryDark = 0x7f060059;
        private color() {}

    }

    public static final class id {
        public static int date_picker = 0x7f0a00c2;
        private id() {}

    }

    public static final class layout {
        public static int dialog_date_picker = 0x7f0d004e;
        private layout() {}

    }

    public static final class string {
        public static int cancel = 0x7f110064;
        public static int confirm = 0x7f11008b;
        public static int error_long_text_translation_failed = 0x7f1100c9;
        public static int error_network_connection_failed = 0x7f1100ca;
        public static int error_network_timeout = 0x7f1100cb;
        public static int error_request_timeout = 0x7f1100cc;
        public static int error_server_empty_data = 0x7f1100cd;
        public static int error_server_response_failed = 0x7f1100ce;
        public static int error_server_response_failed_with_code = 0x7f1100cf;
        public static int error_translation_exception = 0x7f1100d0;
        public static int error_unknown = 0x7f1100d1;
        public static int translation_exception = 0x7f1101e8;
        public static int translation_failed = 0x7f1101e9;
        public static int translation_long_text_failed = 0x7f1101ea;
        public static int translation_text_empty = 0x7f1101eb;
        private string() {}

    }

    public static final class style {
        public static int AlertDialogCustom = 0x7f120002;
        public static int BottomDialog = 0x7f1200e2;
        public static int BottomSelectAnimation = 0x7f1200e3;
        public static int CustomDialogTheme = 0x7f1200e8;
        public static int DatePickerDialogTheme = 0x7f1200ea;
        public static int DialogFragmentAnim = 0x7f1200eb;
        public static int DialogFragmentStyle = 0x7f1200ec;
        public static int MyDatePickerStyle = 0x7f1200f8;
        public static int SourceDialog = 0x7f12012d;
        private style() {}

    }

    public static final class xml {
        public static int network_security_config = 0x7f140000;
        private xml() {}

    }

}
