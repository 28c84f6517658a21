package oracle.help.util;

/** The windows of a window manager; it keeps none yet. */
public class WindowRepository
{
    public WindowRepository()
    {
    }
}
