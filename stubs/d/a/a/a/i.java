// Stand-in for Fabric's Kit: a kit that does nothing.
package d.a.a.a;

public abstract class i {}
