package netscape.protocol;

import java.io.IOException;

/**
  * An exception thrown when a connection could not be made in the Communication Channel.
  */

public class HTTPCouldNotConnectException extends IOException {
}
