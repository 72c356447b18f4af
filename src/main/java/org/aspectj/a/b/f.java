/*
 * Base for signatures described by a '-'-separated encoded string, holding modifiers, a name and a
 * declaring type that is resolved lazily. Segments are read by index and turned into Class objects
 * through the shared type resolver. Rendered strings are cached per format index in a
 * soft-referenced array of three slots. The first time a cache cannot be created, caching is
 * switched off for every instance.
 */
package org.aspectj.a.b;

import java.lang.ref.SoftReference;
import java.util.StringTokenizer;

abstract class f
        implements org.aspectj.lang.c {

    /**
     * Static, so one failure to build a cache turns off cache reads and writes for all instances
     * from then on.
     */
    private static boolean a = true;
    static String[] k = new String[0];
    static Class[] l = new Class[0];
    Class h_3;
    String f;
    String g;
    a_2 i;
    int e;
    private String b_3;
    ClassLoader j;

    f(int modifiers, String name, Class declaringType) {
        this.e = -1;
        this.j = null;
        this.e = modifiers;
        this.f = name;
        this.h_3 = declaringType;
    }

    protected abstract String a(h format);

    /**
     * On the first call for an instance the cache is only created, not read, so the value is
     * computed and then stored under format.i. Later calls return the stored string, unless the
     * soft reference has been cleared. The cache has three slots, so format.i must lie between 0
     * and 2.
     */
    final String b(h format) {
        String result = null;
        if (a) {
            if (this.i == null) {
                try {
                    this.i = new b();
                } catch (Throwable ex) {
                    a = false;
                }
            } else {
                result = this.i.a(format.i);
            }
        }

        if (result == null) {
            result = this.a(format);
        }

        if (a) {
            this.i.a(format.i, result);
        }

        return result;
    }

    public final String toString() {
        return this.b(h.k);
    }

    public final Class a() {
        // Resolved from segment 2 on first use and kept from then on.
        if (this.h_3 == null) {
            this.h_3 = this.b(2);
        }

        return this.h_3;
    }

    private ClassLoader b() {
        if (this.j == null) {
            this.j = this.getClass().getClassLoader();
        }

        return this.j;
    }

    // returns the i-th '-'-separated segment of the encoded string
    final String a(int i) {
        // For "1-run-a.B" and i = 2: end starts at 1. The first pass sets start to 2 and end to 5,
        // the second sets start to 6 and end to -1, so stop becomes the length and "a.B" is
        // returned.
        int start = 0;
        int end = this.b_3.indexOf('-');

        for (; i-- > 0; end = this.b_3.indexOf('-', start)) {
            start = end + 1;
        }

        int stop = end == -1 ? this.b_3.length() : end;
        String result = this.b_3.substring(start, stop);
        return result;
    }

    final Class b(int i) {
        return org.aspectj.a.b.b.a(this.a(i), this.b());
    }

    /**
     * Segment i is a colon-separated list of type names, for example "int:java.lang.String", which
     * resolves in order to int.class and String.class.
     */
    final Class[] c(int i) {
        String classNames = this.a(i);
        StringTokenizer strtok = new StringTokenizer(classNames, ":");
        int count = strtok.countTokens();
        Class[] result = new Class[count];

        for (int j = 0; j < count; ++j) {
            result[j] = org.aspectj.a.b.b.a(strtok.nextToken(), this.b());
        }

        return result;
    }

    private interface a_2
    {
        String a (int paramInt);

        void a (int paramInt, String paramString);
    }

    /**
     * The cache array is held only through a SoftReference, so the garbage collector may clear it
     * under memory pressure.
     */
    private static final class b
            implements a_2
    {
        private SoftReference a;

        public b ()
        {
            b ();
        }

        /**
         * Returns null when the array has been collected, and the caller then recomputes the
         * string.
         */
        public final String a (int paramInt)
        {
            String[] arrayOfString = a ();
            if (arrayOfString == null)
            {
                return null;
            }
            return arrayOfString[paramInt];
        }

        /**
         * If the array was collected, a new empty one replaces it, so strings cached in the other
         * slots are lost.
         */
        public final void a (int paramInt, String paramString)
        {
            String[] arrayOfString = a ();
            if (arrayOfString == null)
            {
                arrayOfString = b ();
            }
            arrayOfString[paramInt] = paramString;
        }

        private String[] a ()
        {
            return (String[]) this.a.get ();
        }

        private String[] b ()
        {
            String[] arrayOfString = new String[3];
            this.a = new SoftReference (arrayOfString);
            return arrayOfString;
        }
    }
}
