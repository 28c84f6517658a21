/*
 * Checks the exact text that Version.getVersion returns.
 */
package oracle.help.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void versionTextComesFromTheGenericBundle()
    {
        assertEquals("Version 3.1.6.0.0 Beta", Version.getVersion());
    }
}
