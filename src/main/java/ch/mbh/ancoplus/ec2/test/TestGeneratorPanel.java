/*
 * Builds a test-generator configuration panel where the user enters a start value, end value and
 * increment for twelve APosition quantities, and one constant value for three more. Each quantity
 * is a row in the inherited panel, registered under a label key. The same key later moves values
 * between three APosition objects and that row. The constructor must register the rows before
 * setInitialValues fills them from start, end and increment positions, or getInitialValues writes
 * the edited values back into those positions.
 */
package ch.mbh.ancoplus.ec2.test;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.test.ATestGeneratorConfigPanel;

public class TestGeneratorPanel extends ATestGeneratorConfigPanel
   {

   /**
    * Label keys double as row identifiers in the inherited panel. A key must be registered in
    * initComponents before setInitialValues or getInitialValues uses it.
    */
   private static final String LABEL_VED_KEY = "ec2.testgenerator.labelVEd";
   private static final String LABEL_DYNVED_KEY = "ec2.testgenerator.labelDynVEd";
   private static final String LABEL_QD_KEY = "ec2.testgenerator.labelQd";
   private static final String LABEL_BETA_KEY = "ec2.testgenerator.labelBeta";
   private static final String LABEL_RHO_KEY = "ec2.testgenerator.labelRho";

   private static final String LABEL_H_KEY = "ec2.testgenerator.labelH";
   private static final String LABEL_A_KEY = "ec2.testgenerator.labelA";
   private static final String LABEL_B_KEY = "ec2.testgenerator.labelB";
   private static final String LABEL_RA_KEY = "ec2.testgenerator.labelRA";
   private static final String LABEL_RB_KEY = "ec2.testgenerator.labelRB";
   private static final String LABEL_B1_KEY = "ec2.testgenerator.labelB1";
   private static final String LABEL_B2_KEY = "ec2.testgenerator.labelB2";

   /**
    * These three keys name constant rows, which hold one value rather than a start, end and
    * increment range.
    */
   private static final String LABEL_CO_KEY = "ec2.testgenerator.labelCO";
   private static final String LABEL_CU_KEY = "ec2.testgenerator.labelCU";
   private static final String LABEL_CS_KEY = "ec2.testgenerator.labelCS";



   public TestGeneratorPanel()
      {
      super();
      // A failure while building rows is printed and the trace error log is shown instead of being
      // propagated. Construction therefore still completes, and the panel may hold only the rows
      // added before the failure.
      try
         {
         initComponents();
        }
      catch (Exception ex)
         {
         ex.printStackTrace();
         ATrace.showErrorLog();
        }
      }

   
   private void initComponents() throws Exception
      {
      // Each three-argument call registers a range row whose start, end and increment all default
      // to zero.
      addComponents(LABEL_VED_KEY, 0, 0, 0);
      addComponents(LABEL_DYNVED_KEY, 0, 0, 0);
      addComponents(LABEL_QD_KEY, 0, 0, 0);
      // Beta and rho pass double literals, which selects the floating-point form. getInitialValues
      // reads these two rows back with the Double getters, while every other range row uses the
      // Integer getters.
      addComponents(LABEL_BETA_KEY, 0.0, 0.0, 0.0);
      addComponents(LABEL_RHO_KEY, 0.0, 0.0, 0.0);

      addComponents(LABEL_H_KEY, 0, 0, 0);
      addComponents(LABEL_A_KEY, 0, 0, 0);
      addComponents(LABEL_B_KEY, 0, 0, 0);
      addComponents(LABEL_RA_KEY, 0, 0, 0);
      addComponents(LABEL_RB_KEY, 0, 0, 0);
      addComponents(LABEL_B1_KEY, 0, 0, 0);
      addComponents(LABEL_B2_KEY, 0, 0, 0);
      
      // The single-argument form registers a constant row with a default of zero.
      addComponents(LABEL_CO_KEY, 0);
      addComponents(LABEL_CU_KEY, 0);
      addComponents(LABEL_CS_KEY, 0);
      
      }

   @Override
   public void textInit()
      {
      super.textInit();
      }


   /**
    * Copies each quantity from the three positions into its row, pairing by key rather than by
    * getter name. For example, the VEd row receives the getQR() values and the rho row receives
    * the getUG() values. A null argument fails with a NullPointerException at its first getter
    * call.
    */
   public void setInitialValues(APosition pStartValues, APosition pEndValues, APosition pIncrements)
      {
      setInitialValues(LABEL_VED_KEY, pStartValues.getQR(), pEndValues.getQR(), pIncrements.getQR());      
      setInitialValues(LABEL_DYNVED_KEY, pStartValues.getDA(), pEndValues.getDA(), pIncrements.getDA());      
      setInitialValues(LABEL_QD_KEY, pStartValues.getQ(), pEndValues.getQ(), pIncrements.getQ());      
      setInitialValues(LABEL_BETA_KEY, pStartValues.getBeta(), pEndValues.getBeta(), pIncrements.getBeta());      
      setInitialValues(LABEL_RHO_KEY, pStartValues.getUG(), pEndValues.getUG(), pIncrements.getUG());      
      
      setInitialValues(LABEL_H_KEY, pStartValues.getDO(), pEndValues.getDO(), pIncrements.getDO());      
      setInitialValues(LABEL_A_KEY, pStartValues.getDeff(), pEndValues.getDeff(), pIncrements.getDeff());      
      setInitialValues(LABEL_B_KEY, pStartValues.getBeff(), pEndValues.getBeff(), pIncrements.getBeff());      
      setInitialValues(LABEL_RA_KEY, pStartValues.getRD(), pEndValues.getRD(), pIncrements.getRD());      
      setInitialValues(LABEL_RB_KEY, pStartValues.getRB(), pEndValues.getRB(), pIncrements.getRB());      
      setInitialValues(LABEL_B1_KEY, pStartValues.getB1(), pEndValues.getB1(), pIncrements.getB1());      
      setInitialValues(LABEL_B2_KEY, pStartValues.getB2(), pEndValues.getB2(), pIncrements.getB2());      
      
      // Constants come only from the start position; the end and increment positions are not read
      // for them.
      setConstantValues(LABEL_CO_KEY, pStartValues.getBUTop());
      setConstantValues(LABEL_CU_KEY, pStartValues.getBUDown());
      setConstantValues(LABEL_CS_KEY, pStartValues.getCS());
      }


   /**
    * Mirrors setInitialValues with the same key-to-setter pairing. It overwrites fields in the
    * caller's three positions in place and returns nothing.
    */
   public void getInitialValues(APosition pStartValues, APosition pEndValues, APosition pIncrements)
      {
      pStartValues.setQR(getStartIntegerValue(LABEL_VED_KEY)); 
      pEndValues.setQR(getEndIntegerValue(LABEL_VED_KEY));
      pIncrements.setQR(getIncrementIntegerValue(LABEL_VED_KEY));
      
      pStartValues.setDA(getStartIntegerValue(LABEL_DYNVED_KEY));      
      pEndValues.setDA(getEndIntegerValue(LABEL_DYNVED_KEY));
      pIncrements.setDA(getIncrementIntegerValue(LABEL_DYNVED_KEY));
      
      pStartValues.setQ(getStartIntegerValue(LABEL_QD_KEY));
      pEndValues.setQ(getEndIntegerValue(LABEL_QD_KEY));
      pIncrements.setQ(getIncrementIntegerValue(LABEL_QD_KEY));
      
      pStartValues.setBeta(getStartDoubleValue(LABEL_BETA_KEY));
      pEndValues.setBeta(getEndDoubleValue(LABEL_BETA_KEY));
      pIncrements.setBeta(getIncrementDoubleValue(LABEL_BETA_KEY));
      
      pStartValues.setUG(getStartDoubleValue(LABEL_RHO_KEY));
      pEndValues.setUG(getEndDoubleValue(LABEL_RHO_KEY));
      pIncrements.setUG(getIncrementDoubleValue(LABEL_RHO_KEY));
      
      pStartValues.setDO(getStartIntegerValue(LABEL_H_KEY));
      pEndValues.setDO(getEndIntegerValue(LABEL_H_KEY));
      pIncrements.setDO(getIncrementIntegerValue(LABEL_H_KEY));
      
      pStartValues.setDeff(getStartIntegerValue(LABEL_A_KEY));
      pEndValues.setDeff(getEndIntegerValue(LABEL_A_KEY));
      pIncrements.setDeff(getIncrementIntegerValue(LABEL_A_KEY));
      
      pStartValues.setBeff(getStartIntegerValue(LABEL_B_KEY));
      pEndValues.setBeff(getEndIntegerValue(LABEL_B_KEY));
      pIncrements.setBeff(getIncrementIntegerValue(LABEL_B_KEY));
      
      pStartValues.setRD(getStartIntegerValue(LABEL_RA_KEY));
      pEndValues.setRD(getEndIntegerValue(LABEL_RA_KEY));
      pIncrements.setRD(getIncrementIntegerValue(LABEL_RA_KEY));
      
      pStartValues.setRB(getStartIntegerValue(LABEL_RB_KEY));
      pEndValues.setRB(getEndIntegerValue(LABEL_RB_KEY));
      pIncrements.setRB(getIncrementIntegerValue(LABEL_RB_KEY));
      
      pStartValues.setB1(getStartIntegerValue(LABEL_B1_KEY));
      pEndValues.setB1(getEndIntegerValue(LABEL_B1_KEY));
      pIncrements.setB1(getIncrementIntegerValue(LABEL_B1_KEY));
      
      pStartValues.setB2(getStartIntegerValue(LABEL_B2_KEY));
      pEndValues.setB2(getEndIntegerValue(LABEL_B2_KEY));
      pIncrements.setB2(getIncrementIntegerValue(LABEL_B2_KEY));
      
      // Constant rows are written only to the start position, so the end and increment positions
      // keep their existing BUTop, BUDown and CS values.
      pStartValues.setBUTop(getConstantIntegerValues(LABEL_CO_KEY));
      pStartValues.setBUDown(getConstantIntegerValues(LABEL_CU_KEY));
      pStartValues.setCS(getConstantIntegerValues(LABEL_CS_KEY));
      }
    
   }
