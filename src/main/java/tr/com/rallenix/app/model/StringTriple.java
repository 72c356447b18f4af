/*
 * Plain mutable holder of three strings with no JSON mapping annotations. The fields are
 * package-private, so code in this package can also reach them directly.
 */
package tr.com.rallenix.app.model;

public final class StringTriple {

    String first;
    String second;
    String third;

    public String getFirst() {
        return first;
    }

    public void setFirst(String value) {
        this.first = value;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
