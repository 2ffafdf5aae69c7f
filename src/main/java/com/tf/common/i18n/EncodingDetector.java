package com.tf.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Provide the way to detect the character encoding of the given byte-array or
 * InputStream. The result of detection depends on the contents of the stream
 * or the byte-array.
 *
 */
public final class EncodingDetector {
    
    /**
     * Holds one name per run of equal names, in prober order.
     */
    private static String[] charsetNames;
    /**
     * Prober order matters: detect() walks this list in order, and ties are settled by position
     * (see detect()).
     */
    static private ArrayList probers;
    byte[] rawBytes;
    int rawLength;  // Size of read stream
    /**
     * 8000 matches the stream read limit and the copy cap in filterAndCount(), so the buffer never
     * overflows.
     */
    byte[] filteredBytes = new byte[8000];
    int filteredLength;  // Size of filtered stream
    /**
     * At most 8000 bytes are counted, so a count never exceeds 8000 and fits in a short (max
     * 32767).
     */
    short[] byteFrequency = new short[256];
    boolean hasC1Bytes = false;
    /**
     * When true, bytes inside <...> are dropped before counting, unless the result looks
     * unreliable.
     */
    boolean filterTags = false;
    InputStream inputStream;
    
    static{
        ArrayList list = new ArrayList();
        list.add(new FirstProber());
        list.add(new SecondProber());
        list.add(new ThirdProber());
        list.add(new FourthProber());
        list.add(new FifthProber());
        list.add(new SixthProber());
        list.add(new SeventhProber());
        list.add(new EighthProber());
        list.add(new NinthProber());
        list.add(new TenthProber());
        list.add(new EleventhProber());
        list.add(new TwelfthProber());
        list.add(new ThirteenthProber());
        list.add(new FourteenthProber());
        list.add(new FifteenthProber());
        list.add(new SixteenthProber());
        list.add(new SeventeenthProber());
        list.add(new EighteenthProber());
        list.add(new NineteenthProber());
        list.add(new TwentiethProber());
        list.add(new TwentyFirstProber());
        list.add(new TwentySecondProber());
        list.add(new TwentyThirdProber());
        list.add(new TwentyFourthProber());
        list.add(new TwentyFifthProber());
        list.add(new TwentySixthProber());
        list.add(new TwentySeventhProber());
        list.add(new TwentyEighthProber());
        list.add(new TwentyNinthProber());
        list.add(new ThirtiethProber());
        list.add(new ThirtyFirstProber());
        list.add(new ThirtySecondProber());
        list.add(new ThirtyThirdProber());
        list.add(new ThirtyFourthProber());
        list.add(new ThirtyFifthProber());
        list.add(new ThirtySixthProber());
        list.add(new ThirtySeventhProber());
        list.add(new ThirtyEighthProber());
        list.add(new ThirtyNinthProber());
        list.add(new FortiethProber());
  
        // Collect the charset names, skipping consecutive duplicates
        String[] actualNames = new String[list.size()];
        int nameCount = 0;
        for (int i = 0; i < list.size(); i++) {
            String s = ((CharsetProber)list.get(i)).detect();
            // The nameCount == 0 test keeps the index from reaching -1. Only adjacent duplicates
            // are skipped; a repeat separated by another name is kept.
            if(nameCount == 0 || (!s.equals(actualNames[nameCount-1]))) {
                actualNames[nameCount++] = s;
            }
        }
        charsetNames = new String[nameCount];
        System.arraycopy(actualNames, 0, charsetNames, 0, nameCount);
        probers = list;
    }
    
    /**
     * Input of the stream. The array is kept by reference.
     * @param stream
     * @return 
     */
    public final EncodingDetector setInput(byte[] stream){
        rawBytes = stream;
        // A null array throws NullPointerException here. Arrays longer than 8000 bytes are kept
        // whole, but only the first 8000 are counted.
        rawLength = stream.length;
        filterAndCount();
        return this;        
    }
    
    /**
     * Input of the stream. Up to 8000 bytes are read, then the stream is reset.
     * @param stream
     * @return 
     */
    public final EncodingDetector setInput(InputStream stream) throws IOException{
        inputStream = stream;
        // The mark must be set before reading so that reset() can return to the start. Streams
        // without mark support throw IOException at reset().
        inputStream.mark(8000);
        rawBytes = new byte[8000];
        rawLength =0;
        int resourcesLength = rawBytes.length;
        // read() may return fewer bytes than asked, so the loop keeps reading. It stops at 8000
        // bytes or when read returns 0 or -1.
        while (resourcesLength > 0) {
            int read = inputStream.read(rawBytes, rawLength, resourcesLength);
            if (read > 0) {
                rawLength += read;
                resourcesLength -= read;
            } else {
                break;
            }
        }
        // Rewinds so the caller can read the stream again from the start.
        inputStream.reset();
        filterAndCount();
        return this;        
    }
    
    
    /**
     * Returns the guess with the highest confidence, or null if no prober
     * reported a positive confidence.
     * @return 
     */
    public final DetectedEncoding detect(){
        ArrayList guesses = new ArrayList();
        for (int i = 0; i < probers.size(); ++i) {
            CharsetProber p = (CharsetProber)probers.get(i);
            // Only the low 8 bits count, so 300 becomes 44. A result of 0 after masking is
            // dropped.
            int conf = (p.getConfidence(this)&0xFF);
            if(conf > 0)
                guesses.add(new DetectedEncoding(this,p, conf));
        }
        
        Collections.sort(guesses);
        // The sort is stable and reverse flips it. Guesses that compare equal therefore end up in
        // reverse prober order, and a later prober wins a tie.
        Collections.reverse(guesses);
        DetectedEncoding result[] = (DetectedEncoding[]) guesses.toArray(new DetectedEncoding[guesses.size()]);
        // toArray never returns null; an empty list gives the null result.
        if (result == null || result.length == 0) {
            return null;
        }
        return result[0];
    }    	
    
    
    
    /**
     * Fill the filtered and count it
     */
    private void filterAndCount() {
        // 1. Si par un html filtrer le contenue avant de le passer au detecteur
        int count, tagCount;
        // tagCount counts every '<'. count counts a '<' seen while already inside a tag.
        count = tagCount = 0;
        if (filterTags) {
            int inTag = 0;
            int prevFilteredLength = 0;
            
            // Stops once filteredBytes is full, even if raw input remains.
            for( int i=0; i<rawLength && prevFilteredLength < filteredBytes.length; i++) {
                byte b = rawBytes[i];
                
                // '<' sets inTag before the copy test and '>' clears it after, so both brackets
                // are dropped along with the tag body.
                if (b == 0x3C) {// <
                    if (inTag != 0) {
                        count += 1;
                    }
                    tagCount += 1;
                    inTag = 1;
                }
                if (inTag == 0) {
                    filteredBytes[prevFilteredLength] = b;
                    prevFilteredLength += 1;
                }
                if (b == 0x3E) {// >
                    inTag = 0;
                }
            }

            filteredLength = prevFilteredLength;
        }
        // 2. Verifier si le contenue filtrer est correcte;
        // Si ce n'est pas copier toute
        if (tagCount < 5 || (tagCount / 5) < count
                || (filteredLength < 100 && rawLength > 600)) {

            // Raw bytes are used when filtering is off (tagCount stays 0) or looks unreliable.
            // That means fewer than 5 tags, more nested '<' than a fifth of the tags (integer
            // division: 20 tags and 5 nested gives 4 < 5), or under 100 bytes kept from over 600.
            int limit = rawLength;

            // The cap keeps byte-array input longer than 8000 within filteredBytes.
            if (limit > 8000) {
                limit = 8000;
            }

            int prevFilteredLength = 0;
            while (prevFilteredLength < limit) {
                filteredBytes[prevFilteredLength] = rawBytes[prevFilteredLength];
                prevFilteredLength += 1;
            }

            filteredLength = prevFilteredLength;
        }
        // 3. Compter la frequence des characteres.
        Arrays.fill(byteFrequency, (short) 0);
        for (int range = 0; range < filteredLength; ++range) {
            // The mask maps a signed byte to 0..255: (byte)0x9C is -100 and indexes 156.
            int index = filteredBytes[range] & 0xff;
            byteFrequency[index] += 1;
        }
        // 4. Verifier la presence d'octets C1 (0x80-0x9F)
        hasC1Bytes = false;
        // Any byte in the C1 range 0x80-0x9F sets the flag.
        for (int range = 0x80; range <= 0x9F; ++range) {
            if (byteFrequency[range] != 0) {
                hasC1Bytes = true;
                break;
            }
        }
    }
    
}
