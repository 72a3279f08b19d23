package cache;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

/** Cache and pool sizes for this device (Glide's MemorySizeCalculator). */
public final class MemorySizes {
    private final MemorySizeCalculator calculator;

    MemorySizes(MemorySizeCalculator calculator) {
        this.calculator = calculator;
    }

    public int getBitmapPoolSize() {
        return calculator.getBitmapPoolSize();
    }

    public int getArrayPoolSize() {
        return calculator.getArrayPoolSizeInBytes();
    }

    public int getMemoryCacheSize() {
        return calculator.getMemoryCacheSize();
    }
}
