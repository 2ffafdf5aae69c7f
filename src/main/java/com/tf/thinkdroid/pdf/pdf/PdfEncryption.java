/*
 * Checks password strings against the entries of a PDF encryption dictionary and writes the file
 * key into encKey. authenticate returns 1 when the userPassword argument matches, 2 when
 * ownerPassword matches, and 3 when entries are missing or short or nothing matches. V 5 and 6
 * compare SHA-256 digests, with V 6 passing them through runHashRounds, and unwrap a 32-byte key
 * from OE or UE with AES-256. Other V values go through MD5 and RC4 in checkPassword. Strings hold
 * raw bytes as chars, so only each char's low 8 bits are used.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PdfEncryption {
	/**
	 * Filler appended to passwords shorter than 32 bytes, and the bytes U must turn back into
	 * under alg 2.
	 */
	private static final byte[] PAD_BYTES = { 
			0x28, (byte) 0xbf, 0x4e, 0x5e, 0x4e, 0x75,
			(byte) 0x8a, 0x41, 0x64, 0x00, 0x4e, 0x56,
			(byte) 0xff, (byte) 0xfa, 0x01, 0x08,
			0x2e, 0x2e, 0x00, (byte) 0xb6,
			(byte) 0xd0, 0x68, 0x3e, (byte) 0x80,
			0x2f, 0x0c, (byte) 0xa9, (byte) 0xfe,
			0x64, 0x53, 0x69, 0x7a 
	};

	static int authenticate(int alg, int V, int Length, String O, String U, String OE, String UE,
			int P, String fileIDstr, String userPassword, String ownerPassword, byte[] encKey,
			boolean encryptMetadata) {
		// 183 bytes hold the longest V 5/6 digest input: 127 password bytes, 8 bytes of O or U and
		// 48 bytes of U.
		byte[] buf = new byte[183]; 
		byte[] tmpbuf = new byte[16]; 
		int userLen = 0;
		int ownerLen = 0;
		Rc4State rc4State = new Rc4State();
		StringBuffer buf1 = null;
		int v = 0x00;

		// Malformed entries return 3 before encKey is touched.
		if (O == null || U == null) {
			return 3;
		}
		if (V == 5 || V == 6) {
			if (O.length() < 48 || U.length() < 48 || OE == null || OE.length() < 32
					|| UE == null || UE.length() < 32) {
				return 3;
			}
		} else if (O.length() < 32 || U.length() < 32 || Length < 0 || Length > tmpbuf.length) {
			return 3;
		}

		if (V == 5 || V == 6) {
			if (userPassword != null) {
				userLen = userPassword.length();
				// Passwords are cut to 127 chars, which keeps every digest input within buf.
				if (userLen > 127) {
					userLen = 127;
				}
				for (int i = 0; i < userLen; ++i) {
					buf[i] = (byte) userPassword.charAt(i);
				}
			
				// The digest input is password + O[32..39] + U[0..47], and SHA-256 writes its
				// 32-byte result over the start of buf.
				for (int i = 0; i < 8; ++i) {
					buf[i + userLen] = (byte) (O.charAt(i + 32));
				}
				
				for (int i = 0; i < 48; ++i) {
					buf[i + userLen + 8] = (byte) (U.charAt(i));
				}
				
				CryptoUtil.sha256(buf, userLen + 56, buf);
				if (V == 6) {
					runHashRounds(buf, 32, userPassword, userLen, U);
				}
				
				// On a match with O's first 32 bytes, the key is rebuilt the same way with
				// O[40..47] and used to unwrap OE.
				if (compareBytes(buf, toBytes(O), 32) == 0) {
					for (int i = 0; i < userLen; ++i) {
						buf[i] = (byte) userPassword.charAt(i);
					}
				
					for (int i = 0; i < 8; ++i) {
						buf[i + userLen] = (byte) O.charAt(i + 40);
					}
					
					for (int i = 0; i < 48; ++i) {
						buf[i + userLen + 8] = (byte) U.charAt(i);
					}
					
					CryptoUtil.sha256(buf, userLen + 56, buf);
					if (V == 6) {
						runHashRounds(buf, 32, userPassword, userLen, U);
					}
					
					// OE's 32 bytes go through aes256CryptBlock as two blocks at offsets 0 and 16,
					// starting from a zeroed chain block, and fill encKey[0..31]; encKey needs at
					// least 32 bytes.
					Aes256Context aesCtx = new Aes256Context();
					CryptoUtil.aes256KeyExpansion(aesCtx, buf);
					for (int i = 0; i < 16; ++i) {
						aesCtx.chainBlock[i] = (byte) 0x00;
					}
					
					CryptoUtil.aes256CryptBlock(aesCtx, toBytes(OE), false, 0);
					for (int i = 0; i < 16; ++i) {
						encKey[i] = aesCtx.outBlock[i];
					}
				
					CryptoUtil.aes256CryptBlock(aesCtx, toBytes(OE), false, 16);
					for (int i = 0; i < 16; ++i) {
						encKey[i + 16] = aesCtx.outBlock[i];
					}
					
					v = 1;
					return v;
				}
			}
			
			// A null ownerPassword is tried as the empty string.
			if (ownerPassword != null) {
				ownerLen = ownerPassword.length();
				if (ownerLen > 127) {
					ownerLen = 127;
				}
			} else {
				ownerLen = 0;
				ownerPassword = ""; 
			}
			
			for (int i = 0; i < ownerLen; ++i) {
				buf[i] = (byte) (ownerPassword.charAt(i));
			}
			
			// This candidate hashes only password + U[32..39], without U's 48 bytes, checks the
			// result against U's first 32 bytes, then builds its key from U[40..47] to unwrap UE.
			for (int i = 0; i < 8; ++i) {
				buf[i + ownerLen] = (byte) (U.charAt(i + 32));
			}
			
			CryptoUtil.sha256(buf, ownerLen + 8, buf);
			if (V == 6) {
				runHashRounds(buf, 32, ownerPassword, ownerLen, null);
			}
			
			if (compareBytes(buf, toBytes(U), 32) == 0) {
				for (int i = 0; i < ownerLen; ++i) {
					buf[i] = (byte) (ownerPassword.charAt(i));
				}
				
				for (int i = 0; i < 8; ++i) {
					buf[i + ownerLen] = (byte) (U.charAt(i + 40));
				}
				
				CryptoUtil.sha256(buf, ownerLen + 8, buf);
				if (V == 6) {
					runHashRounds(buf, 32, ownerPassword, ownerLen, null);
				}
				
				Aes256Context aesCtx = new Aes256Context();
				CryptoUtil.aes256KeyExpansion(aesCtx, buf);
				for (int i = 0; i < 16; ++i) {
					aesCtx.chainBlock[i] = (byte) 0x00;
				}
				
				CryptoUtil.aes256CryptBlock(aesCtx, toBytes(UE), false, 0);
				for (int i = 0; i < 16; ++i) {
					encKey[i] = aesCtx.outBlock[i];
				}
				
				CryptoUtil.aes256CryptBlock(aesCtx, toBytes(UE), false, 16);
				for (int i = 0; i < 16; ++i) {
					encKey[i + 16] = aesCtx.outBlock[i];
				}
				
				v = 2;
				return v;
			}
		
		} else {
			// For other V values, the userPassword string is padded or cut to 32 bytes: a 5-char
			// password fills bytes 0-4, and PAD_BYTES[0..26] fill bytes 5-31.
			if (userPassword != null) { 
				userLen = userPassword.length();
				if (userLen < 32) {
					for (int i = 0; i < userLen; ++i) {
						buf[i] = (byte) userPassword.charAt(i);
					}
					
					for (int i = userLen; i < 32; ++i) {
						buf[i] = PAD_BYTES[i - userLen];
					}
				} else {
					for (int i = 0; i < 32; ++i) {
						buf[i] = (byte) userPassword.charAt(i);
					}
				}
			
				// MD5 of those 32 bytes; for V 3, fifty more MD5 passes then run over the 16-byte
				// digest.
				CryptoUtil.md5(buf, 32, buf);
			
				if (V == 3) { 
					for (int i = 0; i < 50; ++i) {
						CryptoUtil.md5(buf, 16, buf);
					}
				}
			
				buf1 = new StringBuffer(32);
				// V 2 runs O's first 32 bytes through one RC4 pass keyed by Length bytes, while
				// any other V runs 20 passes with the key XORed by 19 down to 0. The result is a
				// recovered string that checkPassword tests as a password.
				if (V == 2) { 
					CryptoUtil.rc4InitKey(buf, Length, rc4State);
				
					for (int i = 0; i < 32; ++i) { 
						v = CryptoUtil.rc4CryptByte(rc4State, (byte) ((O.charAt(i)) & 0xff));
						buf1.append((char) (v & 0xff));
					}
				} else { 
					for (int i = 0; i < 32; ++i) { 
						buf1.append(O.charAt(i));
					}
					
					for (int i = 19; i >= 0; --i) { 
						for (int j = 0; j < Length; ++j) {
							tmpbuf[j] = (byte) (buf[j] ^ i);
						}
						
						CryptoUtil.rc4InitKey(tmpbuf, Length, rc4State);
						
						for (int j = 0; j < 32; ++j) {
							v = CryptoUtil.rc4CryptByte(rc4State, (byte) (buf1.charAt(j) & 0xff));
							buf1.setCharAt(j, (char) (v & 0xff));
						}
					}
				}
			
				// checkPassword succeeds only for alg 2 or 3, so in this branch any other V ends
				// in 3; each attempt overwrites encKey even when it fails.
				if (checkPassword(V, Length, O, U, P, fileIDstr, buf1.toString(), encKey, encryptMetadata) == true) {
					return 1;
				}
			}
			
			// ownerPassword is tested directly, and null means PAD_BYTES alone.
			if (checkPassword(V, Length, O, U, P, fileIDstr, ownerPassword, encKey, encryptMetadata) == true) {
				return 2;
			}
		}
		
		return 3;
	}

	// Compares the first 32 bytes; len is not used.
	private static int compareBytes(byte b1[], byte b2[], int len) {

		for (int i = 0; i < 32; ++i) {
			if (b1[i] != b2[i]) {
				// Same-sign bytes subtract directly and a negative byte ranks higher, so the order
				// matches unsigned bytes; callers only test for 0.
				if ((b1[i] >= 0 && b2[i] >= 0) || (b1[i] < 0 && b2[i] < 0)) {
					return (b1[i] - b2[i]);
				}
				
				if ((b1[i] < 0) && (b2[i] >= 0)) {
					return 1;
				}
				
				if ((b2[i] < 0) && (b1[i] >= 0)) {
					return -1;
				}
			}
		}
		
		return 0;
	}

	private static void runHashRounds (byte k[], int kLen, String u, int ulen, String v) {
		int len = 1;
		// 15296 is 64 * 239, enough for the longest len: 127 password bytes, a 64-byte hash and 48
		// bytes of v.
		int seqLen = 15296 * len;
		byte seq[] = new byte[seqLen];
		int sum;
		Aes128Context aesCtx = new Aes128Context();
		int i = 0;
		int round = 0;

		do {
			for (i = 0; i < ulen; ++i) {
				seq[i] = (byte) u.charAt(i);
			}

			for (i = 0; i < kLen; ++i) {
				seq[i + ulen] = k[i];
			}

			len = ulen + kLen;

			if (v != null) {
				for (i = 0; i < 48; ++i) {
					seq[i + ulen + kLen] = (byte) v.charAt(i);
				}
				len = len + 48;
			}

			// u + k + the optional 48 bytes of v are repeated 64 times, so seqLen is a multiple of
			// 16 and the block loop covers seq exactly.
			for (i = 1; i < 64; ++i) {
				for (int j = 0; j < len; ++j) {
					seq[i * len + j] = seq[j];
				}
			}

			seqLen = len * 64;
			// The cipher is set up from k, with the chain block taken from k[16..31]; every
			// 16-byte block of seq is then replaced by outBlock in place.
			CryptoUtil.aesKeyExpansion(aesCtx, k, false);

			for (i = 0; i < 16; ++i) {
				aesCtx.chainBlock[i] = k[i + 16];
			}

			for (i = 0; i < seqLen; i = i + 16) {
				CryptoUtil.aesCryptBlock(aesCtx, seq, i);
				for (int j = 0; j < 16; j++) {
					seq[j + i] = aesCtx.outBlock[j];
				}
			}

			// The first 16 bytes, each taken mod 3, pick the next hash: a sum of 7 gives 7 % 3 =
			// 1, so SHA-384 overwrites k and kLen becomes 48. k therefore needs room for 64 bytes.
			sum = 0;
			for(i = 0; i < 16; ++i) {
				sum += ((seq[i] & 0xFF) % 3);
			}
			
			switch (sum % 3) {

			case 0:
				CryptoUtil.sha256(seq, seqLen, k);
				kLen = 32;
				break;

			case 1:
				CryptoUtil.sha384(seq, seqLen, k);
				kLen = 48;
				break;
			case 2:
				CryptoUtil.sha512(seq, seqLen, k);
				kLen = 64;
				break;
			}
		
			// At least 64 rounds run. After that, the loop goes on while seq's last byte exceeds
			// round - 32: after round 64, a last byte of 40 > 32 forces round 65.
			round = round + 1;
			
		} while ((round < 64) || ((seq[seqLen - 1] & 0xFF) > (round - 32)));
	}

	/**
	 * Builds an MD5 input from the padded password, O's first 32 bytes, P and the file ID, writes
	 * the digest to encKey, and returns whether U verifies against that key under alg 2 or 3.
	 */
	private static boolean checkPassword(int alg, int Length, String O, String U, int P,
			String fileIDstr, String userPassword, byte[] encKey, boolean encryptMetadata) {
		byte buf2[] = new byte[32];
		byte tmpbuf[] = new byte[16];
		Rc4State rc4State = new Rc4State();
		// Room for 64 bytes of password and O, 4 bytes of P, the file ID and 4 spare bytes for the
		// metadata marker.
		byte buf[] = new byte[32 + 32 + 4 + (fileIDstr.length()) + 4];
		
		int userLen = 0;
		int i = 0;

		if (userPassword != null) {
			userLen = userPassword.length(); 
			if (userLen < 32) {
				for (i = 0; i < userLen; ++i) { 
					buf[i] = (byte) userPassword.charAt(i);
				}
				
				for (i = userLen; i < 32; ++i) {
					buf[i] = PAD_BYTES[i - userLen];
				}
			} else {
				for (i = 0; i < 32; ++i) { 
					buf[i] = (byte) userPassword.charAt(i);
				}
			}
			
		} else {
			for (i = 0; i < 32; ++i) {
				buf[i] = PAD_BYTES[i];
			}
		}
		
		for (i = 0; i < 32; ++i) {
			buf[i + 32] = (byte) (O.charAt(i));
		}
		
		// P is stored low byte first, so P = -4 becomes FC FF FF FF.
		buf[64] = (byte) (P & 0x000000ff);
		buf[65] = (byte) ((P >> 8) & 0x000000ff);
		buf[66] = (byte) ((P >> 16) & 0x000000ff);
		buf[67] = (byte) ((P >> 24) & 0x000000ff);
		
		for (i = 0; i < fileIDstr.length(); ++i) { 
			buf[i + 64 + 4] = (byte) fileIDstr.charAt(i);
		}

		int bufLen = 64 + 4 + fileIDstr.length();

		// Unencrypted metadata appends four 0xFF bytes, which changes the digest and so the key.
		if (encryptMetadata == false) {
			buf[bufLen++] = (byte) 0xFF;
			buf[bufLen++] = (byte) 0xFF;
			buf[bufLen++] = (byte) 0xFF;
			buf[bufLen++] = (byte) 0xFF;
		}
		
		CryptoUtil.md5(buf, bufLen, encKey); 
		// alg 3 runs 50 more MD5 passes over the first Length bytes of encKey.
		if (alg == 3) {
			
			for (i = 0; i < 50; ++i) {
				CryptoUtil.md5(encKey, Length, encKey);
			}
		}

		// alg 2: U run through RC4 with the Length-byte key must reproduce all 32 PAD_BYTES.
		if (alg == 2) { 
			CryptoUtil.rc4InitKey(encKey, Length, rc4State);
		
			for (i = 0; i < 32; ++i) {
				buf2[i] = CryptoUtil.rc4CryptByte(rc4State, (byte) U.charAt(i));
			}

			for (i = 0; i < 32; ++i) {
				if (buf2[i] != PAD_BYTES[i]) {
					return false;
				}
			}
			
			return true;
		} else if (alg == 3) { 
			// alg 3: U goes through 20 RC4 passes with the key XORed by 19 down to 0. Its first 16
			// bytes must then equal the MD5 of PAD_BYTES + file ID, which is computed in the
			// reused buf.
			int j = 0;
			for (j = 0; j < 32; ++j) {
				buf2[j] = (byte) U.charAt(j);
			}

			for (int k = 19; k >= 0; --k) {
				for (j = 0; j < Length; ++j) {
					tmpbuf[j] = (byte) (encKey[j] ^ k);
				}
				
				CryptoUtil.rc4InitKey(tmpbuf, Length, rc4State);

				for (j = 0; j < 32; ++j) {
					buf2[j] = CryptoUtil.rc4CryptByte(rc4State, buf2[j]);
				}
			}
		
			for (j = 0; j < 32; ++j) {
				buf[j] = PAD_BYTES[j];
			}
			
			for (j = 0; j < fileIDstr.length(); ++j) {
				buf[j + 32] = (byte) fileIDstr.charAt(j);
			}
		
			CryptoUtil.md5(buf, 32 + fileIDstr.length(), buf);
			
			for (j = 0; j < 16; ++j) {
				if (buf2[j] != buf[j]) {
					return false;
				}
			}
			
			return true;
		} else {
			return false;
		}
	}

	private static byte[] toBytes(String a) {
		// Keeps the low 8 bits of each char, one byte per char.
		byte res[] = new byte[a.length()];
		for (int k = 0; k < a.length(); k++) {
			res[k] = (byte) a.charAt(k);
		}
		return res;
	}
}
