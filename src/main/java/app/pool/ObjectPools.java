package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

/** Utility class for creating object pools. */
public abstract class ObjectPools
{

    /**
     * Stateless and shared by every pool built with createPool, so objects are returned unchanged.
     */
    public static final Resetter NO_OP_RESETTER =
            new Resetter()
            {
                @Override
                public void reset(Object object)
                {
                    // do nothing.
                }
            };

    public static Pool createPool(
            Pool pool, Factory factory)
    {
        return createResettingPool(pool, factory, getNoOpResetter());
    }

    public static Pool createResettingPool(
            Pool pool,
            Factory factory,
            Resetter resetter)
    {
        return new ResettingPool(pool, factory, resetter);
    }

    public static Resetter getNoOpResetter()
    {
        return NO_OP_RESETTER;
    }

    /**
     * The factory supplies an object whenever the SimplePool has none free.
     */
    public static Pool createSizedPool(final int capacity, Factory factory)
    {
        return createPool(new SimplePool(capacity), factory);
    }

    public static Pool createDefaultPool()
    {
        return createListPool(20);
    }

    public static Pool createListPool(int capacity)
    {
        return createResettingPool(
                new SimplePool(capacity),
                new Factory()
                {
                    @Override
                    public Object create()
                    {
                        return new ArrayList<>();
                    }
                },
                new Resetter()
                {
                    // Clearing on release means an acquired list is always empty, whether it is
                    // new or reused.
                    @Override
                    public void reset(Object object)
                    {
                        ((List) object).clear();
                    }
                });
    }

    /**
     * A pool that decorates an existing {@link Pool} with a {@link Resetter} that
     * resets an object before it is returned to the pool.
     */
    public static final class ResettingPool implements Pool
    {
        public final Pool delegate;
        public final Factory factory;
        public final Resetter resetter;

        public ResettingPool(Pool pool, Factory factory,
                             Resetter resetter)
        {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire()
        {
            // Null from the delegate means no free instance, so a new one is created; acquire
            // returns null only if the factory does.
            Object result = delegate.acquire();
            if (result == null)
            {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE))
                {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The recycled flag is cleared on every acquire, for new and reused objects alike.
            if (result instanceof Poolable)
            {
                ((Poolable) result).getPoolState().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance)
        {
            // The flag is set and the object reset before the delegate sees it, so the delegate
            // only ever holds reset objects. The object is reset even if the delegate refuses it,
            // and the delegate's answer is returned.
            if (instance instanceof Poolable)
            {
                ((Poolable) instance).getPoolState().setRecycled(true);
            }
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }


    /**
     * A factory used to create new objects for a pool.
     */
    public interface Factory
    {
        Object create();
    }

    /**
     * An interface that can be used to reset an object before it is returned to the pool.
     */
    public interface Resetter
    {
        void reset(Object object);
    }


    /**
     * An interface implemented by poolable instances which want to store a state
     */
    public interface Poolable
    {
        /**
         * Returns the state that is marked when this object is acquired or released.
         */
        PoolState getPoolState();
    }

}
