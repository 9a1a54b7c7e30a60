// Stand-in for the obfuscated Play services completion listener of h_2.
package d.a.a.a.h;

public interface d_2<TResult> {

    void onComplete(h_2<TResult> task);
}
