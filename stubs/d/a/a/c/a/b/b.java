// Stand-in for Play Core's obfuscated InstallState: c() the install status.
package d.a.a.c.a.b;

public interface b {

    int c();
}
