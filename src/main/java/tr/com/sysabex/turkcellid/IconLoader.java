/*
 * Loads a bundled image from the classpath, not from Android resources. It picks the file variant
 * that matches the screen density and wraps the decoded bitmap in a BitmapDrawable.
 */
package tr.com.sysabex.turkcellid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

class IconLoader
{
    static Drawable loadIcon (Context context, Icon icon)
    {
        // For close_icon_with_background on an xhdpi screen, the path becomes
        // /tr/com/sysabex/turkcellid/res/close_icon_wbg_xhdpi.png.
        StringBuilder pathBuilder = new StringBuilder ("/tr/com/sysabex/turkcellid/res/").append (icon.fileName);
        String suffix;
        switch (context.getResources ().getDisplayMetrics ().densityDpi)
        {
            case DisplayMetrics.DENSITY_LOW:
                suffix = "_ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                suffix = "_mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                suffix = "_hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                suffix = "_xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                suffix = "_xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                suffix = "_xxxhdpi";
                break;
            // Densities not listed above, such as tvdpi or in-between values, fall back to the
            // mdpi file.
            default:
                suffix = "_mdpi";
        }
        String path = pathBuilder.append (suffix).append (".").append (icon.extension).toString ();

        InputStream in = IconLoader.class.getResourceAsStream (path);
        try
        {
            Bitmap bitmap = BitmapFactory.decodeStream (in);
            // The density is marked as unknown, so drawing does not scale the bitmap again. The
            // file chosen already matches the screen density.
            bitmap.setDensity (Bitmap.DENSITY_NONE);
            return new BitmapDrawable (context.getResources (), bitmap);
        }
        finally
        {
            // Errors while closing the stream are ignored, so the decoded drawable is still
            // returned.
            try
            {
                in.close ();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Each constant holds the base file name and extension; the density suffix is added in
     * loadIcon.
     */
    static enum Icon
    {
        close_icon_with_background ("close_icon_wbg", "png");

        final String fileName;
        final String extension;

        private Icon (String fileName, String extension)
        {
            this.fileName = fileName;
            this.extension = extension;
        }
    }
}
