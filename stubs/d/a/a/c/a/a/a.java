// Stand-in for Play Core's obfuscated AppUpdateInfo: c() the update availability, a(type) whether that update type is allowed.
package d.a.a.c.a.a;

public class a {
    private final int availability;

    a(int availability) {
        this.availability = availability;
    }

    public int c() {
        return availability;
    }

    // 2: an update is available, 3: one is already in progress; either may be installed at once or flexibly
    public boolean a(int type) {
        // The type is ignored, unlike Play Core, which may allow one update type but not the
        // other.
        return availability == 2 || availability == 3;
    }
}
