/* Stand-in for the native-code loader that bound MainActivity2's methods to a native library. There is no native library: MainActivity2's methods have Java bodies. */
package np.dcc.protect;

public final class EntryPoint {
    private EntryPoint() {
    }

    public static void stub(int index) {
    }
}
