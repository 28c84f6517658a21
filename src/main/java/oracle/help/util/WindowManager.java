package oracle.help.util;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.Vector;

import oracle.help.Book;
import oracle.help.context.GlobalContext;
import oracle.help.topicWindow.TopicWindow;

/** Keeps the topic windows of a context, the current one and the browser class they use. */
public class WindowManager
{
    private GlobalContext    _context;
    private Vector           _windows = new Vector();
    private TopicWindow      _currentWindow;
    private Class            _browserClass;
    private WindowRepository _windowRepository = new WindowRepository();

    public WindowManager(GlobalContext context)
    {
        _context = context;
    }

    /** Create a topic window with the chosen browser class, ICEBrowser if none is chosen. */
    public TopicWindow createTopicWindow()
    {
        Class browserClass = _browserClass;
        if (browserClass == null)
        {
            try
            {
                browserClass = Class.forName("oracle.help.htmlBrowser.ICEBrowser");
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException("failed to find ICEBrowser");
            }
        }
        TopicWindow tw = new TopicWindow(_context, browserClass);
        tw.setCharset(_context.getDefaultCharset());
        _windows.addElement(tw);
        return tw;
    }

    /**
     * Show the url of the book in the current window if reuse is asked and there is one, else
     * in a new window placed at loc and sized to size where they are given.
     */
    public void displayURL(Book book, URL url, boolean reuse, Point loc, Dimension size)
    {
        TopicWindow tw = _currentWindow;
        if (!reuse || tw == null)
        {
            tw = createTopicWindow();
            if (loc != null)
                tw.setLocation(loc);
            if (size != null)
                tw.setSize(size);
        }
        tw.setURL(book, url);
        tw.setVisible(true);
        _currentWindow = tw;
    }

    public void setCurrentWindow(TopicWindow tw)
    {
        _currentWindow = tw;
    }

    /** Return the current window, or null with none. */
    public TopicWindow getActiveWindow()
    {
        return _currentWindow;
    }

    public Book getCurrentWindowBook()
    {
        return (_currentWindow == null) ? null : _currentWindow.getBook();
    }

    public URL getCurrentWindowUrl()
    {
        return (_currentWindow == null) ? null : _currentWindow.getURL();
    }

    /** Hide the window and stop managing it. */
    public void hideWindow(TopicWindow tw)
    {
        tw.setVisible(false);
        _windows.removeElement(tw);
        if (tw == _currentWindow)
            _currentWindow = null;
        tw.dispose();
    }

    public void removeAllWindows()
    {
        for (int i = 0; i < _windows.size(); i++)
            ((TopicWindow)_windows.elementAt(i)).dispose();
        _windows.removeAllElements();
        _currentWindow = null;
    }

    public void setWorkingWindowsVisible(boolean visible)
    {
        for (int i = 0; i < _windows.size(); i++)
            ((TopicWindow)_windows.elementAt(i)).setVisible(visible);
    }

    /** Later windows take the context's charset when they are created. */
    public void setCharset(String charset)
    {
        for (int i = 0; i < _windows.size(); i++)
            ((TopicWindow)_windows.elementAt(i)).setCharset(charset);
    }

    /** Return the browser class chosen for topic windows, or null if none is. */
    public Class getHTMLBrowser()
    {
        return _browserClass;
    }

    public void setHTMLBrowser(Class browserClass)
    {
        _browserClass = browserClass;
    }

    /** Return the window whose page is docked in the navigator, or null. */
    public TopicWindow getDockedWindow()
    {
        for (int i = 0; i < _windows.size(); i++)
        {
            TopicWindow tw = (TopicWindow)_windows.elementAt(i);
            if (tw.isDocked())
                return tw;
        }
        return null;
    }

    public WindowRepository getWindowRepository()
    {
        return _windowRepository;
    }
}
