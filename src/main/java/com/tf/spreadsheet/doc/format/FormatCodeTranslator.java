package com.tf.spreadsheet.doc.format;

import java.util.Locale;

class FormatCodeTranslator extends FormatReaderBase
{
    // current locale
    protected Locale currentLocale;
    protected String localeCode = "";
    protected DateFormatSymbols currentSymbols = CellFormatTable.localeDateSymbols;
    protected DateFormatSymbols defaultSymbols = CellFormatTable.usDateSymbols;

    // output format code
    protected StringBuffer output;
    protected boolean isPendingBreak;

    final CellFormatTable owner;


    /**
     * Constructs a FormatCodeTranslator
     */
    public FormatCodeTranslator(CellFormatTable owner)
    {
        super(owner, (byte) 0);
        this.owner = owner;
    }


    /**
     * Appends the fill character code.
     * 
     * @param  code  0x2A, 0x29 or 0x28 for the data after.
     */
    protected void appendFillCode(byte code)
    {
        {
            if (code == 0x2A)
            {
                // 0x2A : 1 : data -> store the data
                output.append((char)0xffff);
                output.append('*');

                char ch = reader.readChar();
                output.append(ch);
            }
            else if (code == 0x29)
            {
                // 0x29 : 1 : data -> store the data
                output.append((char)0xffff);
                output.append('_');

                char ch = reader.readChar();
                output.append(ch);
            }                    
            else if (code == 0x28)
            {
                // 0x28 : int value stored as two chars, high half first
                int point = reader.readInt();
                output.append((char)0xffff);
                output.append('c');
                
                output.append((char)((point>>16) & 0xFFFF));
                output.append((char)(point & 0xFFFF));
            }
            else
            {
                throw new FormatException();
            }
        }
    }


    /**
     * Appends the part of format code.
     * @param code  the token code.
     * @exception LocaleException  locale parsing error.
     */
    protected void appendCode(byte code) throws LocaleException
    {
        if (flag)
        {
            skipOperand(code, true);
        }
        else
        {
            // literal
            if (code == 0x27)
            {
                // 0x27 : 2 : char -> store the char
                char ch = reader.readChar();

                // in East Asian locales a backslash is replaced by the currency symbol
                if (LocaleFormats.isEastAsian() && ch == '\\')
                {
                    output.append(CellFormatTable.decimalSymbols.currencySymbol);
                }
                else
                output.append(ch);
            }
            else if (code == 0x2B)
            {
                // 0x2B : n : length + string -> store the string
                int length = reader.readCompressedInt();
                String str = reader.readString(length);

                // in East Asian locales a backslash is replaced by the currency symbol
                if (LocaleFormats.isEastAsian() && length == 1 && str.equals("\\"))
                {
                    output.append(CellFormatTable.decimalSymbols.currencySymbol);
                }
                else
                {
                    output.append(str);
                }
            }
            else if (code == 0x2C)
            {
                // 0x2C : n : num locale ID string -> store string and set locale ID
                parseLocale();
            }
            else if (code == 0x2D)
            {
                // Color & Token
                int count = reader.readCompressedInt();
                if (count == 0)
                {
                    // length + string
                    int length = reader.readCompressedInt();
                    String str = reader.readString(length);
                    output.append(str);
                }
                else
                {
                    // count chars, then a skipped block
                    for (int i = 0; i < count; i++)
                    {
                        output.append(reader.readChar());
                    }
                    int length = reader.readCompressedInt();
                    reader.skip(length * 2);
                }
            }
            else if(code == 0x2E)
            {
                // Token: read and discarded
                int length = reader.readCompressedInt();
                reader.readString(length);
            }
            else if (code == 0x2F)
            {
                // 0x2F : 1 : 1 byte -> skip it
                skipByte();
            }
            else
            {
                // fill codes; any other code is rejected
                appendFillCode(code);
            }
        }
    }

    /**
     * Skip the operand.
     */
    protected final void skipOperand(byte code, boolean isMinus)
    {
        if (code == 0x27)
        {
            // 2 : char
            char ch = reader.readChar();
            {
                if (isMinus)
                {
                    // only a minus literal is kept
                    if (ch == '-')
                    {
                        output.append(ch);
                    }
                }
            }
        }
        else if (code == 0x2B)
        {
            // 2 byte length + string
            reader.readString(reader.readCompressedInt());
        }
        else if (code == 0x2C)
        {
            // 2 byte length + string
            reader.readString(reader.readCompressedInt());
        }
        else if (code == 0x2D)
        {
            // Color & Token
            int count = reader.readCompressedInt();
            if (count == 0)
            {
                reader.readString(reader.readCompressedInt());
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    reader.readChar();
                }
                reader.skip(reader.readCompressedInt() * 2);
            }
        }
        else if (code == 0x2E)
        {
            // 2 byte length + string
            reader.readString(reader.readCompressedInt());
        }
        else if (code == 0x2F)
        {
            // 1 byte
            reader.skip(1);
        }
        else if (code == 0x2A)
        {
            // 1 character
            reader.readChar();
        }
        else if (code == 0x29)
        {
            // 1 character
            reader.readChar();
        }
        else if (code == 0x28)
        {
            reader.readInt();
        }
        else
        {
            throw new FormatException();
        }
    }


    /**
     * Parses the locale ID and updates the date symbols when the
     * locale changes.
     * @throws LocaleException  locale parsing error.
     */
    protected void parseLocale() throws LocaleException
    {
        owner.localeUsed = true;
        
        int length = reader.readCompressedInt();
        localeCode = reader.readString(length);
        Locale locale = LocaleFormats.getLocale(localeCode);

        if (!locale.equals(currentLocale))
        {
            currentSymbols = new DateFormatSymbols(locale);
            currentLocale = locale;
        }
    }


    /**
     * Skip the 1 byte token which has no function.
     */
    protected void skipByte()
    {
        reader.skip(1);
    }

}
