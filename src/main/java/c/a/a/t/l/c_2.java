package c.a.a.t.l;

/**
 * What a_2 needs of a pooled object's state verifier: a(true) when the object goes back into its
 * pool, a(false) when it comes out again.
 */
public abstract class c_2
{

    public abstract void a(boolean recycled);
}
