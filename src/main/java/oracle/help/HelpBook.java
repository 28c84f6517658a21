package oracle.help;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A book whose topics are either a table of topic id to page path, relative to the base URL,
 * or those of a <code>HelpSetBook</code>.
 */
public class HelpBook implements Book
{
    private String      _title;
    private URL         _baseURL;
    private Hashtable   _topics;
    private HelpSetBook _helpSetBook;

    public HelpBook(String title, URL baseURL, Hashtable topics)
    {
        _title = title;
        _baseURL = baseURL;
        _topics = topics;
    }

    public HelpBook(HelpSetBook helpSetBook)
    {
        this(helpSetBook.getTitle(), helpSetBook.getBaseURL(), null);
        _helpSetBook = helpSetBook;
    }

    public HelpSetBook getHelpSetBook()
    {
        return _helpSetBook;
    }

    public Hashtable getTopicsHashtable()
    {
        return _topics;
    }

    public String getTitle()
    {
        return _title;
    }

    public URL getBaseURL()
    {
        return _baseURL;
    }

    public Enumeration getTopics()
    {
        if (_helpSetBook != null)
            return _helpSetBook.getTopics();
        if (_topics == null)
            return new Vector().elements();
        return _topics.keys();
    }
}
