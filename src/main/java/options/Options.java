package options;

/** Glide's load options (com.bumptech.glide.load.Options, a final class). */
public final class Options {
    public final com.bumptech.glide.load.Options options = new com.bumptech.glide.load.Options();
}
