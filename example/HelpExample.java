import java.io.File;
import java.net.URL;

import oracle.help.HelpBook;
import oracle.help.HelpSetBook;
import oracle.help.QuickTourWindow;
import oracle.help.context.GlobalContext;

/**
 * Plays a host program: a help book over the map in the given folder, its contents navigator
 * and one topic, and a quick tour over the same pages with the map as its index file.
 */
public class HelpExample
{
    public static void main(String[] args) throws Exception
    {
        File folder = new File(args.length > 0 ? args[0] : "example");
        URL map = new File(folder, "map.properties").toURI().toURL();

        GlobalContext context = new GlobalContext();
        HelpSetBook helpSet = new HelpSetBook("Example Book", map, context.getDefaultCharset());
        context.addBook(new HelpBook(helpSet), 0, true);
        context.showContents();
        context.showTopic(context.getBookAt(0), "intro");

        QuickTourWindow tour = new QuickTourWindow();
        tour.setFrontpage(new URL(map, "intro.htm"));
        tour.setIndexFile("map.properties");
        tour.setVisible(true);
    }
}
