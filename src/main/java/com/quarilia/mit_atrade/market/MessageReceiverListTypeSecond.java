/*
 * fastjson type token for a list of string-to-string maps, holding a reference to the message
 * receiver given to it.
 */
package com.quarilia.mit_atrade.market;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class MessageReceiverListTypeSecond extends TypeReference<List<Map<String, String>>> {
    final NewFragQuotation.MessageBackReciver receiver;
    MessageReceiverListTypeSecond(NewFragQuotation.MessageBackReciver r) {this.receiver = r;}
}
