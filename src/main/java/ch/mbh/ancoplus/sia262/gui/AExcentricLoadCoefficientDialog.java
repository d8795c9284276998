package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.sia262.calculation.SIA262;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Single shared dialog for editing the eccentric load coefficient Ke of a position; accepted
 * values are 0.30 to 1 inclusive.
 */
public class AExcentricLoadCoefficientDialog extends ADialog implements FocusListener, ActionListener
{
  private static final String DIALOG_TITLE_KEY= "LABEL_EXCENTRIC_LOAD_COEFFICIENT_TITLE";
  private static final String LABEL_LOAD_KE_KEY= "LABEL_LOAD_KE";
  private static final String BUTTON_DEFAULT_TOOLTIP_KEY= "sia262.tooltip.keDefault";
  private static final String BUTTON_OK_KEY= "BUTTON_OK";
  private static final String BUTTON_CANCEL_KEY= "BUTTON_CANCEL";
  private static final String BUTTON_DEFAULT_KEY= "BUTTON_DEFAULT";
  private static final String ACTION_OK= "OK";
  private static final String ACTION_CANCEL= "CANCEL";
  private static final String ACTION_DEFAULT= "DEFAULT";

  private JButton mButtonOK= new JButton();
  private JButton mButtonCancel= new JButton();
  private JButton mButtonDefault= new JButton();
  private JLabel mLabelKe= new JLabel();
  private AInputField mInputFieldKe= new AInputField( 0.0, 4, "#0.00" );

  private APosition mPosition= null;
  private double mKeOld;
  private boolean mIsOK= false;

  /**
   * Created on the first call and reused afterwards, so the parent frame is fixed by that first
   * call.
   */
  private static AExcentricLoadCoefficientDialog mInstance= null;


  public static boolean openDialog( Component pParent, APosition pPosition )
  {
    if (mInstance == null)
    {
      Frame parent= null;
      if (pParent instanceof Frame)
      {
        parent= (Frame)pParent;
      }
      else
      {
        // Uses the nearest enclosing Frame; this is null when the component has none.
        parent= (Frame)SwingUtilities.getAncestorOfClass( Frame.class, pParent );
      }

      mInstance= new AExcentricLoadCoefficientDialog( parent );
    }

    return mInstance.open( pPosition );
  }

  private AExcentricLoadCoefficientDialog( Frame pParent )
  {
    super( pParent, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties() ).getApplicationIcon() );

    enableEvents( AWTEvent.WINDOW_EVENT_MASK );

    try
    {
      // If setup fails, the error is logged and the dialog is still constructed.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  private boolean open( APosition pPosition )
  {
    mPosition= pPosition;
    mIsOK= false;

    textInit();
    setFields();

    pack();
    setResizable( false );
    setLocationRelativeTo( getParent() );
    setVisible( true );

    // Returns whatever mIsOK holds once setVisible returns: true after an accepted OK, false after
    // cancel or an invalid entry.
    return mIsOK;
  }

  protected void processWindowEvent( WindowEvent pEvent )
  {
    if (pEvent.getID() == WindowEvent.WINDOW_CLOSING)
    {
      mIsOK= false;
    }
    super.processWindowEvent( pEvent );
  }

  private void initComponents() throws Exception
  {
    //mButtonOK
    mButtonOK.setPreferredSize( new Dimension( 100, 27 ) );
    mButtonOK.setActionCommand( ACTION_OK );
    mButtonOK.addActionListener( this );
    mButtonOK.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), ACTION_OK );
    mButtonOK.getActionMap().put( ACTION_OK, new AbstractAction( ACTION_OK )
    {
      public void actionPerformed( ActionEvent evt )
      {
        buttonOK_actionPerformed( evt );
      }
    } );

    //mButtonCancel
    mButtonCancel.setPreferredSize( new Dimension( 100, 27 ) );
    mButtonCancel.setActionCommand( ACTION_CANCEL );
    mButtonCancel.addActionListener( this );
    mButtonCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), ACTION_CANCEL );
    mButtonCancel.getActionMap().put( ACTION_CANCEL, new AbstractAction( ACTION_CANCEL )
    {
      public void actionPerformed( ActionEvent evt )
      {
        buttonCancel_actionPerformed( evt );
      }
    } );

    //mButtonDefault
    mButtonDefault.setPreferredSize( new Dimension( 100, 27 ) );
    mButtonDefault.setActionCommand( ACTION_DEFAULT );
    mButtonDefault.addActionListener( this );
    mButtonDefault.getActionMap().put( ACTION_DEFAULT, new AbstractAction( ACTION_DEFAULT )
    {
      public void actionPerformed( ActionEvent evt )
      {
        buttonDefault_actionPerformed( evt );
      }
    } );

    JPanel buttonPanel= new JPanel();
    buttonPanel.add( mButtonOK );
    buttonPanel.add( mButtonDefault );
    buttonPanel.add( mButtonCancel );

    //mInputFieldKe
    mInputFieldKe.addFocusListener( this );
    JPanel inputPanel= new JPanel();
    inputPanel.add( mLabelKe );
    inputPanel.add( mInputFieldKe );

    JPanel mainPanel= getMainPanel();
    mainPanel.setLayout( new BorderLayout() );
    mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

    mainPanel.add( inputPanel, BorderLayout.NORTH );
    mainPanel.add( buttonPanel, BorderLayout.SOUTH );
  }

  public void getFields()
  {
    mPosition.setKe( mInputFieldKe.getDoubleValue() );
  }

  public void setFields()
  {
    // Keeps the starting value as the fallback restored when an entered value is rejected.
    mKeOld= mPosition.getKe();
    mInputFieldKe.setValue( mKeOld );
    mInputFieldKe.requestFocus();
  }

  public void textInit()
  {
    mLabelKe.setText( ATextResource.getText( LABEL_LOAD_KE_KEY ) );
    mButtonOK.setText( ATextResource.getText( BUTTON_OK_KEY ) );
    mButtonCancel.setText( ATextResource.getText( BUTTON_CANCEL_KEY ) );
    mButtonDefault.setText( ATextResource.getText( BUTTON_DEFAULT_KEY ) );
    mButtonDefault.setToolTipText( ATextResource.getText( BUTTON_DEFAULT_TOOLTIP_KEY ) );
    mInputFieldKe.resetLocale();
  }

  /**
   * Range check with inclusive bounds: 0.30 and 1.0 pass, while 0.29 and 1.01 fail.
   */
  private boolean testKe( double pKe )
  {
    if (pKe <= 1 && pKe >= 0.30)
    {
      return true;
    }

    return false;
  }

  public void focusGained( FocusEvent pEvent )
  {
    AInputField field= (AInputField)pEvent.getSource();
    field.focusGained( false );
  }

  public void focusLost( FocusEvent pEvent )
  {
    AInputField field= (AInputField)pEvent.getSource();

    // An out-of-range entry is replaced by the last accepted value and focus is pulled back, so
    // the field never keeps an invalid Ke after losing focus.
    double ke= field.getDoubleValueWhenFocusLost();

    if (testKe( ke ))
    {
      mKeOld= ke;
      mIsOK= true;
    }
    else
    {
      mInputFieldKe.setValue( mKeOld );
      mInputFieldKe.requestFocus();
      mIsOK= false;
    }
  }

  private void performOK()
  {
    getFields();

    // Ke is written to the position before calculateVdex runs, so the calculation sees the new
    // value.
    mPosition.setEccentricLoadID( "EL_VD" );
    mPosition.setChanged( true );
    SIA262.calculateVdex( mPosition );

    setVisible( false );
    dispose();
  }

  private void buttonOK_actionPerformed( ActionEvent e )
  {
    // Reached by the Enter key binding, which validates the field itself instead of relying on the
    // focusLost result.
    double ke= mInputFieldKe.getDoubleValue();

    if (testKe( ke ))
    {
      mIsOK= true;
      performOK();
    }
    else
    {
      mInputFieldKe.requestFocus();
    }
  }

  private void buttonCancel_actionPerformed( ActionEvent e )
  {
    mIsOK= false;
    setVisible( false );
    dispose();
  }

  private void buttonDefault_actionPerformed( ActionEvent e )
  {
    Class<?> moduleClass= SIA262.getModulClass();
    try
    {
      // The module class is resolved at runtime, and getDefaultKe is called as a static method
      // with no arguments.
      Method getDefaultKe= moduleClass.getMethod( "getDefaultKe", (Class[])null );
      // A return value that is not a Double throws here, and the exception is logged below.
      Double keDefault= (Double)getDefaultKe.invoke( (Object[])null, (Object[])null );

      mInputFieldKe.setValue( keDefault.doubleValue() );
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  public void actionPerformed( ActionEvent pEvent )
  {
    AbstractButton button= (AbstractButton)pEvent.getSource();

    if (button == mButtonOK)
    {
      // A mouse click on OK only proceeds if the last focusLost accepted the value.
      if (mIsOK)
      {
        performOK();
      }
      return;
    }
    if (button == mButtonCancel)
    {
      buttonCancel_actionPerformed( pEvent );
      return;
    }
    if (button == mButtonDefault)
    {
      buttonDefault_actionPerformed( pEvent );
      return;
    }
  }

}
