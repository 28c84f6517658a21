package oracle.help.topicWindow;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.help.Book;
import oracle.help.context.GlobalContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.navigator.NavigatorWindow;

/**
 * A frame that shows the topics of a context in one <code>HTMLBrowser</code>.  Its page can be
 * docked into the context's navigator and taken back.
 */
public class TopicWindow extends Frame
{
    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 500;

    private GlobalContext _context;
    private HTMLBrowser   _htmlBrowser;
    private DocumentStack _stack;
    private boolean       _docked = false;

    /**
     * @param browserClass
     * A Component class that implements <code>HTMLBrowser</code> and has a public no-argument
     * constructor.
     */
    public TopicWindow(GlobalContext context, Class browserClass)
    {
        _context = context;
        try
        {
            _htmlBrowser = (HTMLBrowser)browserClass.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("failed when creating htmlBrowser " + e);
        }
        add((Component)_htmlBrowser, "Center");
        _stack = new DocumentStack(_htmlBrowser);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.help.resource.Generic", Locale.getDefault());
        setTitle(rb.getString("topicwindow.title"));
        setSize(getInitialSize());
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public static Dimension getInitialSize()
    {
        return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public void setURL(Book book, URL url)
    {
        _stack.setURL(book, url);
    }

    public URL getURL()
    {
        return _htmlBrowser.getURL();
    }

    public Book getBook()
    {
        return _stack.getBook();
    }

    public void setCharset(String charset)
    {
        _htmlBrowser.setCharset(charset);
    }

    public boolean isDocked()
    {
        return _docked;
    }

    /** Move the page beside the navigator's panes, show the navigator and hide this frame. */
    public void dockTopicWindow()
    {
        Component browser = (Component)_htmlBrowser;
        NavigatorWindow navigator = _context.getNavigatorWindow(true);
        browser.setPreferredSize(getSize());
        navigator.add(browser, "East");
        navigator.setSize(navigator.getWidth() + getWidth(), navigator.getHeight());
        _docked = true;
        setVisible(false);
        _context.showNavigatorWindow();
    }

    /** Take the page back from the navigator and show this frame at the given size. */
    public void undockTopicWindow(Dimension size)
    {
        Component browser = (Component)_htmlBrowser;
        NavigatorWindow navigator = _context.getNavigatorWindow(false);
        add(browser, "Center");
        navigator.setSize(navigator.getWidth() - browser.getPreferredSize().width, navigator.getHeight());
        navigator.validate();
        _docked = false;
        setSize(size);
        setVisible(true);
    }

    /** While the page is docked, the navigator is shown instead of this empty frame. */
    public void show()
    {
        if (_docked)
            _context.showNavigatorWindow();
        else
            super.show();
    }

    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            _context.hideWindow(this);
        else if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
            _context.setCurrentWindow(this);
        super.processWindowEvent(e);
    }
}
