// Declared until issue 14 brings AGoogleMapsV2 into the build: the build copies this file only while src/main/java's AGoogleMapsV2 is left out.
package com.elrador.onlinebris.views.maps;

public class AGoogleMapsV2 extends androidx.appcompat.app.AppCompatActivity {
}
