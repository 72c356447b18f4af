/*
 * Holds fixed integer resource ids for the app name, build date and version strings.
 */
package tr.com.sysabex.turkcellid;

public final class Resources2
        {
        public static final class Ids
        {
        public static final int app_name = 2131296465;
        public static final int build_date = 2131297628;
        public static final int version_code = 2131297676;
        public static final int version_name = 2131297677;
        }
        }
