package oracle.help;

import java.net.URL;
import java.util.Enumeration;

/** A book of help topics, as the library and the navigator see it. */
public interface Book
{
    public String getTitle();

    /** The URL that the topic pages are relative to; it ends in "/". */
    public URL getBaseURL();

    /** The topic ids of this book. */
    public Enumeration getTopics();
}
