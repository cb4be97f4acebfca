package com.cylezo.uikit;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int fillColor = 2130968956;
        public static int left_max_Y = 2130969163;
        public static int left_min_Y = 2130969164;
        public static int left_step_Y = 2130969165;
        public static int lineX_color = 2130969171;
        public static int lineY_color = 2130969172;
        public static int path_color = 2130969286;
        public static int point_color = 2130969299;
        public static int right_max_Y = 2130969335;
        public static int right_min_Y = 2130969336;
        public static int right_step_Y = 2130969337;
        public static int text_color = 2130969492;
        public static int ui_center_color = 2130969552;
        public static int ui_corners = 2130969553;
        public static int ui_end_color = 2130969554;
        public static int ui_gradient_orientation = 2130969555;
        public static int ui_radius = 2130969556;
        public static int ui_ripple_color = 2130969557;
        public static int ui_shape = 2130969558;
        public static int ui_solid_color = 2130969559;
        public static int ui_start_color = 2130969560;
        public static int ui_stroke_color = 2130969561;
        public static int ui_stroke_width = 2130969562;
        public static int ui_text_size_type = 2130969563;
        public static int ui_unable_solid_color = 2130969564;
        public static int ui_unable_stroke_color = 2130969565;
        public static int ui_unable_text_color = 2130969566;
    }

    public static final class color {
        private color() {
        }

        public static int bg_white = 2131099711;
        public static int black = 2131099712;
        public static int blue = 2131099713;
        public static int gray = 2131099785;
        public static int gray_black = 2131099786;
        public static int red = 2131099892;
        public static int themeColor = 2131099912;
        public static int title_icon_tint = 2131099913;
        public static int white = 2131099918;
        public static int yellow = 2131099927;
        public static int yellow1 = 2131099928;
        public static int yellow_oval = 2131099930;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int tv_size_big = 2131165568;
        public static int tv_size_content = 2131165569;
        public static int tv_size_sub_content = 2131165570;
        public static int tv_size_sub_title = 2131165571;
        public static int tv_size_tips = 2131165572;
        public static int tv_size_title = 2131165573;
    }

    public static final class id {
        private id() {
        }

        public static int big = 2131361899;
        public static int content = 2131361974;
        public static int iv_left = 2131362123;
        public static int iv_right = 2131362164;
        public static int leftRight = 2131362202;
        public static int oval = 2131362287;
        public static int rectangle = 2131362321;
        public static int subContent = 2131362420;
        public static int subTitle = 2131362421;
        public static int tips = 2131362482;
        public static int title = 2131362483;
        public static int topBottom = 2131362489;
        public static int tv_right = 2131362590;
        public static int tv_title = 2131362612;
    }

    public static final class layout {
        private layout() {
        }

        public static int title_view = 2131558591;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] UIBattery = {2130968956};
        public static int UIBattery_fillColor = 0;
        public static int[] UIButton = {2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969564, 2130969565, 2130969566};
        public static int UIButton_ui_center_color = 0;
        public static int UIButton_ui_corners = 1;
        public static int UIButton_ui_end_color = 2;
        public static int UIButton_ui_gradient_orientation = 3;
        public static int UIButton_ui_radius = 4;
        public static int UIButton_ui_ripple_color = 5;
        public static int UIButton_ui_shape = 6;
        public static int UIButton_ui_solid_color = 7;
        public static int UIButton_ui_start_color = 8;
        public static int UIButton_ui_stroke_color = 9;
        public static int UIButton_ui_stroke_width = 10;
        public static int UIButton_ui_unable_solid_color = 11;
        public static int UIButton_ui_unable_stroke_color = 12;
        public static int UIButton_ui_unable_text_color = 13;
        public static int[] UISnoreWeekOrMouthChartView = {2130969163, 2130969164, 2130969165, 2130969171, 2130969172, 2130969286, 2130969299, 2130969335, 2130969336, 2130969337, 2130969492};
        public static int UISnoreWeekOrMouthChartView_left_max_Y = 0;
        public static int UISnoreWeekOrMouthChartView_left_min_Y = 1;
        public static int UISnoreWeekOrMouthChartView_left_step_Y = 2;
        public static int UISnoreWeekOrMouthChartView_lineX_color = 3;
        public static int UISnoreWeekOrMouthChartView_lineY_color = 4;
        public static int UISnoreWeekOrMouthChartView_path_color = 5;
        public static int UISnoreWeekOrMouthChartView_point_color = 6;
        public static int UISnoreWeekOrMouthChartView_right_max_Y = 7;
        public static int UISnoreWeekOrMouthChartView_right_min_Y = 8;
        public static int UISnoreWeekOrMouthChartView_right_step_Y = 9;
        public static int UISnoreWeekOrMouthChartView_text_color = 10;
        public static int[] UITextView = {2130969563};
        public static int UITextView_ui_text_size_type = 0;
    }
}
