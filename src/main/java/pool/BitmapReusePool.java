package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Glide's pool of bitmaps to reuse. */
public interface BitmapReusePool extends BitmapPool {
}
