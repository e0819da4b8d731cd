/*
 * Builds and sends the new-order request. It starts a parameter map with a fixed ADAPTER value and
 * the current account's trader ID and trade password, then turns JSON lists kept in the activity's
 * formValues into comma-joined strings. It sets the order type from tradeType, copies every form
 * value in, and then rewrites chosen keys into the ID/name split and numeric scale the request
 * uses. The map is serialized with fastjson and passed to the activity's backService. IMAGES,
 * CANPICKFIRMS, ORDERTYPE and IPADDRESS are written into formValues itself, so they remain in the
 * form after the call.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SubmitOrderRunnable implements Runnable {
        SubmitOrderRunnable(AtyNewAddOrder.ServerCheckTask holder) {
            this.holder = holder;
        }

        final AtyNewAddOrder.ServerCheckTask holder;

        @Override
        public void run() {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("ADAPTER", "2401");
            // Both credentials come from the account selected by ATradeApp.pattern.
            param.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
            param.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());

            //本地图片附件
            if (holder.order.formValues.containsKey("LOCAL_IMAGES")) {
                // LOCAL_IMAGES holds a JSON array of maps, and only each FILE_NAME is kept: images
                // a.jpg and b.jpg give IMAGES 'a.jpg,b.jpg'. An entry without FILE_NAME adds
                // 'null,'.
                List<Map<String, String>> imageItems = JSON.parseObject(holder.order.formValues.get("LOCAL_IMAGES").toString(),
                        new LocalImagesTypeReference(this));

                StringBuilder imageFileName = new StringBuilder("");
                for (int i = 0; i < imageItems.size(); i++) {
                    imageFileName.append(imageItems.get(i).get("FILE_NAME") + ",");
                }

                // Cutting the last character drops the trailing comma. With an empty array the
                // builder is empty and substring(0, -1) throws, so the list needs at least one
                // entry.
                holder.order.formValues.put("IMAGES", imageFileName.substring(0, imageFileName.length() - 1));
            }

            //处理吃单地点
            if (holder.order.formValues.containsKey("FIRM_LIST")) {
                // FIRM_LIST is handled the same way using each firm's ID: IDs 12 and 15 give
                // CANPICKFIRMS '12,15'. The same rule of at least one entry applies.
                List<Map<String, String>> canPickFirms = JSON.parseObject(holder.order.formValues.get("FIRM_LIST").toString(),
                        new FirmListTypeReference(this));

                StringBuilder canPickFirmStr = new StringBuilder("");
                for (int i = 0; i < canPickFirms.size(); i++) {
                    canPickFirmStr.append(canPickFirms.get(i).get("ID") + ",");
                }

                holder.order.formValues.put("CANPICKFIRMS", canPickFirmStr.substring(0, canPickFirmStr.length() - 1));
            }

            //订单类型
            if ("0".equals(holder.order.tradeType)) {
                // A trade type of '0' gives ORDERTYPE A; any other value, null included, gives B.
                holder.order.formValues.put("ORDERTYPE", "A");
            } else {
                holder.order.formValues.put("ORDERTYPE", "B");
            }

            // Written before the copy into param, so this literal is sent on every submission.
            holder.order.formValues.put("IPADDRESS", "192.168.15.170");

            //其余参数
            param.putAll(holder.order.formValues);

            //予以自定义属性
            if (holder.order.formValues.containsKey("AREA")) {
                // After the copy, AREA, BASEPOINT and PROV hold IDs, as PropertyItemClickListener
                // stored them. Each block moves the ID to its own ID key (AREAID, BASEID, PROVID),
                // puts the stored name under the original key and removes the ...NAME key.
                param.put("AREAID", holder.order.formValues.get("AREA"));
                param.put("AREA", holder.order.formValues.get("AREANAME"));
                param.remove("AREANAME");
            }
            if (holder.order.formValues.containsKey("BASEPOINT")) {
                param.put("BASEID", holder.order.formValues.get("BASEPOINT"));
                param.put("BASEPOINT", holder.order.formValues.get("BASEPOINTNAME"));
                param.remove("BASEPOINTNAME");
            }
            if (holder.order.formValues.containsKey("PROV")) {
                param.put("PROVID", holder.order.formValues.get("PROV"));
                param.put("PROV", holder.order.formValues.get("PROVNAME"));
                param.remove("PROVNAME");
            }
            if (holder.order.formValues.containsKey("DOWNTIME")) {
                // DOWNTIME is multiplied by 60 with DecimalMath after trimming, so an entry of 2.5
                // is sent as 150.
                param.put("DOWNTIME", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(holder.order.formValues.get("DOWNTIME").toString().trim()), 60.0));
            }
            if (holder.order.formValues.containsKey("PRICE")) {
                // PRICE is scaled by 100, so 12.34 is sent as 1234.
                param.put("PRICE", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(holder.order.formValues.get("PRICE").toString().trim()), 100.00));
            }
            if (holder.order.formValues.containsKey("ORDVOLUME")) {
                // ORDVOLUME, MINVOLUME, ONCENUM and VOLUMEADDUNIT are each multiplied by 10000, so
                // 0.5 becomes 5000.
                param.put("ORDVOLUME", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(holder.order.formValues.get("ORDVOLUME").toString().trim()), 10000.00));
            }
            if (holder.order.formValues.containsKey("MINVOLUME")) {
                param.put("MINVOLUME", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(holder.order.formValues.get("MINVOLUME").toString().trim()), 10000.00));
            }
            if (holder.order.formValues.containsKey("ONCENUM")) {
                param.put("ONCENUM", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(holder.order.formValues.get("ONCENUM").toString().trim()), 10000.00));
            }
            if (holder.order.formValues.containsKey("VOLUMEADDUNIT")) {
                param.put("VOLUMEADDUNIT", DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(holder.order.formValues.get("VOLUMEADDUNIT").toString().trim()), 10000.00));
            }
            // Checked on param after the copy, so a VALIDDATE from the form is kept. Otherwise
            // today's date is formatted with a yyyyMMdd pattern in the China locale.
            if (!param.containsKey("VALIDDATE")) {
                param.put("VALIDDATE", TimeUtil.formatNow(new SimpleDateFormat("yyyyMMdd", Locale.CHINA)));
            }

            try {
                // The whole request goes out as one JSON string. A RemoteException is only printed
                // and nothing is resent.
                holder.order.backService.sendRequest(JSON.toJSONString(param));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
