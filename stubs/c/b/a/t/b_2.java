// Stand-in for the libGDX MathUtils (the lerp the game calls).
package c.b.a.t;

public class b_2 {

    /** lerp(from, to, progress) */
    public static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }
}
