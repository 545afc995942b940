package app.version;

import android.util.Patterns;

/**
 * Checks an email address as the forms type it.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
