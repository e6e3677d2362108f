package host;

import java.net.URL;

import netscape.plugin.composer.Document;
import netscape.plugin.composer.Plugin;

/**
 * Stand-in for the page editor that loads the plug-ins, which cannot be had here. It loads the
 * plug-in named by its class name, prints what the editor's menu and about box show of it, hands
 * it a Document for the page (and the event, for event plug-ins), calls perform off the AWT event
 * thread, prints what perform returned, and exits.
 *
 * java host.PluginHost CLASS PAGE-URL [EVENT]
 */
public class PluginHost {

    public static void main(String[] args) throws Exception {
        Plugin plugin = (Plugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.out.println("Menu: " + plugin.getCategory() + " > " + plugin.getName() + " (" + plugin.getHint() + ")");
        System.out.println("About: " + plugin.getAbout());
        Document document = new Document(new URL(args[1]), args.length > 2 ? args[2] : "");
        System.out.println("perform returned " + plugin.perform(document));
        System.exit(0);
    }
}
