/*
 * Wraps one library Options object; copy and clone both return a shallow field copy, so each copy
 * shares the same Options instance.
 */
package app.loader;

import com.bumptech.glide.load.Options;

public final class LoaderOptions implements Cloneable {
    private Options options = new Options();

    public final LoaderOptions copy() {
        try {
            return (LoaderOptions)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    final Options getState() {
        return this.options;
    }

    @Override
    public Object clone() {
        return this.copy();
    }
}
