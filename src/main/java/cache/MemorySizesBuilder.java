package cache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

public final class MemorySizesBuilder {
    private final MemorySizeCalculator.Builder builder;

    public MemorySizesBuilder(Context context) {
        builder = new MemorySizeCalculator.Builder(context);
    }

    public MemorySizes build() {
        return new MemorySizes(builder.build());
    }
}
