package cache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/** A disk cache in the app's internal cache folder (Glide's InternalCacheDiskCacheFactory, a final class). */
public final class InternalCacheFactory implements DiskCacheFactory {
    private final InternalCacheDiskCacheFactory factory;

    public InternalCacheFactory(Context context) {
        factory = new InternalCacheDiskCacheFactory(context);
    }

    @Override
    public DiskCache build() {
        return factory.build();
    }
}
