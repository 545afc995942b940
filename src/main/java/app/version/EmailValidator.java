package app.version;

import android.util.Patterns;

/** Checks the form of an e-mail address typed into a form. */
public final class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
