package com.example.jpushdemo;

public final class R {

    public static final class drawable {
        public static final int ic_richpush_actionbar_back=0x7f020500;

        public static final int ic_richpush_actionbar_divider=0x7f020501;

        public static final int richpush_btn_selector=0x7f02059d;
    }

    public static final class id {

        public static final int actionbarLayoutId=0x7f1004ca;
        public static final int fullWebView=0x7f1004cf;
        public static final int imgRichpushBtnBack=0x7f1004cc;
        public static final int imgView=0x7f1004cd;
        public static final int popLayoutId=0x7f1004c8;

        public static final int rlRichpushTitleBar=0x7f1004cb;
        public static final int tvRichpushTitle=0x7f1004ce;
        public static final int wvPopwin=0x7f1004c9;
    }

    public static final class layout {
        public static final int jpush_popwin_layout=0x7f04016b;

        public static final int jpush_webview_layout=0x7f04016c;
    }

    public static final class style {
        public static final int MyDialogStyle=0x7f0c012b;
    }
}
