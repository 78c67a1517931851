/*
 * Holds the app's custom Android permission names as string constants, each prefixed with the app
 * package name.
 */
package com.norsafen.mdtong;

    public final class Manifest {

        /**
         * Each constant is the full permission string as declared for this package, so callers can
         * compare or request it without building the name.
         */
        public static final class permission {
                        public static final java.lang.String C2D_MESSAGE="com.norsafen.mdtong.permission.C2D_MESSAGE";

                        /**
                         * Unlike the other names, this one carries an extra push segment before
                         * the word permission.
                         */
                        public static final java.lang.String MESSAGE="com.norsafen.mdtong.push.permission.MESSAGE";

                        public static final java.lang.String MIPUSH_RECEIVE="com.norsafen.mdtong.permission.MIPUSH_RECEIVE";

                        public static final java.lang.String PROCESS_PUSH_MSG="com.norsafen.mdtong.permission.PROCESS_PUSH_MSG";

                        public static final java.lang.String PUSH_PROVIDER="com.norsafen.mdtong.permission.PUSH_PROVIDER";

                        public static final java.lang.String PUSH_WRITE_PROVIDER="com.norsafen.mdtong.permission.PUSH_WRITE_PROVIDER";
        }
}
