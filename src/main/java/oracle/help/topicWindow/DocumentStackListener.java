/*
 * Callback that DocumentStack calls after each push or move.
 */
package oracle.help.topicWindow;

import java.util.EventListener;

public interface DocumentStackListener extends EventListener
{
    public void documentStackChanged(DocumentStackEvent event);
}
