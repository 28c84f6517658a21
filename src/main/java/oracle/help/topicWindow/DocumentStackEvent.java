package oracle.help.topicWindow;

import java.util.EventObject;

/** Tells that a DocumentStack has changed. */
public class DocumentStackEvent extends EventObject
{
    public DocumentStackEvent(DocumentStack source)
    {
        super(source);
    }
}
