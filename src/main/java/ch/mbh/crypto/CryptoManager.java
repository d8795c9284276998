package ch.mbh.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts and decrypts short texts (the passwords of write-protected shape databases) by
 * password-based encryption. The PBE parameters (pass phrase, salt and iteration count) are
 * read from the given parameters file; where the file does not exist yet, it is created with
 * random parameters, so that every text encrypted on this installation can be decrypted on it.
 * Every encryption takes a fresh random IV, stored in front of the cipher bytes.
 */
public class CryptoManager
{
  private static final String ALGORITHM = "PBEWithHmacSHA256AndAES_128";
  private static final String KEY_PASSPHRASE = "passphrase";
  private static final String KEY_SALT = "salt";
  private static final String KEY_ITERATIONS = "iterations";
  private static final int IV_LENGTH = 16;

  private final File mParametersFile;

  public CryptoManager(String pPbeParametersFilename)
  {
    mParametersFile = new File(pPbeParametersFilename);
  }

  /**
   * @return the Base64 text of the IV followed by the encrypted UTF-8 bytes of pText
   */
  public String encrypt(String pText)
  {
    try
    {
      byte[] iv = randomBytes(new SecureRandom(), IV_LENGTH);
      byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(pText.getBytes(StandardCharsets.UTF_8));
      byte[] stored = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
      System.arraycopy(cipherText, 0, stored, IV_LENGTH, cipherText.length);
      return Base64.getEncoder().encodeToString(stored);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new IllegalStateException("Encryption failed with " + mParametersFile, e);
    }
  }

  /**
   * @param pCipherText a text that encrypt returned with the same parameters file
   */
  public String decrypt(String pCipherText)
  {
    try
    {
      byte[] stored = Base64.getDecoder().decode(pCipherText);
      byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(stored, IV_LENGTH)).doFinal(stored, IV_LENGTH,
          stored.length - IV_LENGTH);
      return new String(plain, StandardCharsets.UTF_8);
    }
    catch (GeneralSecurityException | IOException e)
    {
      throw new IllegalStateException("Decryption failed with " + mParametersFile, e);
    }
  }

  private Cipher cipher(int pMode, byte[] pIv) throws GeneralSecurityException, IOException
  {
    Properties parameters = loadParameters();
    Base64.Decoder decoder = Base64.getDecoder();
    PBEKeySpec keySpec = new PBEKeySpec(parameters.getProperty(KEY_PASSPHRASE).toCharArray());
    SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
    PBEParameterSpec parameterSpec = new PBEParameterSpec(decoder.decode(parameters.getProperty(KEY_SALT)),
        Integer.parseInt(parameters.getProperty(KEY_ITERATIONS)),
        new IvParameterSpec(pIv));
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(pMode, key, parameterSpec);
    return cipher;
  }

  private Properties loadParameters() throws IOException
  {
    Properties parameters = new Properties();
    if (mParametersFile.exists())
    {
      try (InputStream in = new FileInputStream(mParametersFile))
      {
        parameters.load(in);
      }
      return parameters;
    }
    SecureRandom random = new SecureRandom();
    Base64.Encoder encoder = Base64.getEncoder();
    parameters.setProperty(KEY_PASSPHRASE, encoder.encodeToString(randomBytes(random, 24)));
    parameters.setProperty(KEY_SALT, encoder.encodeToString(randomBytes(random, 16)));
    parameters.setProperty(KEY_ITERATIONS, "10000");
    File dir = mParametersFile.getAbsoluteFile().getParentFile();
    if (dir != null)
      dir.mkdirs();
    try (OutputStream out = new FileOutputStream(mParametersFile))
    {
      parameters.store(out, "PBE parameters");
    }
    return parameters;
  }

  private static byte[] randomBytes(SecureRandom pRandom, int pLength)
  {
    byte[] bytes = new byte[pLength];
    pRandom.nextBytes(bytes);
    return bytes;
  }
}
