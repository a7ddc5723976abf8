package dev.brasano.sub4subpro.helper;

/**
 * Gives the salt that the backend shares for the login checksum. It is a setting: no real secret
 * exists here.
 */
public class NativeCodeHelper {
    /**
     * Reads the system property sub4sub.salt on every call, with an empty default when it is
     * unset.
     */
    public String getSalt() {
        return System.getProperty("sub4sub.salt", "");
    }
}
