/**
 * Holds the credentials entered after a 401 as static fields, so later plugin events reuse them
 * once both are non-null.
 */
public class userinfo{
    public static String userid = null;
    public static String password = null;

}
