package com.velletro.widget.slideshow;

public final class R {

    public static final class styleable {
        public static final int SlideShowView_enableAutoAdvance = 4;
        public static final int SlideShowView_loop = 3;
        public static final int SlideShowView_playlist = 1;
        public static final int SlideShowView_selector = 0;
        public static final int SlideShowView_slideDuration = 2;
        public static final int SlideShowView_transition = 5;
        public static final int SlideShowView_transitionDuration = 6;
        public static final int[] SlideShowView = {R.attr.selector, R.attr.playlist, R.attr.slideDuration, R.attr.loop, R.attr.enableAutoAdvance, R.attr.transition, R.attr.transitionDuration};
    }

    public static final class id {
        public static final int none = 0x7f0c000f;
        public static final int progress_indicator = 0x7f0c0007;
        public static final int random = 0x7f0c0025;
        public static final int sequential = 0x7f0c0026;
        public static final int fade = 0x7f0c0027;
        public static final int flipHorizontal = 0x7f0c0028;
        public static final int flipVertical = 0x7f0c0029;
        public static final int slideAndZoom = 0x7f0c002a;
        public static final int zoom = 0x7f0c002b;
    }

    public static final class attr {
        public static final int playlist = 0x7f010064;
        public static final int slideDuration = 0x7f010065;
        public static final int transition = 0x7f010068;
        public static final int transitionDuration = 0x7f010069;
        public static final int selector = 0x7f010063;
        public static final int loop = 0x7f010066;
        public static final int enableAutoAdvance = 0x7f010067;
    }
}
