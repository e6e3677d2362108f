package netscape.plugin.composer;

import java.io.IOException;

/**
 * Stand-in for the page editor's plug-in type, which no registry serves. The editor lists a
 * plug-in by its category, name and hint, shows its about text, and calls perform with the open
 * page.
 */
public abstract class Plugin {

    public abstract boolean perform(Document document) throws IOException;

    public abstract String getName();

    public abstract String getCategory();

    public abstract String getHint();

    public abstract String getAbout();
}
