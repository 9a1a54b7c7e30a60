// Stand-in for Play Core's obfuscated InstallStateUpdatedListener: a(state) is told of an install state.
package d.a.a.c.a.d;

public interface a {

    void a(Object installState);
}
