package oracle.help.util;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/** Builds menus from arrays of label keys. */
public class MenuDefs
{
    /**
     * Create a menu titled with the text of labels[0].  Each later key becomes an item with
     * its text and the key as action command, and "-" becomes a separator, which takes a
     * position in the menu.
     */
    public static Menu createMenu(ActionListener listener, String[] labels, ResourceBundle bundle)
    {
        Menu menu = new Menu(bundle.getString(labels[0]));
        for (int i = 1; i < labels.length; i++)
        {
            if (labels[i].equals("-"))
            {
                menu.addSeparator();
                continue;
            }
            MenuItem item = new MenuItem(bundle.getString(labels[i]));
            item.setActionCommand(labels[i]);
            item.addActionListener(listener);
            menu.add(item);
        }
        return menu;
    }
}
