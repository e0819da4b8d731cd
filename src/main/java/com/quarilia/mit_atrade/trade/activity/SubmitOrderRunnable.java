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

/**
 * Builds the order request from the activity's orderParams and sends it as JSON through the back
 * service.
 */
final class SubmitOrderRunnable implements Runnable {
        SubmitOrderRunnable(AtyNewAddOrder.ServerCheckTask holder) {
            this.holder = holder;
        }

        final AtyNewAddOrder.ServerCheckTask holder;

        @Override
        public void run() {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("ADAPTER", "2401");
            param.put("TRADERID", ATradeApp.settings.getUserInfo(ATradeApp.pattern).getTraderId());
            param.put("TRADPWD", ATradeApp.settings.getUserInfo(ATradeApp.pattern).getTradePwd());

            //本地图片附件
            if (holder.order.orderParams.containsKey("LOCAL_IMAGES")) {
                List<Map<String, String>> imageItems = JSON.parseObject(holder.order.orderParams.get("LOCAL_IMAGES").toString(),
                        new LocalImagesTypeReference(this));

                StringBuilder imageFileName = new StringBuilder("");
                for (int i = 0; i < imageItems.size(); i++) {
                    imageFileName.append(imageItems.get(i).get("FILE_NAME") + ",");
                }

                // This is written into orderParams itself, so it is still there after this
                // request.
                holder.order.orderParams.put("IMAGES", imageFileName.substring(0, imageFileName.length() - 1));
            }

            //处理吃单地点
            if (holder.order.orderParams.containsKey("FIRM_LIST")) {
                List<Map<String, String>> canPickFirms = JSON.parseObject(holder.order.orderParams.get("FIRM_LIST").toString(),
                        new FirmListTypeReference(this));

                StringBuilder canPickFirmStr = new StringBuilder("");
                for (int i = 0; i < canPickFirms.size(); i++) {
                    canPickFirmStr.append(canPickFirms.get(i).get("ID") + ",");
                }

                holder.order.orderParams.put("CANPICKFIRMS", canPickFirmStr.substring(0, canPickFirmStr.length() - 1));
            }

            //订单类型
            if ("0".equals(holder.order.tradeType)) {
                holder.order.orderParams.put("ORDERTYPE", "A");
            } else {
                holder.order.orderParams.put("ORDERTYPE", "B");
            }

            holder.order.orderParams.put("IPADDRESS", "192.168.15.170");

            //其余参数
            param.putAll(holder.order.orderParams);

            //予以自定义属性
            if (holder.order.orderParams.containsKey("AREA")) {
                param.put("AREAID", holder.order.orderParams.get("AREA"));
                param.put("AREA", holder.order.orderParams.get("AREANAME"));
                param.remove("AREANAME");
            }
            if (holder.order.orderParams.containsKey("BASEPOINT")) {
                param.put("BASEID", holder.order.orderParams.get("BASEPOINT"));
                param.put("BASEPOINT", holder.order.orderParams.get("BASEPOINTNAME"));
                param.remove("BASEPOINTNAME");
            }
            if (holder.order.orderParams.containsKey("PROV")) {
                param.put("PROVID", holder.order.orderParams.get("PROV"));
                param.put("PROV", holder.order.orderParams.get("PROVNAME"));
                param.remove("PROVNAME");
            }
            if (holder.order.orderParams.containsKey("DOWNTIME")) {
                // Decimal inputs are scaled before sending: DOWNTIME by 60, PRICE by 100, the
                // volume fields by 10000. For example, PRICE "12.5" gives 1250.
                param.put("DOWNTIME", DecimalMath.multiply2(NumberFormatUtils.parseDoubleOrZero(holder.order.orderParams.get("DOWNTIME").toString().trim()), 60.0));
            }
            if (holder.order.orderParams.containsKey("PRICE")) {
                param.put("PRICE", DecimalMath.multiply2(NumberFormatUtils.parseDoubleOrZero(holder.order.orderParams.get("PRICE").toString().trim()), 100.00));
            }
            if (holder.order.orderParams.containsKey("ORDVOLUME")) {
                param.put("ORDVOLUME", DecimalMath.multiply2(NumberFormatUtils.parseDoubleOrZero(holder.order.orderParams.get("ORDVOLUME").toString().trim()), 10000.00));
            }
            if (holder.order.orderParams.containsKey("MINVOLUME")) {
                param.put("MINVOLUME", DecimalMath.multiply2(NumberFormatUtils.parseDoubleOrZero(holder.order.orderParams.get("MINVOLUME").toString().trim()), 10000.00));
            }
            if (holder.order.orderParams.containsKey("ONCENUM")) {
                param.put("ONCENUM", DecimalMath.multiply2(NumberFormatUtils.parseDoubleOrZero(holder.order.orderParams.get("ONCENUM").toString().trim()), 10000.00));
            }
            if (holder.order.orderParams.containsKey("VOLUMEADDUNIT")) {
                param.put("VOLUMEADDUNIT", DecimalMath.multiply2(NumberFormatUtils.parseDoubleOrZero(holder.order.orderParams.get("VOLUMEADDUNIT").toString().trim()), 10000.00));
            }
            // This checks param, so a VALIDDATE copied from orderParams is kept. Otherwise today's
            // date in yyyyMMdd is used.
            if (!param.containsKey("VALIDDATE")) {
                param.put("VALIDDATE", TimeUtil.formatNow(new SimpleDateFormat("yyyyMMdd", Locale.CHINA)));
            }

            try {
                holder.order.backService.sendRequest(JSON.toJSONString(param));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
