package tr.com.sysabex.turkcellid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

class IconLoader
{
    static Drawable loadIcon (Context paramContext, Icon paramIcon)
    {
        StringBuilder localStringBuilder = new StringBuilder ("/tr/com/sysabex/turkcellid/res/").append (paramIcon.fileName);
        String str1;
        switch (paramContext.getResources ().getDisplayMetrics ().densityDpi)
        {
            case 120:
                str1 = "_ldpi";
                break;
            case 160:
                str1 = "_mdpi";
                break;
            case 240:
                str1 = "_hdpi";
                break;
            case 320:
                str1 = "_xhdpi";
                break;
            case 480:
                str1 = "_xxhdpi";
                break;
            case 640:
                str1 = "_xxxhdpi";
                break;
            default:
                str1 = "_mdpi";
        }
        String str2 = localStringBuilder.append (str1).append (".").append (paramIcon.extension).toString ();

        String str3 = str2;
        InputStream localInputStream = IconLoader.class.getResourceAsStream (str3);
        try
        {
            Bitmap localBitmap = BitmapFactory.decodeStream (localInputStream);
            localBitmap.setDensity (0);
            BitmapDrawable localBitmapDrawable = new BitmapDrawable (paramContext.getResources (), localBitmap);
            return localBitmapDrawable;
        }
        finally
        {
            try
            {
                localInputStream.close ();
            }
            catch (Exception localException4)
            {
            }
        }
    }

    static enum Icon
    {
        close_icon_with_background ("close_icon_wbg", "png");

        final String fileName;
        final String extension;

        private Icon (String paramString1, String paramString2)
        {
            this.fileName = paramString1;
            this.extension = paramString2;
        }
    }
}
