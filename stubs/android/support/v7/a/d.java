/*
 * Stand-in for the support library's AppCompatActivity under the name the code calls: a thin class
 * that hands on to the real android.support.v7.app.AppCompatActivity of support 28.0.0.
 */
package android.support.v7.a;

import android.support.v4.app.n;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class d extends AppCompatActivity {

    public n f() {
        return new n(getSupportFragmentManager());
    }

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a g() {
        return new a(getSupportActionBar());
    }
}
