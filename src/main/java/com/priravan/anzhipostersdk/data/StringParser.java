/*
 * Parser that returns the reply text unchanged, for callers that want the raw string instead of
 * parsed objects.
 */
package com.priravan.anzhipostersdk.data;

import com.priravan.anzhipostersdk.callback.JsonParser;

/**
* 把json格式当作字符串
*/
public final class StringParser implements JsonParser {
   @Override
   public Object parse(final String content) {
       return content;
   }
}
