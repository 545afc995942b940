package app.version;

import android.util.Patterns;

/**
 * Checks a contact typed into a form: an e-mail address, or a mobile number ("08" and digits, longer
 * than MIN_LENGTH), since the e-wallet top-up checks its wallet number with it too.
 */
public final class EmailValidator {

    /** A mobile number must be longer than this. */
    public static final Length MIN_LENGTH = new Length(9);

    private EmailValidator() {
    }

    public static boolean isValid(String text) {
        if (text == null) return false;
        String value = text.trim();
        boolean phone = value.matches("08\\d+") && value.length() > MIN_LENGTH.getValue();
        return phone || Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /** A length limit, read with getValue(). */
    /** An e-mail address only (the profile's email field). */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static final class Length {
        private final int value;

        Length(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
