// Stand-in for Play Core's obfuscated OnSuccessListener.
package d.a.a.c.a.f;

public interface c_2<ResultT> {

    void a(ResultT result);
}
