package oracle.help;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A book read from a map file of <code>topicId=page.htm</code> lines.  The pages are relative
 * to the map's folder.
 */
public class HelpSetBook implements Book
{
    private String     _title;
    private URL        _baseURL;
    private Properties _map = new Properties();

    /**
     * @param charset
     * The charset the map file is decoded with.
     */
    public HelpSetBook(String title, URL mapURL, String charset) throws IOException
    {
        _title = title;
        _baseURL = new URL(mapURL, ".");
        InputStream in = mapURL.openStream();
        try
        {
            _map.load(new InputStreamReader(in, charset));
        }
        finally
        {
            in.close();
        }
    }

    /** Return the page of the topic, or null if the map has none. */
    public String findTopic(String topic)
    {
        return _map.getProperty(topic);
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
        return _map.propertyNames();
    }
}
