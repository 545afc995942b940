// Stand-in for AndroidX NavigationUI under its short name b.n.s.a_2: a(BottomNavigationView, NavController) =
// setupWithNavController: a tapped item navigates to the graph destination with the item's id (items without one
// are not selected), replacing the item listener the activity gave the view, as the library does.
package b.n.s;

import android.view.View;

import b.n.m;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class a_2 {
    public static void a(View navigationView, m.NavController controller) {
        ((BottomNavigationView) navigationView).setOnNavigationItemSelectedListener(item -> controller.navigate(item.getItemId()));
    }
}
