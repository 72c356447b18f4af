/*
 * Derives the version, project name and debug flag once, when the class loads, by parsing a fixed
 * repository keyword string. The version is the tag name, or else the branch plus the revision, or
 * "rev" plus the revision for trunk, or else UNKNOWN. The embedded string has a /tags/ segment, so
 * the version takes the tag and debug is false.
 */
package tr.com.sysabex.turkcellid;

final class VersionInfo
{
    public static final String version;
    public static final String revision;
    static final boolean debug;

    /**
     * Returns the trimmed text between the first start marker and the next end marker after it,
     * for example ("x/tags/4.1/y", "/tags/", "/") gives "4.1". It returns null if either marker is
     * empty or missing.
     */
    private static String extractBetween (String src, String start, String end)
    {
        if ((start.length () <= 0) || (end.length () <= 0))
        {
            return null;
        }
        int startIndex = src.indexOf (start);
        if (startIndex >= 0)
        {
            int valueStart = startIndex + start.length ();
            int endIndex = src.indexOf (end, valueStart);
            if (endIndex >= 0)
            {
                return src.substring (valueStart, endIndex).trim ();
            }
        }
        return null;
    }

    /**
     * Finds the first end marker and then the last start marker before it. For example,
     * ("a/proj/tags/x", "/", "/tags/") has endIndex 6 and start 1, so it gives "proj". If the end
     * marker is at index 0, the search from -1 finds nothing and null is returned.
     */
    private static String extractBetweenLast (String src, String start, String end)
    {
        if ((start.length () <= 0) || (end.length () <= 0))
        {
            return null;
        }
        int endIndex = src.indexOf (end);
        if (endIndex >= 0)
        {
            int startIndex = src.lastIndexOf (start, endIndex - 1);
            if (startIndex >= 0)
            {
                return src.substring (startIndex + start.length (), endIndex).trim ();
            }
        }
        return null;
    }

    private static String getTagVersion ()
    {
        return extractBetween ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/tags/", "/");
    }

    private static String getRevision ()
    {
        // Takes the trimmed text between the keyword and the next "$", and falls back to "Unknown
        // revision" when that text is missing or empty.
        String revisionNumber = extractBetween ("$LastChangedRevision: 7888 $", "LastChangedRevision:", "$");
        if ((revisionNumber == null) || (revisionNumber.length () <= 0))
        {
            return "Unknown revision";
        }
        return revisionNumber;
    }

    static
    {
        String versionName = getTagVersion ();
        if (versionName == null)
        {
            String branchName = extractBetween ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/branches/", "/");
            if (branchName == null)
            {
                if ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $".indexOf ("/trunk/") >= 0)
                {
                    versionName = "rev" + getRevision ();
                }
                else
                {
                    versionName = "UNKNOWN";
                }
            }
            else
            {
                // For example, branch b1 at revision 42 gives "b1-rev42".
                versionName = branchName + "-rev" + getRevision ();
            }
        }
        version = versionName;
        // revision actually holds the project name: the path segment just before /tags/,
        // /branches/ or /trunk/, tried in that order.
        String projectName = extractBetweenLast ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/", "/tags/");
        if (projectName == null)
        {
            projectName = extractBetweenLast ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/", "/branches/");
            if (projectName == null)
            {
                projectName = extractBetweenLast ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/", "/trunk/");
                if (projectName == null)
                {
                    projectName = "UNKNOWN";
                }
            }
        }
        revision = projectName;
        // True whenever no tag segment is found, that is for branch, trunk and unknown builds.
        debug = getTagVersion () == null;
    }
}
