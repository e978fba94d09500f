package com.alnoro.seekbarhint;

public final class R {
    private R() {
    }

    public final static class id {

        private id() {
        }

        public static final int text1 = 2131297177;
    }

    public final static class layout {

        private layout() {
        }

        public static final int popup = 2131493008;
    }

    public final static class string {

        private string() {
        }

        public static final int app_name = 2131755037;
    }
}
