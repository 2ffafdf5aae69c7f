/*
 * Works out a key for each object in the constructor. For RC4 and AES-128 this is an MD5 digest of
 * the file key, the object number, the generation and, for AES, a salt; for AES-256 it is the file
 * key itself. process reads the whole inner stream, runs the cipher over it and keeps the result,
 * which read, peek and getData then serve from memory, so the first of these calls does all the
 * work. The static methods provide the digests, RC4, and single-block AES-CBC steps used to check
 * passwords; the AES steps use the contexts given to them.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts (or, in encryptMode, encrypts) the data of one object of an encrypted file with the
 * standard security handler's algorithms: RC4 (algorithm 0), AES-128 (1) or AES-256 (2), with
 * the key of the object made from the file key, its number and its generation. Also holds the
 * hash and cipher steps that the security handler uses to check passwords.
 */
public final class CryptoUtil extends FilterStream
{
  /** Encrypts instead of decrypting; process() then does the whole work at once. */
  boolean encryptMode;

  /**
   * 0 is RC4, 1 is AES-128, and 2 is AES-256; every other value takes the AES paths.
   */
  private final int algorithm;
  private final byte[] objectKey;
  /**
   * Null until process runs; pos is the read position in it.
   */
  private byte[] result;
  private int pos;

  CryptoUtil(PdfStream source, byte[] fileKey, int algorithm, int keyLength, int objectNumber, int generation)
  {
    super(source);
    this.algorithm = algorithm;
    // AES-256 uses the first 32 bytes of the file key directly, without a digest per object.
    if (algorithm == 2)
    {
      this.objectKey = new byte[Math.min(32, fileKey.length)];
      System.arraycopy(fileKey, 0, this.objectKey, 0, this.objectKey.length);
    }
    else
    {
      // The key is followed by the low three bytes of the object number and the low two of the
      // generation, low byte first: object 0x0102 adds 02 01 00.
      int n = Math.min(keyLength, fileKey.length);
      byte[] buf = new byte[n + 9];
      System.arraycopy(fileKey, 0, buf, 0, n);
      buf[n] = (byte) objectNumber;
      buf[n + 1] = (byte) (objectNumber >> 8);
      buf[n + 2] = (byte) (objectNumber >> 16);
      buf[n + 3] = (byte) generation;
      buf[n + 4] = (byte) (generation >> 8);
      int len = n + 5;
      if (algorithm == 1)
      {
        // AES-128 adds the four bytes sAlT before hashing.
        buf[len++] = 's';
        buf[len++] = 'A';
        buf[len++] = 'l';
        buf[len++] = 'T';
      }
      byte[] digest = new byte[16];
      md5(buf, len, digest);
      // The key is the first n + 5 digest bytes, at most 16: a 5-byte file key gives a 10-byte
      // object key.
      this.objectKey = new byte[Math.min(n + 5, 16)];
      System.arraycopy(digest, 0, this.objectKey, 0, this.objectKey.length);
    }
  }

  /** Runs the cipher over the whole source. */
  final void process()
  {
    this.inner.reset();
    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
    byte[] buf = new byte[4096];
    int n;
    try
    {
      // The loop stops at the first read that returns 0 or less.
      while ((n = this.inner.read(buf, 0, buf.length)) > 0)
        out.write(buf, 0, n);
    }
    catch (IOException e)
    {
      // When a read fails, the bytes read before it are still ciphered.
      PdfLog.log(-1, "Encrypted stream damaged: " + e.getMessage());
    }
    byte[] data = out.toByteArray();
    this.result = this.encryptMode ? encrypt(data) : decrypt(data);
    this.pos = 0;
  }

  final byte[] getResult()
  {
    if (this.result == null)
      process();
    return this.result;
  }

  /** The decrypted data of the whole stream. */
  final byte[] getData()
  {
    return getResult();
  }

  private byte[] decrypt(byte[] data)
  {
    if (this.algorithm == 0)
      return rc4(data);
    // Input under 16 bytes holds no full IV and gives nothing; any other length is decrypted, and
    // aesDecrypt drops a partial last block.
    if (data.length < 32 || data.length % 16 != 0)
      return data.length < 16 ? new byte[0] : aesDecrypt(data, true);
    return aesDecrypt(data, true);
  }

  private byte[] encrypt(byte[] data)
  {
    if (this.algorithm == 0)
      return rc4(data);
    try
    {
      byte[] iv = new byte[16];
      // A random IV is made for each call and written before the ciphertext, which is the layout
      // decrypt expects.
      new SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.objectKey, "AES"), new IvParameterSpec(iv));
      byte[] body = cipher.doFinal(data);
      byte[] all = new byte[16 + body.length];
      System.arraycopy(iv, 0, all, 0, 16);
      System.arraycopy(body, 0, all, 16, body.length);
      return all;
    }
    catch (GeneralSecurityException e)
    {
      // If the cipher can't be set up, the data is returned unencrypted.
      return data;
    }
  }

  private byte[] rc4(byte[] data)
  {
    // The RC4 state starts fresh for each call, so each processed stream starts at the beginning
    // of the keystream.
    Rc4State state = new Rc4State();
    rc4InitKey(this.objectKey, this.objectKey.length, state);
    byte[] out = new byte[data.length];
    for (int i = 0; i < data.length; i++)
      out[i] = rc4CryptByte(state, data[i]);
    return out;
  }

  /** AES-CBC with the first 16 bytes as the IV; the padding of the last block is removed. */
  private byte[] aesDecrypt(byte[] data, boolean unpad)
  {
    // Counts the whole blocks after the IV: 40 bytes give (40 - 16) / 16 = 1 block, and the last 8
    // bytes are ignored.
    int blocks = (data.length - 16) / 16;
    if (blocks <= 0)
      return new byte[0];
    try
    {
      Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.objectKey, "AES"), new IvParameterSpec(data, 0, 16));
      byte[] out = cipher.doFinal(data, 16, blocks * 16);
      int len = out.length;
      if (unpad && len > 0)
      {
        // The last byte gives the padding length; a value outside 1..16 leaves the data as it is.
        int pad = out[len - 1] & 0xFF;
        if (pad >= 1 && pad <= 16)
          len -= pad;
      }
      byte[] trimmed = new byte[len];
      System.arraycopy(out, 0, trimmed, 0, len);
      return trimmed;
    }
    catch (GeneralSecurityException e)
    {
      // If the cipher fails, the result is empty and is not reported.
      return new byte[0];
    }
  }

  @Override
  public final void reset()
  {
    // reset ciphers again from the start, because process rereads the whole inner stream.
    this.result = null;
    process();
  }

  @Override
  final int read()
  {
    if (this.result == null)
      process();
    return this.pos < this.result.length ? this.result[this.pos++] & 0xFF : -1;
  }

  /** Copies from the processed data, which is all in memory. */
  @Override
  public final int read(byte[] buf, int off, int len)
  {
    if (this.result == null)
      process();
    int n = Math.min(len, this.result.length - this.pos);
    // At the end this returns -1 for a real request and 0 when len is 0.
    if (n <= 0)
      return len > 0 ? -1 : 0;
    System.arraycopy(this.result, this.pos, buf, off, n);
    this.pos += n;
    return n;
  }

  @Override
  final int peek()
  {
    if (this.result == null)
      process();
    return this.pos < this.result.length ? this.result[this.pos] & 0xFF : -1;
  }

  @Override
  int getPosition()
  {
    // The position counts bytes of the processed data, not of the inner stream.
    return this.pos;
  }

  // ---- the steps of the security handler ----

  static void md5(byte[] in, int len, byte[] out)
  {
    digest("MD5", in, len, out);
  }

  static void sha256(byte[] in, int len, byte[] out)
  {
    digest("SHA-256", in, len, out);
  }

  static void sha384(byte[] in, int len, byte[] out)
  {
    digest("SHA-384", in, len, out);
  }

  static void sha512(byte[] in, int len, byte[] out)
  {
    digest("SHA-512", in, len, out);
  }

  private static void digest(String name, byte[] in, int len, byte[] out)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance(name);
      md.update(in, 0, len);
      byte[] d = md.digest();
      System.arraycopy(d, 0, out, 0, Math.min(d.length, out.length));
    }
    catch (NoSuchAlgorithmException e)
    {
      // These digests are expected on every Java platform, so a missing one is treated as an error
      // that can't be recovered.
      throw new IllegalStateException(e);
    }
  }

  static void rc4InitKey(byte[] key, int keyLen, Rc4State state)
  {
    int[] s = state.sbox;
    for (int i = 0; i < 256; i++)
      s[i] = i;
    // An empty key leaves the identity permutation.
    if (keyLen > 0)
    {
      int j = 0;
      for (int i = 0; i < 256; i++)
      {
        j = (j + s[i] + (key[i % keyLen] & 0xFF)) & 0xFF;
        int t = s[i];
        s[i] = s[j];
        s[j] = t;
      }
    }
    state.i = 0;
    state.j = 0;
  }

  static byte rc4CryptByte(Rc4State state, byte c)
  {
    int[] s = state.sbox;
    // i and j are kept in the state, so successive calls continue one keystream.
    state.i = (state.i + 1) & 0xFF;
    state.j = (state.j + s[state.i]) & 0xFF;
    int t = s[state.i];
    s[state.i] = s[state.j];
    s[state.j] = t;
    // The output byte is the input XORed with the keystream byte; the same call both encrypts and
    // decrypts.
    return (byte) (c ^ s[(s[state.i] + s[state.j]) & 0xFF]);
  }

  /** Keeps the 128-bit key; aesCryptBlock then encrypts with it. */
  static void aesKeyExpansion(Aes128Context ctx, byte[] key, boolean decrypt)
  {
    // Only the key is kept; each block goes through the platform cipher in ECB mode, and decrypt
    // is not used.
    System.arraycopy(key, 0, ctx.key, 0, 16);
    ctx.rounds = 10;
  }

  /** Encrypts the 16 bytes at in[off] in CBC mode: outBlock, which becomes the next chainBlock. */
  static void aesCryptBlock(Aes128Context ctx, byte[] in, int off)
  {
    byte[] block = new byte[16];
    // CBC encryption XORs the plaintext with the previous ciphertext, which starts as the IV in
    // chainBlock.
    for (int i = 0; i < 16; i++)
      block[i] = (byte) (in[off + i] ^ ctx.chainBlock[i]);
    byte[] out = ecb(Cipher.ENCRYPT_MODE, ctx.key, block);
    System.arraycopy(out, 0, ctx.outBlock, 0, 16);
    System.arraycopy(out, 0, ctx.chainBlock, 0, 16);
  }

  /** Keeps the 256-bit key; aes256CryptBlock then decrypts with it. */
  static void aes256KeyExpansion(Aes256Context ctx, byte[] key)
  {
    ctx.key = new byte[32];
    System.arraycopy(key, 0, ctx.key, 0, 32);
    ctx.rounds = 14;
  }

  /**
   * Decrypts the 16 bytes at in[off] in CBC mode into outBlock; the block becomes the next
   * chainBlock. last is set for the final block of padded data.
   */
  static void aes256CryptBlock(Aes256Context ctx, byte[] in, boolean last, int off)
  {
    byte[] block = new byte[16];
    System.arraycopy(in, off, block, 0, 16);
    byte[] out = ecb(Cipher.DECRYPT_MODE, ctx.key, block);
    for (int i = 0; i < 16; i++)
      ctx.outBlock[i] = (byte) (out[i] ^ ctx.chainBlock[i]);
    // The ciphertext, not the plaintext, becomes the next chain block, as CBC decryption requires.
    System.arraycopy(block, 0, ctx.chainBlock, 0, 16);
  }

  private static byte[] ecb(int mode, byte[] key, byte[] block)
  {
    try
    {
      Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
      cipher.init(mode, new SecretKeySpec(key, "AES"));
      return cipher.doFinal(block);
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
