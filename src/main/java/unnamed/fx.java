package unnamed;

/**
 * The code's hiding helper: a() does nothing and b() always answers true.
 */
public class fx {
    public static void a() {
    }

    public static boolean b() {
        return true;
    }
}
