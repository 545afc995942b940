/*
 * Opens one contact channel chosen by the "posisi" extra: a website, one of four social pages, or
 * the call centre. openChannel either starts an external app or the dialer and finishes this
 * screen, or returns a fallback web URL. onCreate sets that URL as the title and loads it in the
 * WebView. getFacebookLink picks a deep-link form based on the installed app's version.
 */
package com.elrador.onlinebris.views.help;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrador.onlinebris.R;

public class ContactActivity extends AppCompatActivity {
    /**
     * Facebook page URL
     */
    public static String facebookUrl = "https://www.facebook.com/ExampleBank";

    /**
     * Facebook page name
     */
    public static String facebookPageName = "ExampleBank";

    /**
     * Holds openChannel's result; it is null for every branch that started another app.
     */
    String currentUrl;

    // mengecek paket bersangkutan terinstall atau ndak
    private boolean isPackageInstalled(String packagename) {

        // A NameNotFoundException from getPackageInfo means the package is absent.
        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public String getFacebookLink(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {

            // versionCode is deprecated in the platform, hence the suppression on this method.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                return "fb://page/" + facebookPageName;
            }


        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return facebookUrl; // gunakan itu sebagai fallback browser

    }


    /**
     * Position read from the "posisi" extra, which HelpActivity sets from the tapped row index.
     */
    private int position;

    // mengembalikan URL untuk WebView bila aplikasi tujuan tidak terinstall, selain itu null
    public String openChannel(int pos) {
        Intent intent;
        String url=null;

        // Positions 0 to 4 return a URL only when their app is absent; the screen then stays to show
        // it. Position 5, and any other value, returns null. The branches that start an app finish.
        switch (pos) {
            // situs web
            case 0:
                if (isPackageInstalled("com.android.chrome")) {
                    // Starts Chrome's launch intent with the site URL as its data.
                    intent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                    intent.setData(Uri.parse("http://www.bank.example/"));
                    startActivity(intent);
                    // Finishing keeps this screen from staying behind the app that was started.
                    finish();
                } else {
                    url = "http://www.bank.example/";
                }
                break;

            // Facebook
            case 1:
                if (isPackageInstalled("com.facebook.katana")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // Uses getFacebookLink because the installed app's version decides which deep
                    // link it accepts.
                    intent.setData(Uri.parse(getFacebookLink(this)));
                    startActivity(intent);
                    finish();
                } else {
                    url = "https://www.facebook.com/ExampleBank/";
                }
                break;

            // Twitter
            case 2:
                if (isPackageInstalled("com.twitter.android")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("twitter://user?screen_name=examplebank"));
                    startActivity(intent);
                    finish();
                } else {
                    url = "https://twitter.com/examplebank";
                }
                break;

            // Instagram
            case 3:

                if (isPackageInstalled("com.instagram.android")) {
                    intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    intent.setData(Uri.parse("https://www.instagram.com/_u/examplebank/"));
                    startActivity(intent);
                    finish();
                } else {
                    url = "https://www.instagram.com/examplebank/?hl=id";
                }
                break;

            // YouTube
            case 4:

                if (isPackageInstalled("com.google.android.youtube"))
                {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(intent);
                    finish();
                }
                else
                {
                    url = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
                }
                break;

            // telpon call center
            case 5:
                // ACTION_CALL dials at once but needs the CALL_PHONE permission.
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:5550100"));

                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without that permission the intent falls back to ACTION_DIAL, which opens
                    // the dialer with the number filled in and needs no permission.
                    intent.setAction(Intent.ACTION_DIAL);
                }
                startActivity(intent);
                finish();
                break;
        }

        return url;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_call_center);

        // A missing extra defaults to 0, the website channel.
        position = getIntent().getIntExtra("posisi", 0);

        WebView wv = findViewById(R.id.webView1);

        currentUrl = openChannel(position);
        // The title shows the fallback URL itself.
        setTitle(currentUrl);

        wv.loadUrl(currentUrl);
    }

}
