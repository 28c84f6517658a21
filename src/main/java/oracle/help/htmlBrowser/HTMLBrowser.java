package oracle.help.htmlBrowser;

import java.beans.PropertyChangeListener;
import java.net.URL;

/**
 * A component that shows HTML pages.  An implementation is a Component with a public
 * no-argument constructor, and fires the property "URL" for each page it shows, whether from
 * setURL or from a link the user follows.
 */
public interface HTMLBrowser
{
    public void setURL(URL url);

    public URL getURL();

    /** Set the charset that pages naming none are decoded with. */
    public void setCharset(String charset);

    public void print();

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
