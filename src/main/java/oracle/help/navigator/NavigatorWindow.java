/*
 * Shows a context's visible books in three card panes (contents, index and search) and hands a
 * chosen topic to the context to show. Each pane switch and each search action rebuilds all three
 * lists through refresh, which walks the context's library. Each list keeps a book vector and a
 * topic vector in step with its rows, so a chosen row maps back to a book and a topic id. The
 * search reads each topic's page from the context's link for it, decoded with the charset held
 * here.
 */
package oracle.help.navigator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import oracle.help.Book;
import oracle.help.context.GlobalContext;
import oracle.help.util.Library;

/**
 * The navigator of a context: contents, index and search panes over the visible books of its
 * library.  Choosing a topic shows it in the current topic window.  A docked topic window's
 * page stands at its east side.
 */
public class NavigatorWindow extends Frame
{
    private static final String CONTENTS = "contents";
    private static final String INDEX = "index";
    private static final String SEARCH = "search";

    private GlobalContext _context;
    private String        _charset;
    private CardLayout    _cards = new CardLayout();
    private Panel         _panes = new Panel(_cards);
    private _topicList    _contentsList = new _topicList();
    private _topicList    _indexList = new _topicList();
    private _topicList    _resultList = new _topicList();
    private TextField     _searchField = new TextField(20);

    public NavigatorWindow(GlobalContext context)
    {
        _context = context;
        // Starts as the context's default charset, until setCharset replaces it; only the search's
        // page reads use it.
        _charset = context.getDefaultCharset();
        ResourceBundle rb = ResourceBundle.getBundle("oracle.help.resource.Generic", Locale.getDefault());
        setTitle(rb.getString("navigator.title"));

        Panel searchPane = new Panel(new BorderLayout());
        // searchBar gives the listener to both the field and the button, so Enter in the field and
        // a click on Search both rebuild the lists.
        searchPane.add(SearchDialog.searchBar(_searchField, new _searchListener(), rb), "North");
        searchPane.add(_resultList, "Center");

        _panes.add(_contentsList, CONTENTS);
        _panes.add(_indexList, INDEX);
        _panes.add(searchPane, SEARCH);
        add(_panes, "Center");
        setSize(300, 500);
        // Without this mask, processWindowEvent would not be called for the closing event when no
        // window listener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public void showContents()
    {
        _showPane(CONTENTS);
    }

    public void showIndex()
    {
        _showPane(INDEX);
    }

    public void showSearch()
    {
        _showPane(SEARCH);
    }

    /**
     * Rebuild the panes from the visible books: contents lists each book's title with its
     * topics, index the topics of all the books sorted, search the topics whose pages hold the
     * words in the search field.
     */
    public void refresh()
    {
        // Read before the lists are cleared; an empty or blank field skips every page read, so the
        // search pane stays empty.
        String words = _searchField.getText().trim();
        _contentsList._clear();
        _indexList._clear();
        _resultList._clear();
        // Keys are the topic, a newline, then a running count, so two books with the same topic id
        // give two entries. Because '\n' sorts below printable characters, "intro\n0" comes before
        // "introduction\n3".
        TreeMap index = new TreeMap();
        Library library = _context.getLibrary();
        for (Enumeration books = library.getBooks(); books.hasMoreElements();)
        {
            Book book = (Book)books.nextElement();
            if (!library.isBookVisible(book))
                continue;
            _contentsList._add(book.getTitle(), book, null);
            // Collections.list copies the enumeration so it can be sorted; the sort casts each
            // topic id to a String.
            ArrayList topics = Collections.list(book.getTopics());
            Collections.sort(topics);
            for (int i = 0; i < topics.size(); i++)
            {
                String topic = (String)topics.get(i);
                // Topic rows are indented under their book's title row, which was added with a
                // null topic so that choosing it does nothing.
                _contentsList._add("    " + topic, book, topic);
                // The number keeps a topic of two books twice.
                index.put(topic + "\n" + index.size(), book);
                if (words.length() > 0 && _topicHolds(book, topic, words))
                    _resultList._add(topic, book, topic);
            }
        }
        for (Iterator i = index.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            // Cut at the first newline to drop the count that kept the key unique.
            String topic = key.substring(0, key.indexOf('\n'));
            _indexList._add(topic, (Book)entry.getValue(), topic);
        }
    }

    /** Set the charset the search reads pages with. */
    public void setCharset(String charset)
    {
        _charset = charset;
    }

    /** Return whether a topic window's page is docked in this window. */
    public boolean isDocked()
    {
        // TopicWindow.dockTopicWindow adds its browser at "East", so any component there counts as
        // docked; a Frame's default layout is BorderLayout.
        return ((BorderLayout)getLayout()).getLayoutComponent("East") != null;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // Closing only hides the frame, so the same navigator can be shown again with its panes.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            setVisible(false);
        super.processWindowEvent(e);
    }

    private void _showPane(String pane)
    {
        _cards.show(_panes, pane);
        // Switching panes rebuilds every list, so books added or hidden since the last switch show
        // up.
        refresh();
    }

    private boolean _topicHolds(Book book, String topic, String words)
    {
        try
        {
            // Any failure, a null link included, counts as no match, so one unreadable page does
            // not stop the search.
            URL page = _context.linkToUrl(book, topic);
            return page != null && SearchDialog.pageHolds(page, _charset, words);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private class _searchListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            refresh();
        }
    }

    /** A list of topics; choosing one shows it, choosing a book's title does nothing. */
    private class _topicList extends List implements ActionListener
    {
        /**
         * Parallel to the list's rows: element i holds the book and topic of row i.
         */
        private Vector _books = new Vector();
        private Vector _topics = new Vector();

        _topicList()
        {
            addActionListener(this);
        }

        void _add(String label, Book book, String topic)
        {
            add(label);
            _books.addElement(book);
            _topics.addElement(topic);
        }

        void _clear()
        {
            removeAll();
            _books.removeAllElements();
            _topics.removeAllElements();
        }

        public void actionPerformed(ActionEvent e)
        {
            int i = getSelectedIndex();
            // -1 means no row is selected; a null topic marks a book's title row.
            if (i == -1 || _topics.elementAt(i) == null)
                return;
            try
            {
                _context.showTopic((Book)_books.elementAt(i), (String)_topics.elementAt(i), true);
            }
            catch (Exception ex)
            {
                // A failure is only printed, so the list stays usable.
                System.err.println("NavigatorWindow : " + ex.getMessage());
            }
        }
    }
}
