package ch.aliter.jALib.coding;

import ch.aliter.jALib.ATrace;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Code der Projekte und Positionen als QR-Code. Der Code ist Text: je Block eine Zeile mit seiner
 * Kennung (addCodeBlockStart), dann je Wert eine Zeile "Kennbuchstabe + Wert" (addCodeTag); das
 * Ende eines vollständigen Codes markiert die Zeile "~" (addCodeBlockEnd). Aus dem Text entstehen
 * QR-Bilder (generateQRcode(s)); aus einem gedruckten, als PDF gescannten Dokument werden sie
 * wieder gelesen (loadDocument, renderDocument, decodeQRCode).
 */
public final class CodeManager
{
  /** Zeile, die das Ende eines Codes markiert. */
  public static final String BLOCK_END = "~";

  /** Auflösung, mit der gescannte Seiten gelesen werden. */
  private static final float RENDER_DPI = 300f;

  private static StringBuilder mCode = new StringBuilder();
  private static int mMaxLength = 200;
  private static ErrorCorrectionLevel mErrorCorrection = ErrorCorrectionLevel.L;
  private static boolean mDebug = false;
  private static PDDocument mDocument = null;

  private CodeManager()
  {
  }

  /**
   * Beginnt einen neuen Code.
   *
   * @param pMaxLength höchste Zahl Zeichen je QR-Bild (generateQRcodes teilt längere Codes)
   * @param pErrorCorrection Fehlerkorrektur "L", "M", "Q" oder "H"
   */
  public static synchronized void init(int pMaxLength, String pErrorCorrection)
  {
    mCode = new StringBuilder();
    mMaxLength = pMaxLength;
    mErrorCorrection = ErrorCorrectionLevel.valueOf(pErrorCorrection);
  }

  public static synchronized void addCodeBlockStart(char pKey)
  {
    mCode.append(pKey).append('\n');
  }

  public static synchronized void addCodeTag(char pTag, String pValue)
  {
    mCode.append(pTag).append(pValue != null ? pValue.replace('\n', ' ') : "").append('\n');
  }

  public static void addCodeTag(char pTag, int pValue)
  {
    addCodeTag(pTag, String.valueOf(pValue));
  }

  public static void addCodeTag(char pTag, double pValue)
  {
    addCodeTag(pTag, String.valueOf(pValue));
  }

  public static synchronized void addCodeBlockEnd()
  {
    mCode.append(BLOCK_END).append('\n');
  }

  /** true, wenn der gelesene Code vollständig ist (mit der Endmarke endet). */
  public static boolean testBlockEnd(String pCode)
  {
    return pCode != null && pCode.trim().endsWith("\n" + BLOCK_END);
  }

  /** Der bisher aufgebaute Code. */
  public static synchronized String getCode()
  {
    return mCode.toString();
  }

  /** Der ganze Code als ein QR-Bild der Grösse pWidth x pHeight. */
  public static synchronized BufferedImage generateQRcode(int pWidth, int pHeight) throws Exception
  {
    if (mDebug) {
      ATrace.write(0, "CodeManager.generateQRcode:\n" + mCode);
    }
    return encode(mCode.toString(), pWidth, pHeight);
  }

  /** Der Code in Stücken von höchstens pMaxLength Zeichen (init), je ein QR-Bild. */
  public static synchronized BufferedImage[] generateQRcodes(int pWidth, int pHeight) throws Exception
  {
    String code = mCode.toString();
    List<BufferedImage> images = new ArrayList<BufferedImage>();
    for (int start = 0; start < code.length(); start += mMaxLength) {
      String part = code.substring(start, Math.min(code.length(), start + mMaxLength));
      if (mDebug) {
        ATrace.write(0, "CodeManager.generateQRcodes part " + images.size() + ":\n" + part);
      }
      images.add(encode(part, pWidth, pHeight));
    }
    return images.toArray(new BufferedImage[0]);
  }

  private static BufferedImage encode(String pText, int pWidth, int pHeight) throws Exception
  {
    Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
    hints.put(EncodeHintType.ERROR_CORRECTION, mErrorCorrection);
    hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
    hints.put(EncodeHintType.MARGIN, 1);
    BitMatrix matrix = new QRCodeWriter().encode(pText, BarcodeFormat.QR_CODE, pWidth, pHeight, hints);
    BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < matrix.getHeight(); y++) {
      for (int x = 0; x < matrix.getWidth(); x++) {
        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
      }
    }
    return image;
  }

  /** Öffnet ein PDF (z.B. eine gescannte Eisenliste). @return die Zahl der Seiten */
  public static synchronized int loadDocument(String pFileName) throws IOException
  {
    if (mDocument != null) {
      mDocument.close();
    }
    mDocument = PDDocument.load(new File(pFileName));
    return mDocument.getNumberOfPages();
  }

  /** Die Seiten pFrom bis pTo (ab 0) des geöffneten PDF als Bilder (300 dpi, Graustufen). */
  public static synchronized List<Image> renderDocument(int pFrom, int pTo) throws IOException
  {
    PDFRenderer renderer = new PDFRenderer(mDocument);
    List<Image> images = new ArrayList<Image>();
    for (int page = pFrom; page <= pTo && page < mDocument.getNumberOfPages(); page++) {
      images.add(renderer.renderImageWithDPI(page, RENDER_DPI, ImageType.GRAY));
    }
    return images;
  }

  /**
   * Liest die QR-Codes im Ausschnitt (pX, pY, pWidth, pHeight) des Bildes, vorher um pScale
   * verkleinert. pSingle: ein Code (mehrere Bilder eines Codes werden in Leserichtung, Zeilen von
   * 50 Punkten, zusammengesetzt). Sonst alle Codes, von oben nach unten.
   *
   * @return die gelesenen Texte (leer, wenn keiner gefunden wurde)
   */
  public static String[] decodeQRCode(Image pImage, int pX, int pY, int pWidth, int pHeight, double pScale,
      boolean pSingle) throws Exception
  {
    BufferedImage source = toBufferedImage(pImage);
    int width = Math.min(pWidth, source.getWidth() - pX);
    int height = Math.min(pHeight, source.getHeight() - pY);
    BufferedImage region = source.getSubimage(pX, pY, width, height);
    int scaledWidth = (int) Math.round(width * pScale);
    int scaledHeight = (int) Math.round(height * pScale);
    BufferedImage scaled = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = scaled.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(region, 0, 0, scaledWidth, scaledHeight, null);
    g.dispose();
    int[] pixels = scaled.getRGB(0, 0, scaledWidth, scaledHeight, null, 0, scaledWidth);
    LuminanceSource luminance = new RGBLuminanceSource(scaledWidth, scaledHeight, pixels);
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(luminance));
    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    hints.put(DecodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
    Result[] results;
    try {
      results = new QRCodeMultiReader().decodeMultiple(bitmap, hints);
    }
    catch (NotFoundException ex) {
      try {
        results = new Result[] {new QRCodeReader().decode(bitmap, hints)};
      }
      catch (NotFoundException ex2) {
        results = new Result[0];
      }
    }
    Arrays.sort(results, Comparator.comparingInt((Result r) -> (int) (position(r)[1] / 50))
        .thenComparingDouble(r -> position(r)[0]));
    String[] texts = new String[results.length];
    for (int ii = 0; ii < results.length; ii++) {
      texts[ii] = results[ii].getText();
      if (mDebug) {
        ATrace.write(0, "CodeManager.decodeQRCode " + ii + ":\n" + texts[ii]);
      }
    }
    if (pSingle && texts.length > 1) {
      return new String[] {String.join("", texts)};
    }
    return texts;
  }

  private static float[] position(Result pResult)
  {
    if (pResult.getResultPoints() == null || pResult.getResultPoints().length == 0) {
      return new float[] {0f, 0f};
    }
    return new float[] {pResult.getResultPoints()[0].getX(), pResult.getResultPoints()[0].getY()};
  }

  private static BufferedImage toBufferedImage(Image pImage)
  {
    if (pImage instanceof BufferedImage) {
      return (BufferedImage) pImage;
    }
    BufferedImage image = new BufferedImage(pImage.getWidth(null), pImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.drawImage(pImage, 0, 0, null);
    g.dispose();
    return image;
  }

  /** Im Testbetrieb werden alle erzeugten und gelesenen Codes protokolliert. */
  public static boolean isDebug()
  {
    return mDebug;
  }

  public static void setDebug(boolean pDebug)
  {
    mDebug = pDebug;
  }
}
