package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
*  <p>Description: Navigation list of the wizard panels of the shape database dialog.</p>
*/

public class NavigationWizardPanel extends JPanel implements ListSelectionListener
{
   /********************************************************************************************
*
* Variables
*
     *********************************************************************************************/
   // variables
   private ShapeDatabaseDialog mParent  = null;

   private JList mNavigationPanelList   = null;

   private boolean mSettingSelection    = false;

   /********************************************************************************************
*
* Constructor
*
     *********************************************************************************************/
   /** <p>NAVIGATIONWIZARDPANEL:</p>
    *
    *
    *  <p>Description: Constructor.</p>
    *
    *
    */
   public NavigationWizardPanel( ShapeDatabaseDialog parent, Vector<I_WizardPanel> panelList )
   {
      super();

      mParent = parent;
      // The list shows the panels in the order of panelList.
      mNavigationPanelList  = new JList( panelList );

      initComponents();

   }

   /********************************************************************************************
*
* Public interface
*
     *********************************************************************************************/
   /** <p>SETSELECTED:</p>
    *
    *
    *  <p>Description: Sets the given panel selected.</p>
    *
    *
    * @param panel
    */
   public void setSelected( I_WizardPanel panel )
   {
      // The list is not scrolled to show the selected panel.
      mSettingSelection = true;
      try
      {
         mNavigationPanelList.setSelectedValue( panel, false );
      }
      finally
      {
         mSettingSelection = false;
      }
   }

   /** <p>SETENABLED:</p>
    *
    *
    *  <p>Description: Enables the list of the navigation panel.</p>
    *
    *
    * @param enabled
    */
   public void setEnabled( boolean enabled )
   {
      // Only the list is enabled or disabled; the renderer greys its entries to match
      // list.isEnabled().
      mNavigationPanelList.setEnabled( enabled );
   }

   /********************************************************************************************
*
* Implemented method L I S T S E L E C T I O N L I S T E N E R
*
     *********************************************************************************************/
   /** <p>VALUECHANGED:</p>
    *
    *
    *  <p>Description: Called when the selection has changed.</p>
    *
    *
    * @param e
    */
   public void valueChanged( ListSelectionEvent e )
   {
      // Only final (non-adjusting) events switch panels. Selection changes made by setSelected(),
      // called by the dialog, do not call back into setWizardPanelVisible().
      if ( !e.getValueIsAdjusting() && !mSettingSelection )
      {
         // show the selected wizard panel
         I_WizardPanel wizardPanel = (I_WizardPanel)mNavigationPanelList.getSelectedValue();

         mParent.setWizardPanelVisible( wizardPanel );
      }
   }

   /********************************************************************************************
*
* Private interface
*
     *********************************************************************************************/
   /** <p>INITCOMPONENTS:</p>
    *
    *
    *  <p>Description: This initializes the components.</p>
    *
    *
    */
   private void initComponents()
   {

      setLayout( new BorderLayout() );

      setBorder( BorderFactory.createLineBorder( Color.black ) );

      mNavigationPanelList .setCellRenderer( new NavigationListCellRenderer() );
      mNavigationPanelList .addListSelectionListener( this );
      add( mNavigationPanelList , BorderLayout.CENTER );

   }

   /********************************************************************************************
*
* Inner classes
*
     *********************************************************************************************/
   class NavigationListCellRenderer extends JLabel implements ListCellRenderer
   {
      public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
      {

         // Every list element must be an I_WizardPanel.
         I_WizardPanel wizardPanel = (I_WizardPanel) value;

         setText( ATextResource.getText( wizardPanel.getTitleKey() ) );
         setIcon( wizardPanel.getIcon() );

         if ( isSelected )
         {
            setBackground( AConstants.COLOR_LIST_SELECTION_BACKGROUND );
         }
         else
         {
            setBackground( list.getBackground() );
         }

         setEnabled( list.isEnabled() );
         setFont( list.getFont() );
         // Needed so the selection background is actually painted; JLabel is transparent by
         // default.
         setOpaque( true );

         return this;
      }
   }
}
