package tr.com.sysabex.turkcellid;

final class VersionInfo
{
    public static final String version;
    public static final String revision;
    static final boolean debug;

    private static String extractBetween (String src, String start, String end)
    {
        if ((start.length () <= 0) || (end.length () <= 0))
        {
            return null;
        }
        int i = src.indexOf (start);
        if (i >= 0)
        {
            int j = i + start.length ();
            int k = src.indexOf (end, j);
            if (k >= 0)
            {
                return src.substring (j, k).trim ();
            }
        }
        return null;
    }

    private static String extractBetweenLast (String src, String start, String end)
    {
        if ((start.length () <= 0) || (end.length () <= 0))
        {
            return null;
        }
        int i = src.indexOf (end);
        if (i >= 0)
        {
            int j = src.lastIndexOf (start, i - 1);
            if (j >= 0)
            {
                return src.substring (j + start.length (), i).trim ();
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
        String str = extractBetween ("$LastChangedRevision: 7888 $", "LastChangedRevision:", "$");
        if ((str == null) || (str.length () <= 0))
        {
            return "Unknown revision";
        }
        return str;
    }

    static
    {
        String str1 = getTagVersion ();
        if (str1 == null)
        {
            String str2 = extractBetween ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/branches/", "/");
            if (str2 == null)
            {
                if ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $".indexOf ("/trunk/") >= 0)
                {
                    str1 = "rev" + getRevision ();
                }
                else
                {
                    str1 = "UNKNOWN";
                }
            }
            else
            {
                str1 = str2 + "-rev" + getRevision ();
            }
        }
        version = str1;
        String str3 = extractBetweenLast ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/", "/tags/");
        if (str3 == null)
        {
            str3 = extractBetweenLast ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/", "/branches/");
            if (str3 == null)
            {
                str3 = extractBetweenLast ("$HeadURL: http://svn.vendor.example/terminal/projects/VendorSdk_android/tags/4.0final/VendorSDK/src/tr/com/vendor/vendorid/Configuration.java $", "/", "/trunk/");
                if (str3 == null)
                {
                    str3 = "UNKNOWN";
                }
            }
        }
        revision = str3;
        debug = getTagVersion () == null;
    }
}
