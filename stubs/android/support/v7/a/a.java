/*
 * Stand-in for the support library's ActionBar under the name the code calls: hands on to the real
 * android.support.v7.app.ActionBar of support 28.0.0.
 */
package android.support.v7.a;

import android.support.v7.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
