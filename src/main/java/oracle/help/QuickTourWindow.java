package oracle.help;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.navigator.SearchDialog;
import oracle.help.topicWindow.DocumentStack;
import oracle.help.topicWindow.DocumentStackEvent;
import oracle.help.topicWindow.DocumentStackListener;
import oracle.help.util.Canonicalizer;
import oracle.help.util.MenuDefs;

/**
 * A QuickTourWindow is a frame-based help viewer intended to run 
 * a Quick Tour or any similar presentation.  It contains a simple
 * interface of one frame that has a single <code>HTMLBrowser</code>,
 * is always prepared to display from a specified front page, and 
 * is limited to menu navigation (Back, Forward, and Search dialog).
 */
public final class QuickTourWindow extends Frame 
{
    HTMLBrowser      _htmlBrowser;
    DocumentStack    _stack;
    SearchDialog     _searchDialog;

    URL              _frontpage;
    String           _indexFile;
    URL              _baseUrl;

    MenuBar          _menubar;
    MenuItem         _printMenuItem;
    MenuItem         _closeMenuItem;
    MenuItem         _backMenuItem;
    MenuItem         _forwardMenuItem;
    MenuItem         _searchMenuItem;

    private static final int DEFAULT_WIDTH = 675;
    private static final int DEFAULT_HEIGHT = 530;

    static String[] FILE_LABELS =
    {
       "File",
       "PrintTopic",
       "-",
       "Close"
    };

    /**
     * These are positions in the built Menu, not in FILE_LABELS. Keep them in step with the label
     * array whenever an entry is added, removed or reordered, and the same holds for the Go and
     * Tools indexes.
     */
    static final int FILE_PRINT_INDEX                           = 0;
    static final int FILE_CLOSE_INDEX                           = 2;

    static String[] GO_LABELS =
    {
       "Go",
       "Back",
       "Forward"
    };

    static final int GO_BACK_INDEX                              = 0;
    static final int GO_FORWARD_INDEX                           = 1;

    static String[] TOOLS_LABELS =
    {
       "Tools",
       "Search"
    };

    static final int TOOLS_SEARCH_INDEX                         = 0;

    /** 
     * Create a new QuickTourWindow containing an ICEBrowser.
     */
    public QuickTourWindow() 
    {
        Class browserClass;
        try 
        {
            // A failure to find or create the browser reaches the catch below and is thrown on,
            // so no half-built window is returned.
            browserClass = Class.forName("oracle.help.htmlBrowser.ICEBrowser");
            _initQuickTourWindow(browserClass);
        } 
        catch (Exception e) 
        {
            throw new IllegalStateException("failed to initialize ICEBrowser " + e);
        }
    }

    /**
     * Create a new QuickTourWindow containing an instance of the
     * given <code>HTMLBrowser</code>-implementing class.
     *
     * @param browserClass
     * The <code>HTMLBrowser</code> class.
     */
    public QuickTourWindow(Class browserClass) 
    { 
        super();
        _initQuickTourWindow(browserClass);
    }

    private void _createMenubar() 
    {
        ResourceBundle labelBundle;
        ActionListener listener;
        Menu           fileMenu, goMenu, toolsMenu;

        labelBundle = ResourceBundle.getBundle("oracle.help.resource.MenuLabels", Locale.getDefault());
        listener = new _actionListener();
        
        fileMenu = MenuDefs.createMenu(listener, FILE_LABELS, labelBundle);
        goMenu = MenuDefs.createMenu(listener, GO_LABELS, labelBundle);
        toolsMenu = MenuDefs.createMenu(listener, TOOLS_LABELS, labelBundle);
        
        _printMenuItem = fileMenu.getItem(FILE_PRINT_INDEX);
        _closeMenuItem = fileMenu.getItem(FILE_CLOSE_INDEX);
        _backMenuItem = goMenu.getItem(GO_BACK_INDEX);
        _forwardMenuItem = goMenu.getItem(GO_FORWARD_INDEX);
        _searchMenuItem = toolsMenu.getItem(TOOLS_SEARCH_INDEX);
        
        _menubar = new MenuBar();
        _menubar.add(fileMenu);
        _menubar.add(goMenu);
        _menubar.add(toolsMenu);
        
        setMenuBar(_menubar);
    }

    private void _initQuickTourWindow(Class browserClass) 
    {
        try 
        {
            // The class needs a public no-argument constructor, must implement HTMLBrowser and
            // must be a Component. If creation fails, the constructor throws.
            _htmlBrowser = (HTMLBrowser)browserClass.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("failed when creating htmlBrowser "+e);
        }
        add((Component)_htmlBrowser, "Center"); 

        _stack = new DocumentStack(_htmlBrowser);

        _createMenubar();

        // Size is clamped to the screen, then centred. On a 1024x768 screen the window is 675x530
        // at (174, 119). On a 640-wide screen the width becomes 640 and x stays at 1.
        Dimension desired = new Dimension(DEFAULT_WIDTH,DEFAULT_HEIGHT);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        if (desired.width > screen.width)
            desired.width = screen.width;
        if (desired.height > screen.height)
            desired.height = screen.height;
        setSize(desired.width, desired.height);

        int xloc = 1;
        if (screen.width > desired.width)
            xloc = (screen.width - desired.width) / 2;
        int yloc = 1;
        if (screen.height > desired.height)
            yloc = (screen.height - desired.height) / 2;

        setLocation(xloc, yloc);


        // Must follow _createMenubar, because the listener reads the Back and Forward items.
        _stack.addStackListener(new _stackListener());

        // Without this mask processWindowEvent is not called unless a WindowListener is
        // registered, so closing would not hide the window.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Back and Forward wait for stack changes, and Search waits for the window to open with an
        // index file.
        _backMenuItem.setEnabled(false);
        _forwardMenuItem.setEnabled(false);
        _searchMenuItem.setEnabled(false);
    }

    /** Eliminate all resources used by this QuickTourWindow. */
    public void dispose()
    {
        if (_searchDialog != null)
            _searchDialog.dispose();
        // Cleared so a later showSearchDialog builds a new dialog instead of reusing a disposed
        // one.
        _searchDialog = null;
        super.dispose();
    }

    /** Return the URL of the initial page for this QuickTourWindow. */
    public URL getFrontpage()
    {
        return _frontpage;
    }

    /**
     * Return the filename of an optional index.  If null, the
     * search dialog will not work.
     */
    public String getIndexFile()
    {
        return _indexFile;
    }

    /** Handle a close event by making this window invisible. */
    protected void processWindowEvent(WindowEvent e) 
    {
        int id = e.getID();
        if (id == WindowEvent.WINDOW_CLOSING) 
        {
            // Hidden, not disposed, so the window can be shown again. The event still goes to
            // super for any listeners.
            setVisible(false);
        }
        else if (id == WindowEvent.WINDOW_OPENED)
        {
            // WINDOW_OPENED arrives only the first time the window is shown. An index file set
            // after that does not enable Search.
            if (getIndexFile() != null)
                _searchMenuItem.setEnabled(true);
            else
                _searchMenuItem.setEnabled(false);
        }
        super.processWindowEvent(e);
    }

    /**
     * Set the page to be used as the front page, given a resource
     * URL specification to locate the topic and the class to use to
     * resolve the URL.
     */
    public final void setFrontpage(Class resourceAnchor, String topic)
    {
        try 
        {
            // A missing resource yields null, which fails inside setFrontpage(URL) and lands here.
            // The front page is cleared but the base URL keeps its old value.
            setFrontpage(resourceAnchor.getResource(topic));
        }
        catch (Exception e)
        {
            _frontpage = null;
            System.err.println("QuickTourWindow : failed in setFrontpage()");
        }
    }

    /** Set the page to be used as the front page. */
    public void setFrontpage(URL frontpage)
    {
        String s = frontpage.toString();
        s = Canonicalizer.fixSeparators(s);
        try 
        {
            _frontpage = new URL(s);
        } 
        catch (Exception e) 
        {
             // If the canonicalized text does not parse, the URL as given is kept.
             _frontpage = frontpage;
        }
        
        // Set the base URL while we're at it, the base URL is required
        // to make the Search dialog work
        try 
        {
            
            // The base URL is the text up to and including the last "/", so "file:/tour/start.htm"
            // gives "file:/tour/". With no "/" the base URL is left unchanged.
            int i = s.lastIndexOf("/");
            if (i != -1)
            {
                _baseUrl = new URL(s.substring(0,i+1));
            }
        }
        catch (Exception e)
        {
            _baseUrl = null;
        }
    }

    /** Set the filename to be used as the index. */
    public void setIndexFile(String indexFile)
    {
        _indexFile = indexFile;
    }

    /** Show this window with the frontpage loaded into the display. */
    public void show()
    {
        // Every show restarts at the front page, discarding where the user was. Without a front
        // page, whatever was last loaded stays. AWT routes setVisible(true) through show(boolean)
        // to this method, so it runs on that path too.
        if (_frontpage != null)
            _stack.setURL(null, _frontpage);
        super.show();
    }

    /** Show the <code>SearchDialog</code>. */
    public void showSearchDialog()
    {
        // Created once, so the base URL and index file are fixed at first use. Later setters do
        // not reach an existing dialog.
        if (_searchDialog == null)
            _searchDialog = new SearchDialog(_htmlBrowser, _baseUrl, _indexFile) ;
        _searchDialog.setLocation(getLocation().x+100, getLocation().y+100);
        _searchDialog.setVisible(true);
    }

    private class _actionListener implements ActionListener 
    {
        _actionListener() {}

        public void actionPerformed(ActionEvent e) 
        {
            // Only the menu items built above register this listener, so the source is always a
            // MenuItem. Command names must match the label keys.
            MenuItem s = (MenuItem)e.getSource();
            String cmdName = s.getActionCommand();
            
            if (cmdName.equals("PrintTopic")) 
            {
                _htmlBrowser.print();
            } 
            else if (cmdName.equals("Close")) 
            {
                setVisible(false);
            } 
            else if (cmdName.equals("Back")) 
            {
                _stack.goBack();
            } 
            else if (cmdName.equals("Forward")) 
            {
                _stack.goForward();
            } 
            else if (cmdName.equals("Search")) 
            {
                showSearchDialog();
            }
        }
    }

    private class _stackListener implements DocumentStackListener 
    {
        _stackListener() {}

        public void documentStackChanged(DocumentStackEvent event)
        {
            _backMenuItem.setEnabled(_stack.canGoBack());
            _forwardMenuItem.setEnabled(_stack.canGoForward());
        }
    }
}
