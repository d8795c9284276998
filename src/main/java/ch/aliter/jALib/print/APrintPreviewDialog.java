package ch.aliter.jALib.print;

import ch.aliter.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a document as they will be printed; they can be leafed through and printed.
 */
public class APrintPreviewDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;
	private static final double	SCALE				= 1.5;

	private final Frame		mFrame;
	private ADocument		mDocument;
	private int				mPage;
	private final JLabel	mPageView	= new JLabel();
	private final JLabel	mPageNumber	= new JLabel();

	public APrintPreviewDialog(Frame pFrame, String pTitle)
	{
		super(pFrame, pTitle, true);
		mFrame = pFrame;
		JButton previous = new JButton("<");
		previous.addActionListener(e -> showPage(mPage - 1));
		JButton next = new JButton(">");
		next.addActionListener(e -> showPage(mPage + 1));
		JButton print = new JButton(ATextResource.getText("PREVIEW_PRINT"));
		print.addActionListener(e -> {
			APrintSpooler spooler = new APrintSpooler(mFrame);
			spooler.addFirstDocument(mDocument);
			spooler.start();
		});
		JButton close = new JButton(ATextResource.getText("PREVIEW_CLOSE"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(previous);
		buttons.add(mPageNumber);
		buttons.add(next);
		buttons.add(print);
		buttons.add(close);
		mPageView.setHorizontalAlignment(JLabel.CENTER);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(mPageView), BorderLayout.CENTER);
		setSize(1000, 1000);
		setLocationRelativeTo(pFrame);
	}

	public void setDocument(ADocument pDocument)
	{
		mDocument = pDocument;
		mDocument.setOutputDevice(ADocument.DEVICE_SCREEN);
		showPage(0);
	}

	/** @return the image of a page of the document */
	public BufferedImage renderPage(int pPage)
	{
		PageFormat format = mDocument.getPageFormat();
		int width = (int) (format.getWidth() * SCALE);
		int height = (int) (format.getHeight() * SCALE);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, width, height);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.scale(SCALE, SCALE);
		mDocument.print(g2, format, pPage);
		g2.dispose();
		return image;
	}

	private void showPage(int pPage)
	{
		if (mDocument == null)
			return;
		mDocument.setOutputDevice(ADocument.DEVICE_SCREEN);
		int pages = mDocument.getNumberOfPages();
		mPage = Math.max(0, Math.min(pPage, pages - 1));
		mPageView.setIcon(new ImageIcon(renderPage(mPage)));
		mPageNumber.setText((mPage + 1) + " / " + pages);
	}
}
