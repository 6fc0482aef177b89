/*
 * Stand-in for the support library's FragmentManager under the name the code calls: holds the real
 * android.support.v4.app.FragmentManager of support 28.0.0.
 */
package android.support.v4.app;

public class n {
    final FragmentManager fragmentManager;

    public n(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
