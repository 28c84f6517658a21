/*
 * Builds a localized version string from fixed numeric build parts and two labels read from a
 * resource bundle for the default locale.
 */
package oracle.help.util;

import java.util.Locale;
import java.util.ResourceBundle;

/***********************************************************************
** The Version class provides an interface to the build version number.
 */
public class Version 
{
  public static final int MAJORVER   = 3;
  public static final int MINORVER   = 1;
  public static final int FREEZE     = 6;
  public static final int PORTFREEZE = 0;
  public static final int PORTPATCH  = 0;

  /**
   * A bundle key, not display text; its looked-up value ends the version string.
   */
  public static final String LEVEL = "version.beta";

  public static String getVersion() {
    ResourceBundle bundle = ResourceBundle.getBundle (
      "oracle.help.resource.Generic", Locale.getDefault());
    String start = bundle.getString ("version.start");
    // Yields the start label, then 3.1.6.0.0, then the level label, with single spaces between the
    // three parts.
    return new StringBuffer (start)
      .append (" ").append (MAJORVER)
      .append (".").append (MINORVER)
      .append (".").append (FREEZE)
      .append (".").append (PORTFREEZE)
      .append (".").append (PORTPATCH)
      .append (" ").append (bundle.getString (LEVEL))
      .toString();
  }
}
