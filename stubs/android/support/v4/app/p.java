/*
 * Stand-in for the support library's FragmentPagerAdapter under the names the code calls: hands on
 * to the real android.support.v4.app.FragmentPagerAdapter of support 28.0.0.
 */
package android.support.v4.app;

public abstract class p extends FragmentPagerAdapter {

    public p(n fragmentManager) {
        super(fragmentManager.fragmentManager);
    }

    public abstract i a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
