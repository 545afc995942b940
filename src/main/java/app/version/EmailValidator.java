package app.version;

import android.util.Patterns;

/**
 * Checks that a text is an e-mail address.
 */
public final class EmailValidator {

    /** The shortest address, as in "a@b.id". */
    public static final Length MIN_LENGTH = new Length(6);

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmail(String email) {
        return isValid(email);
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
