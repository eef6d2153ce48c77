/*
 * A single hook that lets pools mark an object as recycled or in use.
 */
package app.pool;

/**
 * The recycled flag of a pooled object, set by ObjectPools on acquire and release (Glide's own
 * StateVerifier keeps its setter package-private, so the pools here use this type).
 */
public interface PoolState {
    void setRecycled(boolean recycled);
}
