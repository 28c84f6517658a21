package oracle.help.util;

/** The links of a help context; it keeps none yet. */
public class LinkRepository
{
    public LinkRepository()
    {
    }
}
