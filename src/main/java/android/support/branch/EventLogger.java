package android.support.branch;

/**
 * Callers pass the ad position as text and a message as code.
 */
public class EventLogger
{
    /** Logging hook for ad events; currently does nothing. **/
    public static void log(String text, String code)
    {
    }
}
