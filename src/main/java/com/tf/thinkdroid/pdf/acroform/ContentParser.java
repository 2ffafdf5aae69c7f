/*
 * Splits a content string into operator groups: each parse call collects the numbers and /names
 * before the next operator keyword and returns them as one ContentToken. position persists between
 * calls, so for "/Helv 12 Tf 0 g" the first call yields operands /Helv and 12 with operator Tf,
 * and the second yields 0 with g. A call that reaches the end without an operator returns null.
 */
package com.tf.thinkdroid.pdf.acroform;

final class ContentParser{
	private int position;
  private byte[] data;

  final ContentToken parse(){
  	ContentToken token = new ContentToken();
  	while (position < data.length){
  	  byte value = data[position];
  	  byte next = position + 1 < data.length ? data[position + 1] : -1;

      // A '.' starts a number only when a digit follows, so ".5" parses as a Float while a lone
      // '.' is read as an operator.
      if (Character.isDigit(value) || (value == '.' && Character.isDigit(next))){
        int start = position;
        boolean isReal = false;
        int last = data[position] & 0x000000FF;

        while (Character.isDigit(last) || last == '.'){
          if (last == '.') isReal = true;
          position++;
          if (position == data.length) break;

          last = data[position] & 0x000000FF;
        }

        token.push(isReal
                   ? (Object) new Float(new String(data, start, position - start))
                   : new Integer(new String(data, start, position - start)));
        continue;
      }

      if (Character.isWhitespace(value)){
      	position++;
      	continue;
      }

      if (value == '/'){
      	token.push(readToken());
      	continue;
      }

      token.operator = readToken();
      break;
  	}
  	if (token.operator == null) return null;
  	return token;
  }

  ContentParser(String contents){
    this.data = contents.getBytes();
  }

  private String readToken(){
    int start = position;
    int next = data[position] & 0x000000FF;
    while (!Character.isWhitespace(next)){
      position++;
      if (position == data.length) break;
      next = data[position] & 0x000000FF;
    }

    String token = new String(data, start, position - start);
    return token;
  }
}
