package oracle.help;

/** Thrown when a topic id has no page in its book. */
public class TopicNotFoundException extends Exception
{
    public TopicNotFoundException(String message)
    {
        super(message);
    }
}
