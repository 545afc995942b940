// Stand-in for AndroidX NavigationUI under its short name b.n.s.a_2: a(BottomNavigationView, NavController) = setupWithNavController.
// With no navigation graph here the bottom navigation keeps the item listener the activity gave it; nothing else changes.
package b.n.s;

import android.view.View;

import b.n.m;

public class a_2 {
    public static void a(View navigationView, m.NavController controller) {
    }
}
