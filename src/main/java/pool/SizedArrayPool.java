package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

/** Glide's pool of byte and int arrays (LruArrayPool, a final class). */
public final class SizedArrayPool {
    public final LruArrayPool pool;

    public SizedArrayPool(int size) {
        pool = new LruArrayPool(size);
    }
}
