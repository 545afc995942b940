// Declared until issue 5 brings FavTransFragment into the build: the build copies this file only while src/main/java's FavTransFragment is left out.
package app.favorite;

public class FavTransFragment extends androidx.fragment.app.Fragment {
}
