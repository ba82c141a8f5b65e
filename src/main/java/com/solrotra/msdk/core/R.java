package com.solrotra.msdk.core;

public final class R {

    private R() {

    }

    public static final class layout {
        private layout() {

        }

        public static final int rsdk_demo_activity = 0x7f0a00d5;
    }

    public static final class id {
        private id() {

        }

        public static final int openCustomerServiceActivity = 0x7f080201;
        public static final int getConfig = 0x7f080178;
        public static final int userLogin = 0x7f080270;
        public static final int userSwitch = 0x7f080273;
        public static final int userPay = 0x7f080271;
        public static final int userPay2 = 0x7f080272;
        public static final int showExit = 0x7f080213;
        public static final int content_ly = 0x7f080113;
        public static final int callDialogWeb = 0x7f08010c;
        public static final int callNormalWeb = 0x7f08010e;
        public static final int creatRoleBtn = 0x7f080114;
        public static final int callExtendsAPI = 0x7f08010d;
        public static final int submitDataBtn = 0x7f080218;
        public static final int updateDataBtn = 0x7f08026e;
        public static final int upgradeDataBtn = 0x7f08026f;
        public static final int generalDataSubmitBtn = 0x7f080177;
        public static final int taskDataSubmitBtn = 0x7f08021c;
        public static final int honorDataSubmitBtn = 0x7f080179;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int czjy_bg = 0x7f07014c;
        public static final int czjy_land = 0x7f07014d;
    }

    public static final class mipmap {
        private mipmap() {

        }

        public static final int rsdk_ic_launcher = 0x7f0b0000;
    }


}
