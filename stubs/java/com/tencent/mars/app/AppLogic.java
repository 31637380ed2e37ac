// Stand-in for Tencent Mars (com.tencent.mars.app.AppLogic): only the account holder the app fills in.
package com.tencent.mars.app;

public class AppLogic {

    public static class AccountInfo {
        public long uin = 0;
        public String userName = "";

        public AccountInfo() {
        }

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }
}
