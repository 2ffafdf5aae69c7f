package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/**
 * Holds a list of PDF objects from an object stream.
 */
final class ObjectStreamIndex{
    /**
     * Creates an object stream index by reading the objects from the stream corresponding to the
     * specified object number.  The dictionary of the stream should have an N key for the number
     * of objects to be read, and a First key for the starting byte offset.
     *
     * @param xref  the table to which this object belongs
     * @param n the object number for the stream from which objects are to be read
     */
    ObjectStreamIndex(PdfXrefTable xref, int n){
        // Fields start empty so that any failed check below leaves count 0 or the /N value, with
        // objects and offsets null.
        this.objectNumber=n;
        this.count=0;
        this.objects=null;
        this.offsets=null;
        Object o=xref.loadObject(new PdfRef(this.objectNumber, 0));
        if(o instanceof PdfStream){
            Object nVal=((PdfStream)o).getDictionary().lookup("/N");
            if(nVal instanceof Integer){
                this.count=((Integer)nVal).intValue();
                if(this.count>0){
                    Object firstVal=((PdfStream) o).getDictionary().lookup("/First");
                    if(firstVal instanceof Integer){
                        int first=((Integer)firstVal).intValue();
                        if(first>=0){
                            boolean malformed=false;
                            // The initial arrays are capped at 1024 entries so that a huge /N does
                            // not allocate up front. They grow on demand up to count.
                            int capacity=Math.min(this.count, 1024);
                            int[] numbers=new int[capacity];
                            int[] storedOffsets=new int[capacity];
                            int parsed=0;
                            ((PdfStream)o).reset();
                            // The header of N pairs of (object number, offset) occupies the first
                            // /First bytes of the stream.
                            PdfStream stream=new EmbeddedStream((PdfStream)o, null, null, true, first);
                            PdfParser parser=new PdfParser(xref, new ObjectLexer(xref, stream), false);
                            for(int k=0;(k<this.count)&&(!malformed);k++){
                                Object numObj=parser.nextObject();
                                Object offObj=parser.nextObject();
                                if(numObj instanceof Integer && offObj instanceof Integer){
                                    if(k==numbers.length){
                                        // Doubling is computed in long and clamped to count: with
                                        // count 3000 the sizes go 1024, 2048, 3000.
                                        int grown=(int)Math.min((long)this.count, 2L*numbers.length);
                                        numbers=Arrays.copyOf(numbers, grown);
                                        storedOffsets=Arrays.copyOf(storedOffsets, grown);
                                    }//end if()
                                    numbers[k]=((Integer)numObj).intValue();
                                    storedOffsets[k]=((Integer)offObj).intValue();
                                    parsed=k+1;
                                    // Negative numbers or offsets, or offsets that decrease, mark
                                    // the header malformed. Parsing stops after the current pair,
                                    // and that pair is still counted in parsed.
                                    if(numbers[k]<0 || storedOffsets[k]<0
                                                    || (k > 0 && storedOffsets[k]<storedOffsets[k-1])){
                                        malformed=true;
                                    }
                                }else{
                                    malformed=true;
                                }
                            }//end for()
                            if(malformed){
                                // On malformed input the count shrinks to the pairs read so far.
                                // Objects then stay null and offsets holds those numbers, despite
                                // the field's name.
                                this.count=parsed;
                            }//end if()
                            this.objects=new Object[this.count];
                            this.offsets=Arrays.copyOf(numbers, this.count);
                            if(!malformed){
                                // Draining the header stream leaves the underlying stream
                                // positioned at /First, which the skip loop below relies on.
                                while(stream.read()!=-1){}
                                parser.close();
                                int absOffset=first;
                                // Skips from /First to the first object's offset. Offsets are
                                // relative to /First in the file format, so the skip moves as many
                                // bytes past /First as the first offset gives.
                                while(absOffset - first<storedOffsets[0]){
                                    ((PdfStream)o).read();
                                    absOffset=absOffset+1;
                                }//end while()
                                for(int k2=0; k2<this.count; k2=k2+1){
                                    // The last object has no following offset, so it reads to the
                                    // end of the stream. Every other object is bounded by the gap
                                    // to the next offset: offsets 0 and 12 give a 12-byte window.
                                    if(k2==this.count - 1){
                                        stream=new EmbeddedStream((PdfStream)o, null, null, false, 0);
                                    }else{
                                        stream=new EmbeddedStream((PdfStream)o, null, null, true,
                                                        storedOffsets[k2+1] - storedOffsets[k2]);
                                    }//end if()
                                    parser=new PdfParser(xref, new ObjectLexer(xref, stream), false);
                                    this.objects[k2]=parser.nextObject();
                                    // Each sub-stream is drained so that the next window starts
                                    // exactly at the next offset.
                                    while(stream.read()!=-1){}
                                    parser.close();
                                }//end for()
                            }else{
                                parser.close();
                            }//end if()
                            ((PdfStream)o).close();
                        }//end if()
                    }//end if()
                }//end if()
            }//end if()
        }// end if()
    }//end constructor
    
    /**
     * The object number for the stream from which objects are to be read.
     */
    private int objectNumber;
    
    /**
     * The number of objects in the stream dictionary.
     */
    int count;
    
    /**
     * The objects that make up an object stream.
     */
    Object[] objects;
    
    /**
     * The object numbers of the objects in the object stream.
     */
    int[] offsets;
}//end class ObjectStreamIndex
