package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

/** A pool that keeps nothing. */
public class NullBitmapPool extends BitmapPoolAdapter implements BitmapReusePool {
}
