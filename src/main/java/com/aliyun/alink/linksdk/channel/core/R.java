package com.aliyun.alink.linksdk.channel.core;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0007;

        public static final int ic_launcher_round = 0x7f0e0008;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int version = 0x7f100003;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110180;

        private string() {
        }
    }
}
