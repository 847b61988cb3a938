/*
 * Builds object pools that create objects on demand when nothing is stored and clean them up when
 * they come back. Each pool is a FactoryPool that wraps a fixed-size SynchronizedPool, a factory
 * for misses and a resetter for releases. The StateVerifier of a Poolable object is marked live on
 * acquire and recycled on release. threadSafe serves Poolable types with no reset, and
 * threadSafeList serves ArrayLists that are cleared on release.
 */
package c.a.a.t.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools
{

    /**
     * Runs on every release, even when the wrapped pool is full and then drops the object.
     */
    public interface Resetter<T>
    {

        public abstract void reset(T t);
    }

    /**
     * Called whenever the wrapped pool is empty. A null result is returned to the caller as is,
     * and it throws when verbose logging calls getClass on it.
     */
    public interface Factory<T>
    {

        public abstract T create();
    }

    public interface Poolable
    {

        public abstract StateVerifier getVerifier();
    }

    /**
     * Wraps pool with factory and resetter. Objects leaving through acquire() get
     * getVerifier().setRecycled(false); objects coming back through release(T) get
     * getVerifier().setRecycled(true).
     */
    private static final class FactoryPool<T>
        implements Pools.Pool<T>
    {

        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        /**
         * Uses what pool.acquire() returns if it is non-null, otherwise builds a new object with the
         * factory. Log.VERBOSE gates the log line.
         */
        public T acquire()
        {
            // Null means the wrapped pool had nothing stored.
            T obj = pool.acquire();
            if (obj == null)
            {
                obj = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE))
                {
                    Log.v("FactoryPools", "Created new " + obj.getClass());
                }
            }
            // New and reused objects alike are marked as in use before they are returned.
            if (obj instanceof Poolable)
            {
                ((Poolable)obj).getVerifier().setRecycled(false);
            }
            return obj;
        }

        /**
         * getVerifier().setRecycled(true) runs first, then the resetter, so the object is already reset
         * before pool.release(t) receives it.
         */
        public boolean release(T t)
        {
            if (t instanceof Poolable)
            {
                ((Poolable)t).getVerifier().setRecycled(true);
            }
            resetter.reset(t);
            // Returns false when the wrapped pool is full, and the already reset object is then
            // dropped. SynchronizedPool throws IllegalStateException if the same instance is
            // released while it is still stored.
            return pool.release(t);
        }

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter)
        {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
    }


    /**
     * Shared no-op resetter. The unchecked cast in emptyResetter() is harmless because the resetter
     * never reads its argument.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>()
    {

        public void reset(Object obj)
        {
        }

    };

    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory)
    {
        // size caps how many objects are kept for reuse, not how many acquire can hand out; the
        // wrapped pool synchronizes acquire and release.
        return build(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * For Poolable types that need nothing reset beyond the recycled flag.
     */
    private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory)
    {
        return build(pool, factory, emptyResetter());
    }

    private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter)
    {
        return new FactoryPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> emptyResetter()
    {
        return (Resetter<T>) EMPTY_RESETTER;
    }

    /**
     * Lists always come out empty, because the resetter clears each one before pool.release(t)
     * receives it.
     */
    public static <T> Pools.Pool<List<T>> threadSafeList(int size)
    {
        // At most size cleared lists are kept; further releases are dropped.
        Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
        Factory<List<T>> factory = new Factory<List<T>>() {
            public List<T> create() {
                // A miss returns a new empty ArrayList.
                return new ArrayList<>();
            }
        };
        Resetter<List<T>> resetter = new Resetter<List<T>>() {
            public void reset(List<T> data) {
                data.clear();
            }
        };
        return build(pool, factory, resetter);
    }

    /**
     * Same as threadSafeList(20).
     */
    public static <T> Pools.Pool<List<T>> threadSafeList() {
        return threadSafeList(20);
    }


}
