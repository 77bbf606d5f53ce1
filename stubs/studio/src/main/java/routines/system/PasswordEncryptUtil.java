package routines.system;

/**
 * Stand-in of the job runtime's password routine. The stand-in designer keeps passwords in clear text in
 * the job file, so there is nothing to decrypt.
 */
public class PasswordEncryptUtil {

    public static String decryptPassword(String password) {
        return password;
    }
}
