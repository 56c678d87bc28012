/*
 * Supplies one shared default instance of an empty base type; neither class has fields or methods.
 */
package com.ta.sdk.permission;

final class AppOpsHolder {

    public static final AppOpsBase DEFAULT = new NoOpAppOps();

    public static class AppOpsBase {

        private AppOpsBase() {
        }
    }

    public static class NoOpAppOps extends AppOpsBase {

        private NoOpAppOps() {
            super();
        }
    }

}
