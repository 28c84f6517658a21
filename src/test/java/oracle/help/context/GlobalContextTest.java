/*
 * Drives GlobalContext through its public methods against real AWT and Swing windows, checking the
 * outcome through window state and the text each browser pane shows. Before each test, two HTML
 * pages and a properties file mapping topic ids to those pages are written into a temporary
 * folder, and the context is disposed after each test. The tests cover the book library, opening
 * and reusing topic windows, applet delivery, the navigator panes, the options dialog, charsets,
 * group visibility, docking, the browser class and help on help. Checks on visibility and bounds
 * first call settle so the window system has caught up.
 */
package oracle.help.context;

import static oracle.help.QuickTourWindowTest.find;
import static oracle.help.QuickTourWindowTest.write;
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import oracle.help.Book;
import oracle.help.HelpBook;
import oracle.help.HelpSetBook;
import oracle.help.QuickTourWindow;
import oracle.help.TopicNotFoundException;
import oracle.help.htmlBrowser.ICEBrowser;
import oracle.help.navigator.NavigatorWindow;
import oracle.help.navigator.OptionsDialog;
import oracle.help.topicWindow.TopicWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlobalContextTest
{
    public static class OtherBrowser extends ICEBrowser
    {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test method, so every test starts with its own
     * empty context.
     */
    private GlobalContext context = new GlobalContext();
    /**
     * base is the folder that relative page names in the books resolve against; one and two are
     * the page URLs that tests compare with what the context reports.
     */
    private URL base, one, two;

    @Before
    public void writePages() throws IOException
    {
        base = folder.getRoot().toURI().toURL();
        one = write(folder, "one.htm", "<html><body>First page, about cats</body></html>");
        two = write(folder, "two.htm", "<html><body>Second page, about <i>dogs</i></body></html>");
        // Maps topic ids alpha and beta to the two pages; the HelpSetBook in
        // showTopicOpensOrReusesATopicWindow reads it.
        write(folder, "map.properties", "alpha=one.htm\nbeta=two.htm\n");
    }

    @After
    public void dispose()
    {
        context.dispose();
    }

    /**
     * Maps the given topic id to one.htm and "second" to two.htm, so books can differ in their
     * first topic: tableBook("Hidden", "zeta") holds zeta and second. If topic is itself "second",
     * the second put overwrites it and only two.htm remains.
     */
    private HelpBook tableBook(String title, String topic)
    {
        Hashtable topics = new Hashtable();
        topics.put(topic, "one.htm");
        topics.put("second", "two.htm");
        return new HelpBook(title, base, topics);
    }

    private static String text(TopicWindow tw) throws Exception
    {
        // Relies on the window's first child being the browser, a JScrollPane whose viewport view
        // is the editor pane.
        JEditorPane pane = (JEditorPane)((JScrollPane)tw.getComponent(0)).getViewport().getView();
        // Takes the document's plain text, without markup, so contains checks match the words a
        // reader sees.
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    /** Lets the window system report the sizes and activations of what was just shown. */
    private static void settle() throws Exception
    {
        // sync flushes pending drawing requests and the sleep gives the window system time to
        // answer; invokeAndWait with an empty Runnable then returns only after all events queued
        // before it have run.
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(500);
        EventQueue.invokeAndWait(new Thread());
    }

    private static void act(java.awt.Component c)
    {
        // Delivers an ACTION_PERFORMED straight to the component, as a press or Enter would,
        // without real mouse or key input.
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    public void libraryAddsGetsReplacesRemovesAndHidesBooks()
    {
        Book a = tableBook("A", "first"), b = tableBook("B", "first"), c = tableBook("C", "first");
        context.addBook(b, 0, false);
        // Inserting a at index 0 pushes b to index 1, which is why getBookAt(1) is b below.
        context.addBook(a, 0, true);
        // A null book is not added, so the count stays at 2.
        context.addBook(null, 2, true);
        assertEquals(2, context.getBookCount());
        assertSame(b, context.getBookAt(1));
        // b was added with visible set to false.
        assertFalse(context.getLibrary().isBookVisible(b));
        context.setBookVisible(b, true);
        assertTrue(context.getLibrary().isBookVisible(b));

        context.replaceBook(0, c);
        // Replacing index 0 (a) with c and then removing b leaves c as the only book.
        context.removeBook(b);
        assertEquals(Arrays.asList(c), Collections.list(context.getBooks()));
        try
        {
            // Index 1 is now past the end of a one-book library.
            context.getBookAt(1);
            fail();
        }
        catch (ArrayIndexOutOfBoundsException expected)
        {
        }
    }

    @Test
    public void showTopicOpensOrReusesATopicWindow() throws Exception
    {
        HelpBook table = tableBook("Table", "first");
        HelpSetBook set = new HelpSetBook("Set", new URL(base, "map.properties"), context.getDefaultCharset());
        context.showTopic(table, "first");
        TopicWindow first = context.getActiveWindow();
        // Visibility is checked only after the window system has processed the show.
        settle();
        assertTrue(first.isVisible());
        assertEquals(one, context.getCurrentWindowUrl());
        assertSame(table, context.getCurrentWindowBook());

        HelpBook overSet = new HelpBook(set);
        // The true argument sends the topic to the active window, so the same window now shows
        // two.htm.
        context.showTopic(overSet, "beta", true);
        assertSame(first, context.getActiveWindow());
        assertEquals(two, context.getActiveWindowUrl());
        assertSame(overSet, context.getCurrentWindowBook());

        // false with a location and size opens a new window at exactly those bounds, (40, 30, 400,
        // 300).
        context.showTopic(set, "alpha", false, new Point(40, 30), new Dimension(400, 300));
        assertNotSame(first, context.getActiveWindow());
        assertEquals(new Rectangle(40, 30, 400, 300), context.getActiveWindow().getBounds());
        assertEquals(one, context.getActiveWindowUrl());
    }

    @Test
    public void anUnknownTopicThrowsAndABookWithoutTopicsLinksNowhere() throws Exception
    {
        try
        {
            context.showTopic(tableBook("Table", "first"), "missing");
            fail();
        }
        catch (TopicNotFoundException expected)
        {
            // The message quotes the missing topic id.
            assertTrue(expected.getMessage().contains("\"missing\""));
        }
        // A failed lookup opens no window.
        assertNull(context.getActiveWindow());
        // A book built with a null topic table resolves no topic id to a URL.
        assertNull(context.linkToUrl(new HelpBook("Empty", base, null), "first"));
    }

    @Test
    public void insideAnAppletTopicsAndHelpOnHelpGoToTheAppletContext() throws Exception
    {
        final Vector shown = new Vector();
        // The proxy records every call as the method name plus its argument list and returns null.
        context.setAppletContext((AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { AppletContext.class }, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    shown.add(method.getName() + Arrays.asList(args));
                    return null;
                }
            }));
        context.showTopic(tableBook("Table", "first"), "first");
        context.showHelpOnHelp();
        assertNull(context.getActiveWindow());
        // Both the topic and help on help go to showDocument, with targets "Help" and
        // "HelpOnHelp", and no topic window opens.
        assertEquals(Arrays.asList("showDocument[" + one + ", Help]",
            "showDocument[" + GlobalContext.class.getResource("helpdoc/helphelp.htm") + ", HelpOnHelp]"), shown);
    }

    @Test
    public void navigatorPanesCoverTheVisibleBooksAndShowTheChosenTopic() throws Exception
    {
        HelpBook shown = tableBook("Shown", "first"), hidden = tableBook("Hidden", "zeta");
        context.addBook(shown, 0, true);
        context.addBook(hidden, 1, false);
        context.showContents();
        assertTrue(context.isNavigatorVisible());
        NavigatorWindow navigator = context.getNavigatorWindow(false);
        // The lists are told apart only by their order among the navigator's List components:
        // contents, index, then search results.
        List contents = (List)find(navigator, List.class, 0);
        List index = (List)find(navigator, List.class, 1);
        List results = (List)find(navigator, List.class, 2);
        TextField field = (TextField)find(navigator, TextField.class, 0);
        // Only the visible book appears, with its topics indented four spaces under the title.
        assertEquals(Arrays.asList("Shown", "    first", "    second"), Arrays.asList(contents.getItems()));

        context.setBookVisible(hidden, true);
        context.showIndex();
        // Once hidden is visible, the index holds the topics of both books, with "second" listed
        // once per book.
        assertEquals(Arrays.asList("first", "second", "second", "zeta"), Arrays.asList(index.getItems()));

        // The query is in capitals and two.htm holds dogs in italics, so a match means the search
        // ignores case and markup.
        field.setText("DOGS");
        context.showSearch();
        assertEquals(Arrays.asList("second", "second"), Arrays.asList(results.getItems()));
        // Entry 1 is hidden's "second" topic, so choosing it makes hidden the current book.
        results.select(1);
        act(results);
        assertSame(hidden, context.getCurrentWindowBook());
        assertEquals(two, context.getCurrentWindowUrl());

        // Acting on an empty query clears the result list.
        field.setText("");
        act(field);
        assertEquals(0, results.getItemCount());
    }

    @Test
    public void optionsDialogShowsAndEditsTheCharset() throws Exception
    {
        final OptionsDialog dialog = context.getOptionsDialog();
        assertEquals(context.getDefaultCharset(), dialog.getCharset());
        // setVisible runs on its own thread in case it blocks until the dialog closes; the loop
        // below waits until the dialog is up.
        Thread shower = new Thread()
        {
            public void run()
            {
                dialog.setVisible(true);
            }
        };
        shower.start();
        while (!dialog.isVisible())
            Thread.sleep(20);
        ((TextField)find(dialog, TextField.class, 0)).setText("UTF-16");
        // Pressing the first button closes the dialog and keeps the typed charset.
        act(find(dialog, Button.class, 0));
        // The wait is capped at ten seconds, so a dialog that does not close fails the assertion
        // instead of hanging.
        shower.join(10000);
        assertFalse(dialog.isVisible());
        assertEquals("UTF-16", dialog.getCharset());
    }

    @Test
    public void aNewDefaultCharsetReachesTheTopicWindows() throws Exception
    {
        URL cafe = write(folder, "cafe.htm", "<html><body>caf\u00e9</body></html>");
        context.setDefaultCharset("UTF-8");
        context.displayURL(null, one);
        TopicWindow first = context.getActiveWindow();
        settle();
        // With the default changed, reusing the first window (true) must still show the é, so the
        // new charset reached the window that was already open.
        context.setDefaultCharset("ISO-8859-1");
        context.displayURL(null, cafe, true);
        assertTrue(text(first).contains("caf\u00e9"));
        // false opens a new window for one.htm, and the following true reuses that newer window
        // rather than the first.
        context.displayURL(null, one, false);
        context.displayURL(null, cafe, true);
        assertNotSame(first, context.getActiveWindow());
        assertTrue(text(context.getActiveWindow()).contains("caf\u00e9"));
    }

    @Test
    public void topicWindowsHideAndShowAsAGroup() throws Exception
    {
        Book book = tableBook("Table", "first");
        context.showTopic(book, "first");
        TopicWindow first = context.getActiveWindow();
        context.showTopic(book, "second");
        TopicWindow second = context.getActiveWindow();
        context.showTopic(book, "second");
        TopicWindow third = context.getActiveWindow();
        context.showContents();
        settle();

        context.setVisible(false);
        // Hiding the context hides every topic window and the navigator together.
        assertFalse(first.isVisible() || second.isVisible() || context.isNavigatorVisible());
        context.setVisible(true);
        assertTrue(first.isVisible() && second.isVisible() && context.isNavigatorVisible());

        context.setCurrentWindow(first);
        assertEquals(one, context.getCurrentWindowUrl());
        // Hiding a window also moves the active window elsewhere.
        context.hideWindow(first);
        assertFalse(first.isVisible());
        assertNotSame(first, context.getActiveWindow());
        // A close request hides the window and takes it out of the group, so showing the group
        // again leaves it hidden.
        second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
        assertFalse(second.isVisible());
        context.setVisible(false);
        context.setVisible(true);
        assertFalse(second.isVisible());

        context.dispose();
        // dispose releases the windows' native resources, including the navigator's.
        assertFalse(third.isDisplayable() || context.getNavigatorWindow(false).isDisplayable());
    }

    @Test
    public void aTopicWindowDocksIntoTheNavigatorAndUndocks() throws Exception
    {
        context.showTopic(tableBook("Table", "first"), "first");
        TopicWindow tw = context.getActiveWindow();
        // Docking hides the topic window and shows its content in the navigator, widened to 900.
        context.dockTopicWindowPanel(tw);
        NavigatorWindow navigator = context.getNavigatorWindow(false);
        assertTrue(context.isNavigatorDocked());
        assertFalse(tw.isVisible());
        assertTrue(navigator.isVisible());
        assertEquals(900, navigator.getWidth());
        navigator.setVisible(false);
        // While docked, showing the topic window is overridden: it stays hidden and the navigator
        // comes back.
        tw.setVisible(true);
        assertFalse(tw.isVisible());
        assertTrue(navigator.isVisible());
        settle();

        // Undocking shows the window again at the given size, narrows the navigator to 300 and
        // keeps the page.
        context.undockTopicWindowPanel(new Dimension(500, 400));
        assertFalse(context.isNavigatorDocked());
        assertTrue(tw.isVisible());
        assertEquals(new Dimension(500, 400), tw.getSize());
        assertEquals(300, navigator.getWidth());
        assertEquals(one, tw.getURL());
    }

    @Test
    public void topicWindowsUseTheChosenBrowserClass() throws Exception
    {
        context.setHTMLBrowser(OtherBrowser.class);
        context.showTopic(tableBook("Table", "first"), "first");
        assertSame(OtherBrowser.class, context.getHTMLBrowser());
        // The chosen class is instantiated as the window's first component.
        assertTrue(context.getActiveWindow().getComponent(0) instanceof OtherBrowser);
    }

    @Test
    public void helpOnHelpOpensOneTitledQuickTour()
    {
        context.showHelpOnHelp();
        QuickTourWindow tour = null;
        // Searches every frame for a visible QuickTourWindow; if several are visible, the last one
        // found wins.
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof QuickTourWindow && frames[i].isVisible())
                tour = (QuickTourWindow)frames[i];
        }
        assertEquals("Help on Help", tour.getTitle());
        assertEquals(GlobalContext.class.getResource("helpdoc/helphelp.htm"), tour.getFrontpage());
        tour.setVisible(false);
        // A second call shows the same tour again, so help on help keeps a single window.
        context.showHelpOnHelp();
        assertTrue(tour.isVisible());
        tour.dispose();
    }
}
