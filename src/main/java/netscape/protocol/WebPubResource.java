package netscape.protocol;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Wraps one remote resource and forwards each operation to an HTTP request object built from the
 * stored URL and credentials, returning that request's status.
 */
public class WebPubResource {
    /**
     * The resource's current location; only a move that returns status 200 changes it.
     */
    protected URL url;
    protected WPAuthentication authentication;
    /**
     * Passed only to the attribute requests; move and copy never use it.
     */
    protected WPVersionInfo versionInfo;

    public WebPubResource(URL url,
                          WPAuthentication authentication,
                          WPVersionInfo versionInfo) {
        this.url = url;
        this.authentication = authentication;
        this.versionInfo = versionInfo;
    }

    /**
     * Leaves versionInfo null, so the attribute requests below receive null for it.
     */
    public WebPubResource(URL url, WPAuthentication authentication) {
        this.url = url;
        this.authentication = authentication;
    }

    /**
     * Passes the caller's WPAttributeValue to the request; after the call, main reads names and
     * values from that same object to print the server's answer.
     */
    public WPStatus getAttributes(WPAttributeValue attributeInfo,
                                  String attributes) {
        WPStatus status;
        try {
            status = new HTTPGetAttributesRequest(url, authentication, versionInfo, attributes, attributeInfo).makeRequest();
        } catch (HTTPCouldNotConnectException e) {
            // A connection failure does not throw to the caller; it gets a default-constructed
            // HTTPResponse instead of a server reply.
            status = new HTTPResponse();
        }

        return status;
    }

    public WPStatus setAttributes(String attributeName, String attributeValue) {
        WPStatus status;
        try {
            status = new HTTPSetAttributesRequest(url, authentication, versionInfo, attributeName, attributeValue).makeRequest();
        } catch (HTTPCouldNotConnectException e) {
            status = new HTTPResponse();
        }

        return status;
    }

    /**
     * Hands the caller's Vector to the request along with the URL, credentials and version info.
     */
    public WPStatus getAttributeNames(Vector attributeNames) {
        WPStatus status;
        try {
            status = new HTTPGetAttributeNamesRequest(url, authentication, versionInfo, attributeNames).makeRequest();
        } catch (HTTPCouldNotConnectException e) {
            status = new HTTPResponse();
        }

        return status;
    }

    /**
     * Unlike the attribute methods, builds the request from the URL, credentials and destination
     * only, with no version info.
     */
    public WPStatus move(URL destURL) {
        WPStatus status;
        try {
            status = new HTTPMoveRequest(url, authentication, destURL).makeRequest();
            // The stored URL follows the resource only on exactly 200; a reply of 201 or 204
            // leaves url at the source, so later calls on this object still address the old
            // location.
            if (status.getStatusCode() == 200)
                url = destURL;
        } catch (HTTPCouldNotConnectException e) {
            status = new HTTPResponse();
        }

        return status;
    }

    /**
     * Copy never changes url, so this object keeps addressing the source.
     */
    public WPStatus copy(URL destURL) {
        WPStatus status;
        try {
            status = new HTTPCopyRequest(url, authentication, destURL).makeRequest();
        } catch (HTTPCouldNotConnectException e) {
            status = new HTTPResponse();
        }

        return status;
    }

    /**
     * Runs one operation from the command line: args[0] is the server, args[1] the operation name,
     * and the rest depend on the operation.
     */
    public static void main(String args[]) {
        // a default version-info and authentication
        WPVersionInfo vi =
                new WPVersionInfo("head", "test", "locked", "test comments");

        // Every operation below uses this user with an empty password and the fixed version info
        // above.
        WPAuthentication authentication =
                new WPAuthentication("demo", "");

        // Checks only that a server and an operation are present; each branch then checks its own
        // exact argument count.
        if (args.length < 2) {
            System.out.println("Please specify the server, method, local file, and Remote file");
            return;
        }

        String remoteBase = "http://" + args[0];

        if (args[1].equals("getAttributes")) {

            WPAttributeValue attributeValue =
                    new WPAttributeValue();

            try {

                // getAttributes needs exactly four arguments: server, operation, remote path,
                // attribute name.
                if (args.length != 4) {
                    System.out.println("Please specify Remote file and attribute name for getAttributes");
                    return;
                }

                URL url = new URL(remoteBase + args[2]);

                System.out.println("the Remote URL is " + url.toString() + " and attribute is " + args[3]);

                WebPubResource resource = new WebPubResource(url, authentication, vi);

                WPStatus status =
                        resource.getAttributes(attributeValue, args[3]);

                System.out.println("Status Code is: " + status.getStatusCode());
                System.out.println("Status String is: " + status.getStatusString());

                System.out.println("Following attributes / value pairs are returned by the server");

                // Lists every name now held in attributeValue with its value; if the request added
                // nothing, nothing is printed after the header.
                for (Enumeration e = attributeValue.getAttributeNames();
                     e.hasMoreElements();) {
                    String name = (String) e.nextElement();
                    System.out.println("Attribute is: " + name + ", value is: " + attributeValue.getAttributeValue(name));
                }

            } catch (Exception e) {
                // Also catches the MalformedURLException that new URL throws on a bad server or
                // path.
                System.out.println("Exception while creating URL: " + e.toString());
            }
        } else if (args[1].equals("setAttributes")) {

            try {
                // setAttributes needs exactly five arguments: server, operation, remote path,
                // attribute name and value.
                if (args.length != 5) {
                    System.out.println("Please specify Remote file, attribute name, and attribute value for setAttributes");
                    return;
                }

                URL url = new URL(remoteBase + args[2]);

                System.out.println("the Remote URL is " + url.toString() + ", attribute name is " + args[3] + ", and attribute value is " + args[4]);

                WebPubResource resource = new WebPubResource(url, authentication, vi);

                WPStatus status =
                        resource.setAttributes(args[3], args[4]);

                System.out.println("Status Code is: " + status.getStatusCode());
                System.out.println("Status String is: " + status.getStatusString());

            } catch (Exception e) {
                System.out.println("Exception while creating URL: " + e.toString());
            }

        } else if (args[1].equals("copy")) {
            try {

                // copy needs exactly four arguments: server, operation, source path, destination
                // path.
                if (args.length != 4) {
                    System.out.println("Please specify src file and dest file for copy");
                    return;
                }

                // Source and destination share the same server, so this tool copies only within
                // one host.
                URL srcURL = new URL(remoteBase + args[2]);
                URL destURL = new URL(remoteBase + args[3]);

                System.out.println("the src URL is " + srcURL.toString() + " and dest URL is " +
                        destURL.toString());

                WebPubResource resource = new WebPubResource(srcURL, authentication, vi);

                WPStatus status = resource.copy(destURL);


                System.out.println("Status Code is: " + status.getStatusCode());
                System.out.println("Status String is: " + status.getStatusString());

            } catch (Exception e) {
                System.out.println("Exception while creating URL: " + e.toString());
            }

        } else if (args[1].equals("move")) {
            try {

                if (args.length != 4) {
                    System.out.println("Please specify src file and dest file for move");
                    return;
                }

                // As with copy, both paths are resolved against the same server.
                URL srcURL = new URL(remoteBase + args[2]);
                URL destURL = new URL(remoteBase + args[3]);

                System.out.println("the src URL is " + srcURL.toString() + " and dest URL is " +
                        destURL.toString());

                // The resource is built locally, so its updated url after a successful move is
                // discarded when main ends.
                WebPubResource resource = new WebPubResource(srcURL, authentication, vi);

                WPStatus status =
                        resource.move(destURL);


                System.out.println("Status Code is: " + status.getStatusCode());
                System.out.println("Status String is: " + status.getStatusString());

            } catch (Exception e) {
                System.out.println("Exception while creating URL: " + e.toString());
            }

        } else {
            // Operation names are compared case-sensitively with equals, so "Copy" ends up here.
            System.out.println("Sorry I don't support the method " + args[1]);
        }
        return;
    }

}
