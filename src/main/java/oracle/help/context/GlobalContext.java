package oracle.help.context;

import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.help.Book;
import oracle.help.HelpBook;
import oracle.help.HelpSetBook;
import oracle.help.QuickTourWindow;
import oracle.help.TopicNotFoundException;
import oracle.help.navigator.NavigatorWindow;
import oracle.help.navigator.OptionsDialog;
import oracle.help.topicWindow.TopicWindow;
import oracle.help.util.Library;
import oracle.help.util.LinkRepository;
import oracle.help.util.WindowManager;
import oracle.help.util.WindowRepository;

/**
 * This class encapsulates all the state needed by the help system.
 * Thus, it contains the library of currently open books, a navigator
 * window, a Help options window, and windows for displaying topics.
 */
public class GlobalContext 
{
    private NavigatorWindow       _navigator;
    private WindowManager         _windowManager;
    private Library               _library;
    private OptionsDialog         _optionsDialog;
    private String                _charset;
    private AppletContext         _appletContext;
    private QuickTourWindow       _helpWindow;
    private LinkRepository        _linkRepository;
    private boolean               _restoreNavigator = false;
    private boolean               _displaying = false;

    /**
     * Shared by every context and never reset, so each new navigator is placed 16 pixels lower: y
     * is 10, 26, 42 and so on.
     */
    static private int            _sOffset = 0;

    public GlobalContext() 
    {
        _navigator = null;
        _windowManager = new WindowManager(this);
        _library = new Library();
        _linkRepository = new LinkRepository();

        String charset = null;
        // Read the file encoding to find the charset
        try 
        {
            charset = System.getProperty("file.encoding");
    // An empty value counts as unset.
    if (charset.equals(""))
                charset = null;
         }
        catch (SecurityException ignore) 
        {
            charset = null;
        }
        
        // If it's null, try and figure out something based on the locale
        if (charset  == null)
        {
            // Used when file.encoding is empty or unreadable. Only ja_JP and plain "ja" get SJIS,
            // and every other locale gets 8859_1.
            Locale l = Locale.getDefault();
            if (l.equals(Locale.JAPAN) || l.equals(Locale.JAPANESE))
                charset = "SJIS";
            else
                charset = "8859_1";
        }

        _charset = charset;
    }

    /**
     * Add a book to the library.
     *
     * @param book
     * The book to be shown.
     * @param id
     * The index to use in <code>Library.getBook(int)</code>
     * for accessing this book.
     * @param visible
     * If true, the book is available in the navigator for
     * searching and index entries; if false, the book's
     * topics can be accesssed only by using a <code>showTopic</code> 
     * method.
     */
    public void addBook(Book book, int id, boolean visible) {
        // A null book is ignored without notice.
        if (book != null) 
            _library.addBook(book, id, visible);
    }

    private TopicWindow createTopicWindow() 
    {
        return _windowManager.createTopicWindow();
    }

    /** Display the given topic in an existing window or in a new window. */
    public void displayURL(oracle.help.Book helpBook, URL url) {
        displayURL(helpBook, url, false);
    }

    /**
     * Display the given topic in an existing window or in a new window.
     *
     * @param reuse If the reuse flag is true try to use the current window
     */
    public void displayURL(oracle.help.Book helpBook, URL url, boolean reuse) {
        displayURL(helpBook, url, reuse, null, null);
    }

    /**
     * Display the given topic in an existing window or in a new window.
     *
     * @param reuse If the reuse flag is true try to use the current window
     * @param loc The initial location of the TopicWindow if it is not reused
     * @param size The initial size of the TopicWindow if it is not reused
     */
    public void displayURL(oracle.help.Book helpBook, URL url, boolean reuse,
                           Point loc, Dimension size) 
    {
        // In an applet the page opens in the browser target "Help", and reuse, loc and size are
        // ignored.
        if (_appletContext != null)
            _appletContext.showDocument(url, "Help");
        else 
        {
            // Suppress navigator refreshes while the topic is being displayed
            _displaying = true;
            _windowManager.displayURL(helpBook, url, reuse, loc, size);
            _displaying = false;
        }
    }

    /**
     * Eliminate the resources utilized by the global context
     * including the window manager and all of the windows it is
     * managing.  This method should only be safely called if this is
     * a stand-alone application that is to be shut down.  This is
     * because all objects which may reside in this program will
     * no longer function.
     */
    public void dispose() 
    {
        // Topic windows go first, then the navigator is hidden and disposed. The library is
        // dropped, so the context cannot be used afterwards.
        _windowManager.removeAllWindows();
        if ( _navigator != null ) 
        {
            _navigator.setVisible( false );
            _navigator.dispose();
        }
        _library = null;
    }

    public void dockTopicWindowPanel( TopicWindow tw ) 
    {
        tw.dockTopicWindow();
    }

    /** Return the currently active window, returns null with no windows */
    protected TopicWindow getActiveWindow() 
    {
        return _windowManager.getActiveWindow();
    }

    public URL getActiveWindowUrl() {
        TopicWindow tw = _windowManager.getActiveWindow();

        if (tw != null)
            return tw.getURL();
        return null;
    }

    public oracle.help.Book getBookAt(int index)
        throws ArrayIndexOutOfBoundsException 
    {
        return _library.getBook(index);
    }

    public int getBookCount() 
    {
        return _library.getBookCount();
    }

    public Enumeration getBooks() 
    {
        return _library.getBooks();
    }

    public oracle.help.Book getCurrentWindowBook() 
    {
        return _windowManager.getCurrentWindowBook();
    }

    public URL getCurrentWindowUrl() 
    {
        return _windowManager.getCurrentWindowUrl();
    }

    /**
     * Return the current charset that Help uses to create HelpSets
     */
    public String getDefaultCharset() 
    {
        return _charset;
    }

    public Class getHTMLBrowser() 
    {
        return _windowManager.getHTMLBrowser();
    }

    public Library getLibrary() 
    {
        return _library;
    }

    public LinkRepository getLinkRepository()
    {
        return _linkRepository;
    }

    public NavigatorWindow getNavigatorWindow(boolean create) 
    {
        if (_navigator == null && create) 
        {
            _navigator = new NavigatorWindow(this);
            Dimension screenSize = _navigator.getToolkit().getScreenSize();
            Dimension navSize = _navigator.getSize();
            Dimension topicSize = TopicWindow.getInitialSize();
            // Leave room for the navigator plus a topic window and a 10-pixel margin at the right
            // edge. For a 1024 screen, a 300 navigator and a 600 topic window, x = 114. If that is
            // negative, drop the topic window, then the margin, then fall back to 10.
            int x = (screenSize.width - navSize.width - topicSize.width - 10);
            if (x < 0) 
            {
                x = (screenSize.width - navSize.width - 10);
                if (x < 0) 
                {
                    x = (screenSize.width - navSize.width);
                    if (x < 0)
                        x = 10;
                }
            }
            int y = 10 + _sOffset;
            _sOffset += 16;
            
            _navigator.setLocation(x, y);
            return _navigator;
        }
        return _navigator;
    }

    public OptionsDialog getOptionsDialog() 
    {
        if (_optionsDialog == null) 
        {
            // Owned by a new, never-shown Frame. The charset is copied only at creation, and
            // setDefaultCharset does not update it.
            _optionsDialog = new OptionsDialog(new Frame ());
            _optionsDialog.setCharset(_charset);
        }
        return _optionsDialog;
    }

    public Dimension getTopicWindowInitialSize() 
    {
        return TopicWindow.getInitialSize();
    }

    public WindowRepository getWindowRepository() 
    {
        return _windowManager.getWindowRepository();
    }

    public void hideWindow( TopicWindow tw ) 
    {
        _windowManager.hideWindow( tw );
    }

    public boolean isNavigatorDocked() 
    {
        // Navigator isn't created until it needs to be shown
        if (_navigator == null)
            return false;
        return _navigator.isDocked();
    }

    public boolean isNavigatorVisible() 
    {
        // Navigator isn't created until it needs to be shown
        if (_navigator == null)
            return false;
        return _navigator.isVisible();
    }

    /**
     * Convert the help topic string passed to a URL.  Returns null if the
     * book has no topic table, and throws TopicNotFoundException if the
     * topic cannot be found.
     */
     public URL linkToUrl(oracle.help.Book helpBook, String topic)
         throws TopicNotFoundException, MalformedURLException
     {
        String key;
        // A HelpBook with a HelpSetBook delegates to it, otherwise it uses its topic table. Any
        // other Book must be a HelpSetBook, or the cast throws ClassCastException.
        if(helpBook instanceof HelpBook){
            HelpSetBook hsb = ((HelpBook)helpBook).getHelpSetBook();
            if(hsb != null){
                key = hsb.findTopic(topic);
            }
            else{
                Hashtable topics = ((HelpBook)helpBook).
                    getTopicsHashtable();
                if (topics == null)
                    return null;
                key = (String)topics.get(topic);
            }
        }
        else{
            key = ((HelpSetBook)helpBook).findTopic(topic);
        }
        if (key == null)
            throw new TopicNotFoundException("\""+topic+"\""+
                                             " help topic not found in "+
                                             "the book \""+
                                             helpBook.getTitle()+"\"");
    
        // The key is appended to the base URL's text, so the base must end with a separator.
        // "file:/books/" and "intro.htm" give "file:/books/intro.htm".
        return new URL(helpBook.getBaseURL()+key);
    }

    public void refreshNavigator() 
    {
        if (_navigator != null && 
            _navigator.isVisible() && !_displaying)
            _navigator.refresh();
    }

    public void removeBook(oracle.help.Book helpBook) {
        _library.removeBook(helpBook);
    }

    /**
     * Swap a new Book for an old one in the library
     */
    public void replaceBook(int index, 
                            oracle.help.Book helpBook) 
        throws ArrayIndexOutOfBoundsException 
    {
        _library.replaceBook(index, helpBook);
    }

    public void setAppletContext(AppletContext context) 
    {
        _appletContext = context;
    }

    public void setBookVisible(oracle.help.Book helpBook, boolean visible) 
    {
        _library.setBookVisible(helpBook, visible);
    }

    public void setCurrentWindow(TopicWindow tw) 
    {
        _windowManager.setCurrentWindow(tw);
    }

    /** Set the current charset for creation of HelpSets */
    public void setDefaultCharset(String charset) 
    {
        // The charset must not be null. The options dialog keeps its old charset.
        _charset = new String(charset);
        _windowManager.setCharset(charset);
        // Navigator isn't created until it needs to be shown
        if (_navigator != null)
            _navigator.setCharset(charset);
    }

    public void setHTMLBrowser(Class browserClass) 
    {
        _windowManager.setHTMLBrowser(browserClass);
    }

    /**
     * Hiding records whether the navigator was visible, and showing reopens it only then. A second
     * hide before a show records false, so the navigator then stays hidden.
     */
    public void setVisible(boolean aFlag) 
    {
        if (aFlag == false) 
        {
            if (_navigator != null) 
            {
                _restoreNavigator = _navigator.isVisible();
                _navigator.setVisible(aFlag);
            }
        } 
        else 
        {
            if (_restoreNavigator)
                showNavigatorWindow();
        }
        _windowManager.setWorkingWindowsVisible(aFlag);
    }

    public void showContents() 
    {
        showNavigator(true, 0);
    }

    /**
     * Shows the help on help topic window
     */
    public void showHelpOnHelp() 
    {
        Locale l = Locale.getDefault();
        // Lookup runs from most to least specific. fr_CA tries helpdoc/fr_CA, then helpdoc/fr,
        // then helpdoc. A locale with no country first tries "fr_" and falls through. Paths
        // resolve against the package of the runtime class, which differs for a subclass in
        // another package.
        String country = l.getCountry().toUpperCase();
        String language = l.getLanguage().toLowerCase();
        URL helpURL;

        /* Look for the most specific localized help page */
        helpURL = getClass().getResource("helpdoc/"+
                                         language+"_"+
                                         country+
                                         "/helphelp.htm");

        if (helpURL == null) 
        {
            helpURL = getClass().getResource("helpdoc/"+
                                             language+
                                             "/helphelp.htm");
            if (helpURL == null)
                helpURL = getClass().getResource("helpdoc/helphelp.htm");
        }
        if (helpURL == null) 
        {
            // No help topic found, just return
            return;
        } 

        if (_appletContext != null) 
        {
            _appletContext.showDocument(helpURL, "HelpOnHelp");
        } 
        else 
        {
            // Built once. The front page and title are set only here, so later calls just reshow
            // the window at its front page.
            if (_helpWindow == null) 
            {
                if (_windowManager.getHTMLBrowser() != null)
                {
                    try 
                    {
                        // A failure here is ignored and the default constructor is tried instead.
                        _helpWindow = new QuickTourWindow(_windowManager.getHTMLBrowser());
                    } 
                    catch (Exception e) {}
                }

                if (_helpWindow == null)
                    _helpWindow = new QuickTourWindow();

                _helpWindow.setFrontpage(helpURL);
                // Set the title as well
                ResourceBundle rb = ResourceBundle.getBundle("oracle.help.resource.Generic", Locale.getDefault());
                _helpWindow.setTitle(rb.getString("helponhelp.title"));
            }
            // Always make it visible
            _helpWindow.setVisible(true);
        }
    }

    public void showIndex() 
    {
        showNavigator(true, 1);
    }

    /**
     * Show the navigator, with the selected window pane.
     *
     * @param windowType is 0 for contents, 1 for index or 2 for search.
     */
    protected void showNavigator(boolean showSpecifiedWindow, int windowType) 
    {
        // Ensures _navigator exists before the pane calls below.
        getNavigatorWindow(true);
        if (showSpecifiedWindow) 
        {
            // 0 is contents, 1 is index and 2 is search. Any other value skips the pane switch but
            // still shows the navigator.
            switch ( windowType ) 
            {
            case 0:
                _navigator.showContents();
                break;
            case 1:
                _navigator.showIndex();
                break;
            case 2:
                _navigator.showSearch();
                break;
            }
        } 
        else 
        {
            _navigator.refresh();
        }
        _navigator.setVisible(true);
        _navigator.show();
        _navigator.toFront();
    }

    public void showNavigatorWindow() 
    {
        showNavigator(false, 0);
    }

    public void showSearch() 
    {
        showNavigator(true, 2);
    }

    public void showTopic(oracle.help.Book helpBook, String topic) 
        throws TopicNotFoundException
    {
        showTopic(helpBook, topic, false);
    }

    public void showTopic(oracle.help.Book helpBook, String topic, boolean reuse)
        throws TopicNotFoundException
    {
        showTopic(helpBook, topic, reuse, null, null);
    }

    public void showTopic(oracle.help.Book helpBook, String topic, boolean reuse, 
                          Point loc, Dimension size)
        throws TopicNotFoundException 
    {
        try 
        {
            URL url = linkToUrl(helpBook, topic);
            displayURL(helpBook, url, reuse, loc, size);
        } 
        catch (MalformedURLException e) 
        {
            // Reported as TopicNotFoundException, so callers handle a single exception type.
            throw new TopicNotFoundException("Unable to construct URL for "+topic);
        }
    }

    public void undockTopicWindowPanel( Dimension size ) 
    {
        // Does nothing when no window is docked.
        TopicWindow tw = _windowManager.getDockedWindow( );
        if ( tw != null ) 
        {
            tw.undockTopicWindow( size );
        }
    }
}
