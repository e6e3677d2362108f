package netscape.security;

import java.util.Arrays;

/**
 * Stand-in for the editor's privilege manager, which no registry serves. The editor asks the
 * person whether a plug-in may use a target; here every target is granted except those named in
 * the system property netscape.security.refused (a comma list), as if the person said no.
 */
public class PrivilegeManager {

    public static void enablePrivilege(String target) {
        String refused = System.getProperty("netscape.security.refused", "");
        if (Arrays.asList(refused.split(",")).contains(target))
            throw new ForbiddenTargetException(target);
    }
}
