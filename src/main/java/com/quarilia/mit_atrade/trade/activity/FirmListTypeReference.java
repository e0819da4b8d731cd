/*
 * Fastjson type token that lets SubmitOrderRunnable parse the stored firm list as a list of
 * string-to-string maps.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class FirmListTypeReference extends TypeReference<List<Map<String, String>>> {
            FirmListTypeReference(SubmitOrderRunnable parent) {
                this.parent = parent;
            }

            final SubmitOrderRunnable parent;
        }
