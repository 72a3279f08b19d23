/* Stand-in for the string-hiding library's decoder. It decodes nothing: the hidden strings stay hidden, so it answers "" for every input. */
package nplus.n.p;

public final class NPStringFogPlus {
    private NPStringFogPlus() {
    }

    public static String decode(byte[] data) {
        return "";
    }
}
