package com.dradaren.anco2002.test;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * The mass test of a module's calculation (its test.TestUtilities): a tab-separated test file of
 * constants (CONST), variable ranges (VAR), one line of input values per case, and the results.
 */
public interface ATestUtilitiesAdapter
{
  /** A constant of a test file's CONST line onto the position. */
  void setConstant(String pTag, String pValue);

  void writeConstants(BufferedWriter pBW) throws IOException;

  void writeVariables(BufferedWriter pBW) throws IOException;

  /** The input values of a case (a line of the test file) onto the position. */
  void setValues(String pInputLine);

  void writeInputvaluesHeader(BufferedWriter pBW) throws IOException;

  void writeResultHeader(BufferedWriter pBW) throws IOException;

  void writeResults(BufferedWriter pBW) throws IOException;

  /**
   * Writes the cases of the value ranges; pConfiguration selects the varied values (bits).
   */
  void generateTestfileDatas(BufferedWriter pBW, long pConfiguration) throws IOException;
}
