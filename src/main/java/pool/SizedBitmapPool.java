package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

public class SizedBitmapPool extends LruBitmapPool implements BitmapReusePool {
    public SizedBitmapPool(int size) {
        super(size);
    }
}
