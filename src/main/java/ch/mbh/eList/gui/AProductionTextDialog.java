/*
 * Edits a production text in a modal dialog. The caller sets the text, calls showIt, which returns
 * once the dialog closes, and then reads getText. OK returns true with the edited text. The Delete
 * button, or the Delete key while a button has focus, empties the text and returns true. Cancel,
 * Escape or closing the window returns false. getInstance shares one instance whose owner is the
 * frame passed on its first call.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AProductionTextDialog
        extends JDialog
        implements ActionListener, KeyListener
{
    private JTextArea mProductionText = new JTextArea();
    private Frame     mFrame          = null;
    private JButton   mButtonOK       = new JButton();
    private JButton   mButtonCancel   = new JButton();
    private JButton   mButtonDelete   = new JButton();
    /**
     * Set by the action and key handlers before they dispose the dialog, then read by showIt.
     */
    private boolean   mIsOK            = false;

    /**
     * Created by the first getInstance call; the frame passed to later calls is ignored.
     */
    private static AProductionTextDialog mInstance = null;

    public
    AProductionTextDialog(final Frame pFrame)
    {
        // true makes the dialog modal. The empty title is replaced in textInit.
        super(pFrame, "", true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            mFrame = pFrame;

            initComponents();
            textInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public static AProductionTextDialog
    getInstance(final Frame pFrame)
    {
        if (mInstance == null) {
            mInstance = new AProductionTextDialog(pFrame);
        }
        return(mInstance);
    }

    private void
    initComponents()
            throws Exception
    {
        // Places the dialog's corner at a third of the screen size. Example: a 1920x1080 screen
        // gives (640, 360).
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(dim.width / 3, dim.height / 3);

        // create TextArea for production-text:
        mProductionText.setLineWrap(true);
        mProductionText.setWrapStyleWord(true);
        // Line wrap combined with no horizontal scrollbar makes long lines wrap. The preferred
        // size of 300x100 sets the packed size of the text area.
        final JScrollPane scrollPane =
            new JScrollPane(mProductionText,
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(300, 100));
        // Key listeners on the text area and all buttons make Escape work wherever the focus is,
        // and Delete work while a button has the focus.
        mProductionText.addKeyListener(this);

        // create Button-Panel:
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonOK);
        buttonPanel.add(mButtonCancel);
        buttonPanel.add(mButtonDelete);

        // add all Components onto the ContentPane:
        Container contentPane = getContentPane();
        contentPane.add(scrollPane, BorderLayout.NORTH);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // at last add the action- and key-listeners:
        mButtonOK.addActionListener(this);
        mButtonCancel.addActionListener(this);
        mButtonDelete.addActionListener(this);

        mButtonOK.addKeyListener(this);
        mButtonCancel.addKeyListener(this);
        mButtonDelete.addKeyListener(this);
    }

    private void
    textInit()
    {
        setTitle(ATextResource.getText("LABEL_PRODUCTION_TEXT_DIALOG_TITLE"));

        mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
        mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
        mButtonDelete.setText(ATextResource.getText("BUTTON_DELETE"));
    }

    public void
    setText(final String pText)
    {
        mProductionText.setText(pText);
    }

    public String
    getText()
    {
        return(mProductionText.getText());
    }

    public boolean
    showIt()
    {
        // Returns only after the dialog closes. mIsOK is reset here, so closing the window by
        // its frame returns false.
        mIsOK = false;
        // Because the dialog is modal, this call returns only after one of the handlers or the
        // window frame closes it.
        setVisible(true);
        return(mIsOK);
    }

    @Override
    public void
    actionPerformed(final ActionEvent pEvent)
    {
        final Object source = pEvent.getSource();
        // Each branch sets mIsOK before dispose, so the showIt call that is waiting reads the
        // final value.
        if (source == mButtonOK) {
            mIsOK = true;
            dispose();
        }
        else {
            if (source == mButtonCancel) {
                mIsOK = false;
                dispose();
            }
            else {
                if (source == mButtonDelete) {
                    // Delete counts as accepting, so the caller gets true together with an empty
                    // text.
                    mProductionText.setText("");
                    mIsOK = true;
                    dispose();
                }
            }
        }
    }

    @Override
    public void
    keyPressed(final KeyEvent pEvent)
    {
        // Works from the text area and from every button, since all of them carry this listener.
        if (pEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            mIsOK = false;
            dispose();
        }
        else if (pEvent.getKeyCode() == KeyEvent.VK_DELETE
                 && pEvent.getSource() != mProductionText) {
            mProductionText.setText("");
            mIsOK = true;
            dispose();
        }
    }

    /**
     * Only keyPressed is used; released and typed events are ignored.
     */
    @Override
    public void
    keyReleased(final KeyEvent e)
    {
    }

    @Override
    public void
    keyTyped(final KeyEvent e)
    {
    }
}
