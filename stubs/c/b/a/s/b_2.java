// Stand-in for the libGDX Color (r, g, b, a floats 0..1) with the constants and setters the game calls.
package c.b.a.s;

public class b_2 {

    /** White. */
    public static final b_2 WHITE = new b_2(1f, 1f, 1f, 1f);
    /** Red, the hurt tint the blinking rides compare against. */
    public static final b_2 RED = new b_2(1f, 0f, 0f, 1f);

    public float r, g, b, a;

    public b_2() {
    }

    public b_2(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public b_2(b_2 color) {
        set(color);
    }

    /** set(r, g, b, a) */
    public b_2 set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    /** set(color) */
    public b_2 set(b_2 color) {
        return set(color.r, color.g, color.b, color.a);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof b_2)) return false;
        b_2 c = (b_2) o;
        return r == c.r && g == c.g && b == c.b && a == c.a;
    }
}
