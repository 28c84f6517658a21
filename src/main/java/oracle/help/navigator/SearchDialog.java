package oracle.help.navigator;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.help.htmlBrowser.HTMLBrowser;

/**
 * A dialog that searches the pages an index file names and shows the chosen one in a browser.
 * The index file holds <code>name=page.htm</code> lines, with pages relative to the base URL.
 */
public class SearchDialog extends Dialog
{
    private HTMLBrowser _htmlBrowser;
    private URL         _baseUrl;
    private Properties  _index = new Properties();
    private TextField   _searchField = new TextField(20);
    private List        _resultList = new List();

    public SearchDialog(HTMLBrowser htmlBrowser, URL baseUrl, String indexFile)
    {
        super(new Frame(), "", false);
        _htmlBrowser = htmlBrowser;
        _baseUrl = baseUrl;
        try
        {
            InputStream in = new URL(baseUrl, indexFile).openStream();
            _index.load(in);
            in.close();
        }
        catch (IOException e)
        {
            System.err.println("SearchDialog : failed to read index " + indexFile + " " + e);
        }

        ResourceBundle rb = ResourceBundle.getBundle("oracle.help.resource.Generic", Locale.getDefault());
        setTitle(rb.getString("search.title"));
        ActionListener listener = new _actionListener();
        _resultList.addActionListener(listener);
        add(searchBar(_searchField, listener, rb), "North");
        add(_resultList, "Center");
        setSize(350, 300);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /** Return a panel of the field and a Search button, both handing their action on. */
    static Panel searchBar(TextField field, ActionListener listener, ResourceBundle rb)
    {
        Button searchButton = new Button(rb.getString("search.button"));
        field.addActionListener(listener);
        searchButton.addActionListener(listener);
        Panel bar = new Panel();
        bar.add(field);
        bar.add(searchButton);
        return bar;
    }

    /**
     * Return whether the text of the page, tags aside and case aside, holds the words.  The
     * page is read with the charset, or with the default one if it is null; a page that can't
     * be read holds nothing.
     */
    static boolean pageHolds(URL page, String charset, String words)
    {
        StringBuffer text = new StringBuffer();
        try
        {
            InputStream in = page.openStream();
            Reader reader = (charset == null) ? new InputStreamReader(in)
                                              : new InputStreamReader(in, charset);
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0)
                text.append(buffer, 0, n);
            reader.close();
        }
        catch (IOException e)
        {
            System.err.println("failed to read " + page + " " + e);
            return false;
        }
        String plain = text.toString().replaceAll("<[^>]*>", "").replaceAll("\\s+", " ");
        return plain.toLowerCase().indexOf(words.toLowerCase()) != -1;
    }

    /** List the names whose pages hold the words typed; an empty field finds nothing. */
    private void _search()
    {
        _resultList.removeAll();
        String words = _searchField.getText().trim();
        if (words.length() == 0)
            return;
        ArrayList names = Collections.list(_index.propertyNames());
        Collections.sort(names);
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.get(i);
            URL page = _pageOf(name);
            if (page != null && pageHolds(page, null, words))
                _resultList.add(name);
        }
    }

    private URL _pageOf(String name)
    {
        try
        {
            return new URL(_baseUrl, _index.getProperty(name));
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            setVisible(false);
        super.processWindowEvent(e);
    }

    private class _actionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() != _resultList)
                _search();
            else if (_resultList.getSelectedItem() != null)
                _htmlBrowser.setURL(_pageOf(_resultList.getSelectedItem()));
        }
    }
}
