// Stand-in for Play Services' Continuation: work run once a task completes.
package c.c.b.a.g;

public interface a_2<T, R> {
    R a(h<T> task) throws Exception;
}
