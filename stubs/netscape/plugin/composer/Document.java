package netscape.plugin.composer;

import java.net.URL;

/**
 * Stand-in for the page editor's open document, which no registry serves: the page's URL and the
 * name of the event that the editor hands to event plug-ins.
 */
public class Document {

    private final URL url;
    private final String eventName;

    public Document(URL url, String eventName) {
        this.url = url;
        this.eventName = eventName;
    }

    public URL getBase() {
        return url;
    }

    public URL getDocumentURL() {
        return url;
    }

    public String getEventName() {
        return eventName;
    }
}
