package com.github.bradaza.circularprogressview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int backgroundAlphaEnabled = 0x7f030032;
        public static final int backgroundColor = 0x7f030033;
        public static final int max = 0x7f030162;
        public static final int progress = 0x7f030180;
        public static final int progressBarColor = 0x7f030181;
        public static final int progressBarThickness = 0x7f030184;
        public static final int progressThumb = 0x7f030185;
        public static final int reverse = 0x7f03018c;
        public static final int shadow = 0x7f030198;
        public static final int startingAngle = 0x7f0301aa;
    }

    public static final class string {
        private string() {}

        public static final int define_androidCircularProgressView = 0x7f100037;
        public static final int library_androidCircularProgressView_author = 0x7f100069;
        public static final int library_androidCircularProgressView_authorWebsite = 0x7f10006a;
        public static final int library_androidCircularProgressView_classPath = 0x7f10006b;
        public static final int library_androidCircularProgressView_isOpenSource = 0x7f10006c;
        public static final int library_androidCircularProgressView_libraryDescription = 0x7f10006d;
        public static final int library_androidCircularProgressView_libraryName = 0x7f10006e;
        public static final int library_androidCircularProgressView_libraryVersion = 0x7f10006f;
        public static final int library_androidCircularProgressView_libraryWebsite = 0x7f100070;
        public static final int library_androidCircularProgressView_licenseId = 0x7f100071;
        public static final int library_androidCircularProgressView_owner = 0x7f100072;
        public static final int library_androidCircularProgressView_repositoryLink = 0x7f100073;
        public static final int library_androidCircularProgressView_year = 0x7f100074;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircularProgressView = {
                0x7f030032, 0x7f030033,
                0x7f030162, 0x7f030180,
                0x7f030181, 0x7f030184,
                0x7f030185, 0x7f03018c,
                0x7f030198, 0x7f0301aa
        };
        public static final int CircularProgressView_backgroundAlphaEnabled = 0;
        public static final int CircularProgressView_backgroundColor = 1;
        public static final int CircularProgressView_max = 2;
        public static final int CircularProgressView_progress = 3;
        public static final int CircularProgressView_progressBarColor = 4;
        public static final int CircularProgressView_progressBarThickness = 5;
        public static final int CircularProgressView_progressThumb = 6;
        public static final int CircularProgressView_reverse = 7;
        public static final int CircularProgressView_shadow = 8;
        public static final int CircularProgressView_startingAngle = 9;
    }
}
