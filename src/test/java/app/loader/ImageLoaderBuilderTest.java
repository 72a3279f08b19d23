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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pool.NullBitmapPool;
import pool.SizedBitmapPool;
import request.RequestCallback;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildFillsEveryUnsetPartWithADefault() {
        ImageLoader loader = new ImageLoaderBuilder().build(context);
        assertSame(context, loader.context);
        assertNotNull(loader.engine);
        assertNotNull(loader.memoryCache);
        assertTrue(loader.memoryCache.getMaxSize() > 0);
        assertTrue(loader.bitmapPool instanceof SizedBitmapPool);
        assertNotNull(loader.arrayPool);
        assertNotNull(loader.monitorFactory);
        assertNull(loader.requestListener.listener);
        assertEquals(Collections.emptyList(), loader.requestListeners);
        assertTrue(loader.transitionRegistry.isLocked());
        assertEquals(4, loader.threadCount);
        assertTrue(loader.targets.isEmpty());
        assertFalse(loader.debug);
    }

    @Test
    public void aZeroBitmapPoolIsANullPoolAndGivenListenersBecomeReadOnly() throws Exception {
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        ImageLoaderBuilder builder = new ImageLoaderBuilder();
        List<Object> listeners = new ArrayList<>(Collections.singletonList("listener"));
        Field field = ImageLoaderBuilder.class.getDeclaredField("requestListeners");
        field.setAccessible(true);
        field.set(builder, listeners);

        ImageLoader loader = builder.build(context);
        assertTrue(loader.bitmapPool instanceof NullBitmapPool);
        assertEquals(listeners, loader.requestListeners);
        assertThrows(UnsupportedOperationException.class, () -> loader.requestListeners.add("more"));
    }

    @Test
    public void resetRequestListenerClearsWhateverItIsGiven() throws Exception {
        ImageLoaderBuilder builder = new ImageLoaderBuilder();
        Field field = ImageLoaderBuilder.class.getDeclaredField("defaultRequestListener");
        field.setAccessible(true);
        RequestCallback given = (RequestCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RequestCallback.class}, (proxy, method, args) -> false);
        field.set(builder, given);
        builder.resetRequestListener(given);
        assertNull(builder.build(context).requestListener.listener);
    }

    @Test
    public void loaderOptionsCopiesShareTheirOptionsAndOnlyNullPassesTypeCheck() {
        LoaderOptions options = new LoaderOptions();
        LoaderOptions copy = options.copy();
        assertNotSame(options, copy);
        assertSame(options.getState(), copy.getState());
        assertSame(options.getState(), ((LoaderOptions) options.clone()).getState());

        TypeCheck.checkNull(null);
        assertThrows(ClassCastException.class, () -> TypeCheck.checkNull(options));
    }
}
