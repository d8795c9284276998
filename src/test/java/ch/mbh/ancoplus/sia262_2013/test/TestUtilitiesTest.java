package ch.mbh.ancoplus.sia262_2013.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.BufferedWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The result file of the mass test: its column header and the result rows written under it.
 */
class TestUtilitiesTest
{
  @Test
  void resultRowsHaveAValueUnderEachHeading() throws Exception
  {
    ALibGlobals.setProperties(new AProperties());
    ALibGlobals.setProjectNode(new APosition());
    ACalculation.setModulClass();
    TestUtilities utilities = new TestUtilities();
    StringWriter header = new StringWriter();
    StringWriter results = new StringWriter();
    try (BufferedWriter bw = new BufferedWriter(header))
    {
      utilities.writeResultHeader(bw);
    }
    try (BufferedWriter bw = new BufferedWriter(results))
    {
      utilities.writeResults(bw);
    }

    String[] headerLines = header.toString().split("\\R");
    String headings = headerLines[headerLines.length - 1];
    String row = results.toString().split("\\R")[0];
    assertEquals(headings.split("\t", -1).length, row.split("\t", -1).length, headings + "\n" + row);
  }
}
