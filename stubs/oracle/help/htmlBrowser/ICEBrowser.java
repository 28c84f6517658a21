package oracle.help.htmlBrowser;

import java.awt.print.PrinterException;
import java.io.IOException;
import java.net.URL;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Stand-in for the HTML engine that this class is named after, which can't be had here: it
 * shows pages with Swing's HTML support, follows their links and prints through the editor
 * pane.
 */
public class ICEBrowser extends JScrollPane implements HTMLBrowser
{
    private JEditorPane _pane = new JEditorPane();
    private URL         _url;

    public ICEBrowser()
    {
        _pane.setEditable(false);
        _pane.setEditorKitForContentType("text/html", new _syncKit());
        _pane.addHyperlinkListener(new _linkListener());
        setViewportView(_pane);
    }

    public void setURL(URL url)
    {
        URL old = _url;
        _url = url;
        try
        {
            _pane.setPage(url);
        }
        catch (IOException e)
        {
            System.err.println("ICEBrowser : failed to show " + url + " " + e);
        }
        firePropertyChange("URL", old, url);
    }

    public URL getURL()
    {
        return _url;
    }

    public void setCharset(String charset)
    {
        _pane.putClientProperty("charset", charset);
    }

    public void print()
    {
        try
        {
            _pane.print();
        }
        catch (PrinterException e)
        {
            System.err.println("ICEBrowser : failed to print " + e);
        }
    }

    /** Loads each page before setPage returns, so getURL and the text agree. */
    private static class _syncKit extends HTMLEditorKit
    {
        public Document createDefaultDocument()
        {
            HTMLDocument doc = (HTMLDocument)super.createDefaultDocument();
            doc.setAsynchronousLoadPriority(-1);
            return doc;
        }
    }

    private class _linkListener implements HyperlinkListener
    {
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                setURL(e.getURL());
        }
    }
}
