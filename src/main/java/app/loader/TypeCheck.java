/*
 * Only null passes checkNull; any other argument throws ClassCastException.
 */
package app.loader;

public abstract class TypeCheck {
    public static void checkNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
