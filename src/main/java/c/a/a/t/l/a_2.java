package c.a.a.t.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class a_2
{

    public interface g<T>
    {

        public abstract void a(T t);
    }

    public interface d_2<T>
    {

        public abstract T a();
    }

    public interface f
    {

        public abstract c_2 d();
    }

    /**
     * Wraps c with factory a and resetter b. Objects leaving through acquire() get d().a(false); objects
     * coming back through release(T) get d().a(true).
     */
    private static final class e<T>
        implements Pools.Pool<T>
    {

        private final Pools.Pool<T> c;
        private final d_2<T> a;
        private final g<T> b;

        /**
         * Uses what c.acquire() returns if it is non-null, otherwise builds a new object with the
         * factory. Level 2 (Log.VERBOSE) gates the log line.
         */
        public T acquire()
        {
            Object obj = c.acquire();
            Object obj1 = obj;
            if (obj == null)
            {
                obj1 = a.a();
                if (Log.isLoggable("FactoryPools", 2))
                {
                    Log.v("FactoryPools", (new StringBuilder("Created new ")).append(obj1.getClass()).toString());
                }
            }
            if (obj1 instanceof f)
            {
                ((f)obj1).d().a(false);
            }
            return ((T) (obj1));
        }

        /**
         * d().a(true) runs first, then the resetter, so the object is already reset before c.release(t)
         * receives it.
         */
        public boolean release(T t)
        {
            if (t instanceof f)
            {
                ((f)t).d().a(true);
            }
            b.a(t);
            return c.release(t);
        }

        e(Pools.Pool<T> pool, d_2<T> factory, g<T> resetter)
        {
            c = pool;
            a = factory;
            b = resetter;
        }
    }


    /**
     * Shared no-op resetter. The unchecked cast in a() is harmless because the resetter never
     * reads its argument.
     */
    private static final g<Object> a = new g<Object>()
    {

        public void a(Object obj)
        {
        }

    };

    public static <T extends f> Pools.Pool<T> a(int i, d_2<T> factory)
    {
        return a(new Pools.SynchronizedPool(i), factory);
    }

    private static <T extends f> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory)
    {
        return a(pool, factory, a());
    }

    private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory, g<T> resetter)
    {
        return new e<>(pool, factory, resetter);
    }

    private static <T> g<T> a()
    {
        return (g<T>) a;
    }

    /**
     * Lists always come out empty, because the resetter clears each one before c.release(t) receives it.
     */
    public static <T> Pools.Pool<List<T>> a(int i)
    {
        Pools.Pool pool = new Pools.SynchronizedPool(i);
        d_2<List<T>> factory = new d_2<List<T>>() {
            public List<T> a() {
                return new ArrayList<>();
            }
        };
        g<List<T>> resetter = new g<List<T>>() {
            public void a(List<T> data) {
                data.clear();
            }
        };
        return a(pool, factory, resetter);
    }

    /**
     * Same as a(20).
     */
    public static <T> Pools.Pool<List<T>> b() {
        return a(20);
    }


}
