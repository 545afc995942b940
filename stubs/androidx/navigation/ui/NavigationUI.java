// Stand-in for AndroidX NavigationUI: setupWithNavController(BottomNavigationView, NavController) makes a tapped item
// navigate to the graph destination with the item's id (items without one are not selected), replacing the item
// listener the activity gave the view, as the library does.
package androidx.navigation.ui;

import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NavigationUI {
    public static void setupWithNavController(BottomNavigationView bottomNavigationView, NavController navController) {
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> navController.navigate(item.getItemId()));
    }
}
