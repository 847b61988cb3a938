/*
 * Declares the one switch a pooled object's state verifier must provide: marking it recycled or in
 * use.
 */
package c.a.a.t.l;

/**
 * What FactoryPools needs of a pooled object's state verifier: setRecycled(true) when the object
 * goes back into its pool, setRecycled(false) when it comes out again.
 */
public abstract class StateVerifier
{

    public abstract void setRecycled(boolean recycled);
}
