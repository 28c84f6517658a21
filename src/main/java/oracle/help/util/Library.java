package oracle.help.util;

import java.util.Enumeration;
import java.util.Vector;

import oracle.help.Book;

/** The open books, by index, and which of them the navigator shows. */
public class Library
{
    private Vector _books = new Vector();
    private Vector _hiddenBooks = new Vector();

    /** Insert the book at index id; the books from there on move up one. */
    public void addBook(Book book, int id, boolean visible)
    {
        _books.insertElementAt(book, id);
        setBookVisible(book, visible);
    }

    public Book getBook(int index)
    {
        return (Book)_books.elementAt(index);
    }

    public int getBookCount()
    {
        return _books.size();
    }

    public Enumeration getBooks()
    {
        return _books.elements();
    }

    public void removeBook(Book book)
    {
        _books.removeElement(book);
    }

    public void replaceBook(int index, Book book)
    {
        _books.setElementAt(book, index);
    }

    public void setBookVisible(Book book, boolean visible)
    {
        _hiddenBooks.removeElement(book);
        if (!visible)
            _hiddenBooks.addElement(book);
    }

    public boolean isBookVisible(Book book)
    {
        return !_hiddenBooks.contains(book);
    }
}
