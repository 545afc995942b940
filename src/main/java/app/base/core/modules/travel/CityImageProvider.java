package app.base.core.modules.travel;

import app.R;

/**
 * The pictures and the prompt a travel search form starts with, by its menu title.
 */
public class CityImageProvider {

    private final String menuTitle;

    public CityImageProvider(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    /** The origin and the destination pictures. */
    public int[] getImageResources() {
        return new int[]{R.drawable.airplane_takeoff, R.drawable.airplane_landing};
    }

    /** The text a city field shows until a city is picked. */
    public String getCityName() {
        return "Kota atau Bandara";
    }
}
