/*
 * JUnit tests that drive a QuickTourWindow through its package-visible browser, menu items and
 * search dialog. Before each test, pages and an index file are written to a temporary folder;
 * after each test, the tour is disposed. The tests check that every show starts at the front page,
 * that back and forward follow the history and are enabled only when they can move, that the
 * index-file search matches text with tags and case ignored, what happens when the browser class
 * can't be loaded, and how closing and disposing behave.
 */
package oracle.help;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.help.context.GlobalContext;
import oracle.help.htmlBrowser.ICEBrowser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuickTourWindowTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh tour, which dispose
     * frees.
     */
    private QuickTourWindow tour = new QuickTourWindow();
    private URL front, next, other;

    @Before
    public void writePages() throws IOException
    {
        front = write(folder, "front.htm", "<html><body>Welcome to the <a href=\"next.htm\">tour</a></body></html>");
        next = write(folder, "next.htm", "<html><body>Dogs <b>and</b> cats</body></html>");
        other = write(folder, "other.htm", "<html><body>Birds</body></html>");
        // Names map to pages relative to the folder; only next.htm reads "dogs and" once tags and
        // case are dropped.
        write(folder, "index.properties", "Front=front.htm\nNext=next.htm\nOther=other.htm\n");
    }

    @After
    public void dispose()
    {
        tour.dispose();
    }

    /** Write the text into the folder as ISO-8859-1 and return the file's URL. */
    public static URL write(TemporaryFolder folder, String name, String text) throws IOException
    {
        File file = new File(folder.getRoot(), name);
        // All the text is ASCII, so these bytes decode the same under the default charset the
        // search dialog reads with.
        Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
        return file.toURI().toURL();
    }

    private static void choose(MenuItem item)
    {
        // Asserting first means a disabled item fails the test instead of being fired anyway.
        assertTrue(item.isEnabled());
        item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    }

    private void showAndWaitForOpened() throws InterruptedException
    {
        // windowOpened arrives asynchronously on the event thread; adding the listener before
        // setVisible means the event can't be missed, and the wait gives up after ten seconds.
        final CountDownLatch opened = new CountDownLatch(1);
        tour.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                opened.countDown();
            }
        });
        tour.setVisible(true);
        assertTrue(opened.await(10, TimeUnit.SECONDS));
    }

    /** Return the nth component of the type in the container's tree, in the order shown. */
    public static Component find(Container container, Class type, int nth)
    {
        Vector found = new Vector();
        collect(container, type, found);
        // elementAt throws if fewer than nth + 1 components match.
        return (Component)found.elementAt(nth);
    }

    private static void collect(Container container, Class type, Vector found)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // Depth-first: a container is counted before its own children.
            if (type.isInstance(children[i]))
                found.addElement(children[i]);
            if (children[i] instanceof Container)
                collect((Container)children[i], type, found);
        }
    }

    @Test
    public void everyShowStartsAtTheFrontPage() throws IOException
    {
        // A backslash replaces the last "/" of the front URL; the test expects the tour to show
        // the "/" form.
        tour.setFrontpage(new URL(front.toString().replace("/front.htm", "\\front.htm")));
        tour.setVisible(true);
        assertEquals(front, tour._htmlBrowser.getURL());
        tour._htmlBrowser.setURL(next);
        // After the tour has moved on to next, hiding and showing it again must return to the
        // front page.
        tour.setVisible(false);
        tour.setVisible(true);
        assertEquals(front, tour._htmlBrowser.getURL());

        QuickTourWindow helpTour = new QuickTourWindow(ICEBrowser.class);
        // A class and path pair is expected to resolve as Class.getResource does.
        helpTour.setFrontpage(GlobalContext.class, "helpdoc/helphelp.htm");
        helpTour.setVisible(true);
        assertEquals(GlobalContext.class.getResource("helpdoc/helphelp.htm"), helpTour._htmlBrowser.getURL());
        helpTour.dispose();
    }

    @Test(expected = IllegalStateException.class)
    public void aTourWhoseBrowserCannotBeLoadedIsNotBuilt() throws Exception
    {
        URL classes = QuickTourWindow.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent, this loader loads the tour's classes itself and refuses any class
        // ending in ".ICEBrowser". Class.newInstance passes the constructor's exception through
        // unwrapped, so the expected IllegalStateException reaches JUnit.
        ClassLoader withoutBrowser = new URLClassLoader(new URL[] { classes }, null)
        {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                if (name.endsWith(".ICEBrowser"))
                    throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        };
        withoutBrowser.loadClass(QuickTourWindow.class.getName()).newInstance();
    }

    @Test
    public void backAndForwardFollowTheLinksAndAreEnabledOnlyWhenTheyCanGo()
    {
        tour.setFrontpage(front);
        tour.setVisible(true);
        // Trace: [front] at 0 gives no back; showing next gives [front, next] at 1 with no
        // forward; back moves to 0 and forward returns to 1.
        assertFalse(tour._backMenuItem.isEnabled());
        tour._htmlBrowser.setURL(next);
        assertFalse(tour._forwardMenuItem.isEnabled());
        choose(tour._backMenuItem);
        assertEquals(front, tour._htmlBrowser.getURL());
        assertFalse(tour._backMenuItem.isEnabled());
        choose(tour._forwardMenuItem);
        assertEquals(next, tour._htmlBrowser.getURL());
        assertFalse(tour._forwardMenuItem.isEnabled());

        choose(tour._backMenuItem);
        // Back to front and then on to other drops next, giving [front, other], so forward is
        // disabled and back returns to front.
        tour._htmlBrowser.setURL(other);
        assertFalse(tour._forwardMenuItem.isEnabled());
        choose(tour._backMenuItem);
        assertEquals(front, tour._htmlBrowser.getURL());
    }

    @Test
    public void searchListsThePagesHoldingTheWordsAndShowsTheChosenOne() throws Exception
    {
        tour.setFrontpage(front);
        tour.setIndexFile("index.properties");
        showAndWaitForOpened();
        choose(tour._searchMenuItem);
        assertTrue(tour._searchDialog.isVisible());

        TextField field = (TextField)find(tour._searchDialog, TextField.class, 0);
        List results = (List)find(tour._searchDialog, List.class, 0);
        // "DOGS AND" matches "Dogs and cats" only once the <b> tags are stripped and case is
        // ignored.
        field.setText("DOGS AND");
        field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals(Arrays.asList("Next"), Arrays.asList(results.getItems()));
        results.select(0);
        // Choosing the result shows its page through the browser, so it is pushed on the history
        // and back becomes enabled.
        results.dispatchEvent(new ActionEvent(results, ActionEvent.ACTION_PERFORMED, "Next"));
        assertEquals(next, tour._htmlBrowser.getURL());
        assertTrue(tour._backMenuItem.isEnabled());

        // A blank field trims to empty, which clears the results without searching.
        field.setText(" ");
        field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals(0, results.getItemCount());
    }

    @Test
    public void searchStaysDisabledWithoutAnIndexFile() throws Exception
    {
        tour.setFrontpage(front);
        showAndWaitForOpened();
        assertFalse(tour._searchMenuItem.isEnabled());
    }

    @Test
    public void closeHidesAndDisposeFreesTheSearchDialog()
    {
        tour.setFrontpage(front);
        tour.setVisible(true);
        // The Close item and the window's closing event are both expected to hide the tour.
        choose(tour._closeMenuItem);
        assertFalse(tour.isVisible());
        tour.setVisible(true);
        tour.dispatchEvent(new WindowEvent(tour, WindowEvent.WINDOW_CLOSING));
        assertFalse(tour.isVisible());

        tour.showSearchDialog();
        Container dialog = tour._searchDialog;
        tour.dispose();
        // The dialog made by showSearchDialog is expected to be freed together with the tour.
        assertFalse(dialog.isDisplayable());
        assertFalse(tour.isDisplayable());
    }
}
