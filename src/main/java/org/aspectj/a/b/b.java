/*
 * Builds reflective descriptions for one class: it hands out join-point parts numbered in creation
 * order, and it turns string-encoded signatures into Class objects. Type names are resolved
 * through the class loader of the class given to the constructor. The eight primitive names and
 * void are answered from a static table, and "*" resolves to null. A name that cannot be loaded
 * resolves to the ClassNotFoundException class rather than throwing.
 */
package org.aspectj.a.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class b
{
    /**
     * Maps type names to Class objects. The static initializer fills it with void and the eight
     * primitive names, and a(String, ClassLoader) checks it before trying to load a class.
     */
    static Hashtable e;
    /**
     * Loaded once, on the first failed lookup, and then returned for every name that cannot be
     * loaded.
     */
    static Class f;
    String c;
    Class a;
    /**
     * Running id: each call of a(String, c, int) takes the current value and then increments it,
     * so the parts get ids 0, 1, 2 in the order they are made.
     */
    int d;
    /**
     * Shared empty argument array, so the two-object overload allocates no array of its own.
     */
    private static Object[] g;
    /**
     * Loader of the class given to the constructor. It is null for classes from the bootstrap
     * loader, and then resolution falls back to one-argument Class.forName.
     */
    ClassLoader b;

    public b (String paramString, Class paramClass)
    {
        this.c = paramString;
        this.a = paramClass;
        this.d = 0;
        this.b = paramClass.getClassLoader ();
    }

    public final org.aspectj.lang.a_2.a_3 a (String paramString, org.aspectj.lang.c paramSignature, int paramInt)
    {
        return new c.a_2 (this.d++, paramString, paramSignature, new g (this.a, this.c, paramInt));
    }

    public static org.aspectj.lang.a_2 a (org.aspectj.lang.a_2.a_3 param, Object paramObject1, Object paramObject2)
    {
        return new c (param, paramObject1, paramObject2, g);
    }

    /**
     * Wraps the single extra argument in a one-element array.
     */
    public static org.aspectj.lang.a_2 a (org.aspectj.lang.a_2.a_3 param, Object paramObject1, Object paramObject2, Object paramObject3)
    {
        return new c (param, paramObject1, paramObject2, new Object[]
                {paramObject3});
    }

    public static org.aspectj.lang.a_2 a (org.aspectj.lang.a_2.a_3 param, Object paramObject1, Object paramObject2, Object[] paramArrayOfObject)
    {
        return new c (param, paramObject1, paramObject2, paramArrayOfObject);
    }

    /**
     * The first field is parsed as hex, so "11" gives 17. The third and seventh fields are single
     * type names. The fourth and sixth are colon-separated type lists, for example
     * "int:java.lang.String" gives {int.class, String.class}. The fifth is a colon-separated list
     * of plain names. An empty list yields a zero-length array, and a first field that is not hex
     * throws NumberFormatException.
     */
    public final org.aspectj.lang.reflect.c a (String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
    {
        int i = Integer.parseInt (paramString1, 16);
        Class localClass1 = a (paramString3, this.b);
        StringTokenizer localStringTokenizer1 = new StringTokenizer (paramString4, ":");
        int j = localStringTokenizer1.countTokens ();
        Class[] arrayOfClass1 = new Class[j];
        for (int k = 0; k < j; k++)
        {
            arrayOfClass1[k] = a (localStringTokenizer1.nextToken (), this.b);
        }
        StringTokenizer localStringTokenizer2 = new StringTokenizer (paramString5, ":");
        int m = localStringTokenizer2.countTokens ();
        String[] arrayOfString = new String[m];
        for (int n = 0; n < m; n++)
        {
            arrayOfString[n] = localStringTokenizer2.nextToken ();
        }
        StringTokenizer localStringTokenizer3 = new StringTokenizer (paramString6, ":");
        int i1 = localStringTokenizer3.countTokens ();
        Class[] arrayOfClass2 = new Class[i1];
        for (int i2 = 0; i2 < i1; i2++)
        {
            arrayOfClass2[i2] = a (localStringTokenizer3.nextToken (), this.b);
        }
        Class localClass2 = a (paramString7, this.b);
        return new e (i, paramString2, localClass1, arrayOfClass1, arrayOfString, arrayOfClass2, localClass2);
    }

    /**
     * Resolution runs in this order: "*" gives null, then the primitive table, then a load through
     * the loader. Classes loaded successfully are not added to the table, so later lookups of the
     * same name load again.
     */
    static Class a (String paramString, ClassLoader paramClassLoader)
    {
        if (paramString.equals ("*"))
        {
            return null;
        }
        Class localClass = (Class) e.get (paramString);
        if (localClass != null)
        {
            return localClass;
        }
        try
        {
            if (paramClassLoader == null)
            {
                localClass = Class.forName (paramString);
            }
            else
            {
                // Passing false loads the class without running its static initializers.
                localClass = Class.forName (paramString, false, paramClassLoader);
            }
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            // The first failure loads the exception class and stores it in f, and later failures
            // reuse that value.
            if (f == null)
            {
                localClass = a ("java.lang.ClassNotFoundException");
                f = localClass;
            }
            else
            {
                localClass = f;
            }
        }
        return localClass;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * stops the caller.
     */
    private static Class a (String paramString)
    {
        try
        {
            return Class.forName (paramString);
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            throw new NoClassDefFoundError (localClassNotFoundException.getMessage ());
        }
    }

    static
    {
        e = new Hashtable ();
        e.put ("void", Void.TYPE);
        e.put ("boolean", Boolean.TYPE);
        e.put ("byte", Byte.TYPE);
        e.put ("char", Character.TYPE);
        e.put ("short", Short.TYPE);
        e.put ("int", Integer.TYPE);
        e.put ("long", Long.TYPE);
        e.put ("float", Float.TYPE);
        e.put ("double", Double.TYPE);
        g = new Object[0];
    }
}
