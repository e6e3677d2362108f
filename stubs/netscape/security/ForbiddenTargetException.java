package netscape.security;

/**
 * Stand-in for the editor's refusal of a privilege, which no registry serves.
 */
public class ForbiddenTargetException extends RuntimeException {

    public ForbiddenTargetException(String target) {
        super(target);
    }
}
