package org.apache.commons.lang3.a;

public final class a_2
{
    public static String a (String paramString)
    {
        if (paramString == null || paramString.length () == 0)
        {
            return paramString;
        }
        char[] arrayOfChar = paramString.toCharArray ();
        // set after whitespace, so the next other character starts a word
        boolean capitalizeNext = true;
        for (int k = 0; k < arrayOfChar.length; k++)
        {
            char ch = arrayOfChar[k];
            if (Character.isWhitespace (ch))
            {
                capitalizeNext = true;
            }
            else if (capitalizeNext)
            {
                arrayOfChar[k] = Character.toTitleCase (ch);
                capitalizeNext = false;
            }
        }
        return new String (arrayOfChar);
    }
}
