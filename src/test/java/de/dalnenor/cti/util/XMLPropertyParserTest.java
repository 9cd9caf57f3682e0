/*
 * Checks XMLPropertyParser on an inline XML text: indexed keys, trimmed values, keys past the end
 * or missing, and that malformed text or an external entity makes parsing throw.
 */
package de.dalnenor.cti.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class XMLPropertyParserTest
{
  private static final String XML = "<root><info>host</info>"
      + "<address><name>A</name></address><address><name> B </name></address></root>";

  @Test
  public void keysFindElements() throws Exception
  {
    XMLPropertyParser parser = XMLPropertyParser.createPropertyParserFromXMLString(XML);
    // Index 1 is zero-based, so it picks the second address, whose name " B " comes back trimmed.
    assertEquals("B", parser.getNodeValueForKey("root.address[1].name"));
    // Only two address elements exist, so index 2 gives null rather than an exception.
    assertNull(parser.getNodeValueForKey("root.address[2].name"));
    assertEquals(2, parser.getArraySizeForNode("root", "address"));
    assertEquals(0, parser.getArraySizeForNode("root.missing", "address"));
  }

  @Test(expected = Exception.class)
  public void textThatIsNotXMLThrows() throws Exception
  {
    XMLPropertyParser.createPropertyParserFromXMLString("no xml");
  }

  @Test(expected = Exception.class)
  public void externalEntityIsNotRead() throws Exception
  {
    // A real temp file means the parse can fail only because external access is refused.
    Path file = Files.writeString(Files.createTempFile("blf", ".txt"), "file text");
    file.toFile().deleteOnExit();
    XMLPropertyParser.createPropertyParserFromXMLString("<!DOCTYPE root [<!ENTITY e SYSTEM \""
        + file.toUri() + "\">]><root>&e;</root>");
  }
}
