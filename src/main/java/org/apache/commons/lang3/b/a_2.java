/*
 * Abstract two-value pair that also acts as a Map.Entry, so it can be compared for equality with,
 * and hashed like, any other map entry. Subclasses supply the two halves through a() and b(), and
 * getKey and getValue simply delegate to them.
 */
package org.apache.commons.lang3.b;

import java.io.Serializable;
import java.util.Map;

public abstract class a_2<L, R>
        implements Serializable, Comparable<a_2<L, R>>, Map.Entry<L, R> {
    public abstract L a();

    public abstract R b();

    public final L getKey() {
        return a();
    }

    public R getValue() {
        return b();
    }

    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj == this) {
            ret = true;
        } else {
            if (!(obj instanceof Map.Entry)) {
                return ret;
            }
            Map.Entry other = (Map.Entry) obj;
            if (org.apache.commons.lang3.a_2.a(getKey(), other.getKey())
                    && org.apache.commons.lang3.a_2.a(getValue(), other.getValue())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Null halves hash as 0, and XOR-ing the key and value hashes follows the Map.Entry hashCode
     * definition, so an equal entry of another type hashes the same.
     */
    public int hashCode() {
        return ((getKey() == null) ? 0 : getKey().hashCode())
                ^ ((getValue() == null) ? 0 : getValue().hashCode());
    }

    public String toString() {
        return "(" + a() + "," + b() + ")";
    }
}
