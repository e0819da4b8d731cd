/*
 * Fastjson type token for a list of string-to-string maps, linked to a TradeReceiver instance
 * through its holder field.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class TradeReceiverTypeReference extends TypeReference<List<Map<String, String>>> {
            TradeReceiverTypeReference(AtyNewAddOrder.TradeReceiver holder) {
                this.holder = holder;
            }

            final AtyNewAddOrder.TradeReceiver holder;
        }
