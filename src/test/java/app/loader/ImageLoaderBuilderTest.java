/*
 * Checks ImageLoaderBuilder.build under Robolectric. With nothing set, every ImageLoader field
 * gets a default. On a low-RAM device the bitmap pool becomes a BitmapPoolAdapter, and listeners
 * written into the builder's private field by reflection come back equal but read-only. It also
 * checks that resetRequestManagerFactory nulls the factory field, that LoaderOptions copies and
 * clones share one state object, and that TypeCheck.checkNull accepts only null.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderBuilderTest {
    /**
     * The Robolectric application; build must store this same object as loader.context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildFillsEveryUnsetPartWithADefault() {
        ImageLoader loader = new ImageLoaderBuilder().build(context);
        assertSame(context, loader.context);
        assertNotNull(loader.engine);
        assertNotNull(loader.memoryCache);
        // This proves only that a cache of some positive size was made.
        assertTrue(loader.memoryCache.getMaxSize() > 0);
        assertTrue(loader.bitmapPool instanceof LruBitmapPool);
        assertNotNull(loader.arrayPool);
        assertNotNull(loader.monitorFactory);
        assertNotNull(loader.requestManagerRetriever);
        assertEquals(Collections.emptyList(), loader.requestListeners);
        // The default options must come back locked, so callers cannot change the shared defaults
        // in place.
        assertTrue(loader.defaultRequestOptions.isLocked());
        assertEquals(Log.INFO, loader.logLevel);
        assertTrue(loader.defaultTransitionOptions.isEmpty());
        assertFalse(loader.logRequestOrigins);
    }

    @Test
    public void aZeroBitmapPoolIsANullPoolAndGivenListenersBecomeReadOnly() throws Exception {
        // Marking the shadow ActivityManager as low-RAM is what the test relies on to get a
        // zero-sized bitmap pool, which shows up as a BitmapPoolAdapter.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        ImageLoaderBuilder builder = new ImageLoaderBuilder();
        List<Object> listeners = new ArrayList<>(Collections.singletonList("listener"));
        // There is no setter, so reflection writes the private field and the test controls the
        // exact list instance.
        Field field = ImageLoaderBuilder.class.getDeclaredField("requestListeners");
        field.setAccessible(true);
        field.set(builder, listeners);

        ImageLoader loader = builder.build(context);
        assertTrue(loader.bitmapPool instanceof BitmapPoolAdapter);
        assertEquals(listeners, loader.requestListeners);
        // The contents are equal but add throws, so build does not hand on the given list in
        // mutable form.
        assertThrows(UnsupportedOperationException.class, () -> loader.requestListeners.add("more"));
    }

    @Test
    public void resetRequestManagerFactoryClearsWhateverItIsGiven() throws Exception {
        ImageLoaderBuilder builder = new ImageLoaderBuilder();
        Field field = ImageLoaderBuilder.class.getDeclaredField("requestManagerFactory");
        field.setAccessible(true);
        // The factory's behaviour never matters; the test only checks that the field ends up null.
        RequestManagerRetriever.RequestManagerFactory given = (glide, lifecycle, treeNode, context) -> null;
        field.set(builder, given);
        // The stored factory itself is passed, and the field must be null afterwards.
        builder.resetRequestManagerFactory(given);
        assertNull(field.get(builder));
    }

    @Test
    public void loaderOptionsCopiesShareTheirOptionsAndOnlyNullPassesTypeCheck() {
        LoaderOptions options = new LoaderOptions();
        LoaderOptions copy = options.copy();
        assertNotSame(options, copy);
        // assertSame rather than assertEquals: both the copy and the clone keep the very same
        // state object.
        assertSame(options.getState(), copy.getState());
        assertSame(options.getState(), ((LoaderOptions) options.clone()).getState());

        TypeCheck.checkNull(null);
        // Any non-null argument, here a LoaderOptions, must throw ClassCastException.
        assertThrows(ClassCastException.class, () -> TypeCheck.checkNull(options));
    }
}
