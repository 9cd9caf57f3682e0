package de.dalnenor.cti.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XMLPropertyParser.
 * Reads values from an XML text by dotted keys that start with the root element,
 * e.g. <code>monitoredAddresses.address[1].name</code>.
 */
public class XMLPropertyParser
{

  /**
   * The parsed document node, so the first segment of every key must name the root element.
   */
  private Node fDocument;


  private XMLPropertyParser(Node aDocument)
  {
    fDocument = aDocument;
  }


  /**
   * Parses the XML text; throws when it is not well-formed or refers to an external DTD or entity.
   */
  public static XMLPropertyParser createPropertyParserFromXMLString(String anXMLString) throws Exception
  {
    InputSource source = new InputSource(new StringReader(anXMLString));
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    return new XMLPropertyParser(factory.newDocumentBuilder().parse(source));
  }


  /**
   * Returns the text of the element at the key, or null when there is none.
   */
  public String getNodeValueForKey(String aKey)
  {
    Element element = findElement(aKey);
    // Gives the text of all descendants, trimmed: <name> B </name> gives "B".
    return element == null ? null : element.getTextContent().trim();
  }


  /**
   * Returns the number of elements named aChildName directly under the element at aNodeKey.
   */
  public int getArraySizeForNode(String aNodeKey, String aChildName)
  {
    Element element = findElement(aNodeKey);
    // A missing parent counts as zero children, the same as a parent that has none.
    return element == null ? 0 : getChildren(element, aChildName).size();
  }


  private Element findElement(String aKey)
  {
    Node node = fDocument;
    // Each segment picks one direct child: address[1] is the second <address>, plain address the
    // first. A non-numeric index throws NumberFormatException.
    for (String segment : aKey.split("\\."))
    {
      int bracket = segment.indexOf('[');
      String name = bracket < 0 ? segment : segment.substring(0, bracket);
      int index = bracket < 0 ? 0 : Integer.parseInt(segment.substring(bracket + 1, segment.length() - 1));

      List<Element> children = getChildren(node, name);
      if (index >= children.size())
      {
        return null;
      }
      node = children.get(index);
    }
    return (Element) node;
  }


  private static List<Element> getChildren(Node aNode, String aName)
  {
    List<Element> children = new ArrayList<>();
    // Only direct children count, in document order; text and comment nodes are skipped.
    for (Node child = aNode.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element && child.getNodeName().equals(aName))
      {
        children.add((Element) child);
      }
    }
    return children;
  }

}
