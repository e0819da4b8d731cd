/*
 * fastjson type token for a list of string-to-string maps; the message receiver passed in is kept
 * in a field.
 */
package com.quarilia.mit_atrade.market;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class MessageReceiverListTypeThird extends TypeReference<List<Map<String, String>>> {
    final NewFragQuotation.MessageBackReciver receiver;
    MessageReceiverListTypeThird(NewFragQuotation.MessageBackReciver r) {this.receiver = r;}
}
