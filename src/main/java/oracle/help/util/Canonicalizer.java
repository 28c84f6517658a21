package oracle.help.util;

/** Puts URL and path text into one form. */
public class Canonicalizer
{
    /** Return the text with every backslash turned into "/". */
    public static String fixSeparators(String s)
    {
        return s.replace('\\', '/');
    }
}
