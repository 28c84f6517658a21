/*
 * Records the pages one browser shows as a vector with a cursor. The browser's "URL" events push
 * pages; goBack and goForward move the cursor and re-show the page with _moving set, so the
 * listener ignores the event that re-show fires. Listeners hear of each push and each move.
 */
package oracle.help.topicWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Vector;

import oracle.help.Book;
import oracle.help.htmlBrowser.HTMLBrowser;

/**
 * The history of the pages shown in one browser.  Every page the browser shows, other than by
 * goBack and goForward, is pushed and drops the pages that were ahead.
 */
public class DocumentStack
{
    private HTMLBrowser _htmlBrowser;
    private Book        _book;
    private Vector      _urls = new Vector();
    /**
     * -1 means empty; the first pushed page makes it 0.
     */
    private int         _index = -1;
    /**
     * Set only around _go's setURL call, so it masks only the events the browser fires during that
     * call.
     */
    private boolean     _moving = false;
    private Vector      _listeners = new Vector();

    public DocumentStack(HTMLBrowser htmlBrowser)
    {
        _htmlBrowser = htmlBrowser;
        _htmlBrowser.addPropertyChangeListener("URL", new _urlListener());
    }

    /** Show the page and keep the book it belongs to. */
    public void setURL(Book book, URL url)
    {
        // One book is kept for the whole history; going back does not restore an earlier page's
        // book.
        _book = book;
        _htmlBrowser.setURL(url);
    }

    public Book getBook()
    {
        return _book;
    }

    public boolean canGoBack()
    {
        return _index > 0;
    }

    public boolean canGoForward()
    {
        return _index < _urls.size() - 1;
    }

    public void goBack()
    {
        if (canGoBack())
            _go(_index - 1);
    }

    public void goForward()
    {
        if (canGoForward())
            _go(_index + 1);
    }

    public void addStackListener(DocumentStackListener listener)
    {
        _listeners.addElement(listener);
    }

    private void _go(int index)
    {
        _index = index;
        _moving = true;
        _htmlBrowser.setURL((URL)_urls.elementAt(index));
        _moving = false;
        _fireStackChanged();
    }

    private void _fireStackChanged()
    {
        DocumentStackEvent event = new DocumentStackEvent(this);
        for (int i = 0; i < _listeners.size(); i++)
            ((DocumentStackListener)_listeners.elementAt(i)).documentStackChanged(event);
    }

    private class _urlListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            if (_moving)
                return;
            // Example: with [a, b, c] and the cursor at 0 after two goBack calls, showing d moves
            // the cursor to 1, setSize(1) drops b and c, and the history becomes [a, d].
            _index++;
            _urls.setSize(_index);
            _urls.addElement(e.getNewValue());
            _fireStackChanged();
        }
    }
}
