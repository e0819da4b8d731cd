/*
 * Builds the request packets for this exchange and turns reply bytes into maps. Every packet built
 * here starts with a 32-byte header: two body-length bytes, a two-byte packet id, then bytes at
 * the positions FtpHeader names State through TraderNo. buildFirstRequest, buildKeyRequest and
 * buildOptionRequest use ids 0x02 0x01, 0xC6 0x01 and 0xF0 0x51, which readResponse recognises as
 * "0201", "C601" and "F051". On the reply side, the caller reads the header bytes and readResponse
 * then parses them with decodeHeader. It reads exactly the announced body from the stream,
 * XOR-decodes a 0201 body, and splits other known bodies with parseBody, appending one map to the
 * caller's list.
 */
package com.quarilia.mit_atrade.ftp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.packet.NumberBytes;
import com.quarilia.mit_atrade.commons.socket.packet.PacketBuilder;
import com.quarilia.mit_atrade.commons.util.Ann;
import com.quarilia.mit_atrade.commons.util.Md5Digest;

import java.io.EOFException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ftp封包类
 */
public class FtpPacketUtils {

    public static Logger logger = LoggerFactory.getLogger(FtpPacketUtils.class);

    /**
     * 获取解析后的响应头
     *
     * @param cls  目标头的类型
     * @param data 响应头数据
     * @throws Exception
     */
    public static FtpHeader decodeHeader(byte[] data, Class cls) throws Exception {
        Object ftpHeader = cls.newInstance();
        Ann column = (Ann) cls.getAnnotation(Ann.class);
        List<String> hexSegs = new ArrayList<String>();
        Field[] fields = cls.getDeclaredFields();
        Arrays.sort(fields, new FieldOrderComparator());
        int fistDataStartPos = 0;// 首个字段起始位置
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < fields.length; j++) {
            // Synthetic fields and any field whose name contains serialVersionUID are skipped.
            // Every other String field must carry Ann, because its width comes from the
            // annotation.
            if (!fields[j].isSynthetic() && !fields[j].getName().contains("serialVersionUID")) {
                Class fieldClass = fields[j].getType();
                Method method = cls.getMethod(sb.append("set").append(fields[j].getName()).toString(), fieldClass);
                Object val = null;
                if ("String".equals(fieldClass.getSimpleName())) {
                    // This decodes with the platform default charset, unlike the GBK used by
                    // FtpHeader's byte constructor. data must reach the end of the last field, or
                    // an index exception is thrown.
                    val = new String(data, fistDataStartPos, fields[j].getAnnotation(Ann.class).length()).trim();
                    fistDataStartPos += fields[j].getAnnotation(Ann.class).length();
                } else if ("byte".equals(fieldClass.getSimpleName())) {
                    val = data[fistDataStartPos];
                    fistDataStartPos++;
                }
                // For a field type other than String or byte, val stays null and the position does
                // not advance.
                method.invoke(ftpHeader, val);
                // Clears the builder so the next setter name starts again from "set".
                sb.delete(0, sb.length());
            }
        }
        return (FtpHeader) ftpHeader;
    }

    /*
     * 解析响应信息
     */
    public static List<Map<String, String>> readResponse(List<Map<String, String>> accountList, InputStream in, byte[] ftpHeaderBytes, byte[] keyBytes) throws Exception {
        Object[] ftpBodyArr = null;
        // Only a six-byte all-zero array has this twelve-zero hex form. Such a header counts as no
        // reply and adds nothing, and any other array is parsed as a header.
        String headerStr = toHexString(ftpHeaderBytes).equals("000000000000") ? null : new String(ftpHeaderBytes, "GBK");
        if (headerStr == null) {
            ftpBodyArr = new Object[]{null};
        } else {
            FtpHeader header = decodeHeader(ftpHeaderBytes, FtpHeader.class);
            String response_state_code = header.getState();
            logger.error("response_state_code:" + response_state_code + " next_flag:" + header.getNext());
            // The body length is the two header bytes read as an unsigned big-endian value.
            // Masking with 0xFF stops sign extension: 0x01 and 0xF4 give 256 + 244 = 500, not a
            // negative number.
            int dataLen = (int) ((header.getHDataLen() & 0xFF) << 8 | (header.getLDataLen() & 0xFF));
            logger.error("包体数据长度：" + dataLen);
            byte[] ftpBodyBytes = new byte[dataLen];
            // 读满包体，流可能分多次返回数据
            int readLen = 0;
            // A single read may return fewer bytes than asked, so this loops until the body is
            // full, leaving the stream just past this body. If the stream ends first, EOFException
            // reports bytes read against bytes expected.
            while (readLen < ftpBodyBytes.length) {
                int n = in.read(ftpBodyBytes, readLen, ftpBodyBytes.length - readLen);
                if (n < 0) {
                    throw new EOFException("包体数据不完整：" + readLen + "/" + ftpBodyBytes.length);
                }
                readLen += n;
            }
            // The main and sub type bytes form the id that picks a branch below. An id with no
            // branch leaves bodyStr null, so nothing is added to accountList.
            byte[] pidBytes = new byte[]{header.getMainType(), header.getSubType()};
            logger.error("本次响应协议号为：" + toHexString(pidBytes));
            String bodyStr = null;
            if ("0201".equals(toHexString(pidBytes))) {
                //加密密码字段名称
                byte[] pwdBusinessBytes = "87654321".getBytes("GBK");
                // 包体解密
                xorEncrypt(ftpBodyBytes, pwdBusinessBytes);
                // Any State other than "00000" is treated as failure, and the decoded body text
                // becomes MSG. On success MSG is empty.
                if (!"00000".equals(header.getState())) { // 登录失败
                    Map<String, String> failMap = new HashMap<String, String>();
                    failMap.put("ADAPTER", toHexString(pidBytes));
                    failMap.put("STATE", header.getState());
                    logger.error("登录响应包体：" + toHexString(ftpBodyBytes));
                    failMap.put("MSG", new String(ftpBodyBytes, "GBK"));
                    bodyStr = JSON.toJSONString(failMap);
                } else { // 登录成功
                    Map<String, String> successMap = new HashMap<String, String>();
                    successMap.put("ADAPTER", toHexString(pidBytes));
                    successMap.put("STATE", header.getState());
                    logger.error("登录响应包体：" + toHexString(ftpBodyBytes));
                    logger.error("登录响应包体：" + new String(ftpBodyBytes, "GBK"));
                    successMap.put("MSG", "");
                    bodyStr = JSON.toJSONString(successMap);
                }
                logger.error("---0102bodyStr---" + bodyStr);
            } else if ("6801".equals(toHexString(pidBytes))) {
                Map<String, String> successMap = new HashMap<String, String>();
                successMap.put("ADAPTER", toHexString(pidBytes));
                successMap.put("STATE", header.getState());
                // DATAS holds the parseBody records as a JSON array string, so the outer map stays
                // String to String.
                successMap.put("DATAS", JSONArray.toJSONString(parseBody(ftpBodyBytes)));
                successMap.put("MSG", "");
                bodyStr = JSON.toJSONString(successMap);
            } else if ("6802".equals(toHexString(pidBytes))) {
                Map<String, String> successMap = new HashMap<String, String>();
                successMap.put("ADAPTER", toHexString(pidBytes));
                successMap.put("STATE", header.getState());
                successMap.put("DATAS", JSONArray.toJSONString(parseBody(ftpBodyBytes)));
                successMap.put("MSG", "");
                bodyStr = JSON.toJSONString(successMap);
            } else if ("6803".equals(toHexString(pidBytes))) {
                Map<String, String> successMap = new HashMap<String, String>();
                successMap.put("ADAPTER", toHexString(pidBytes));
                successMap.put("STATE", header.getState());
                successMap.put("DATAS", JSONArray.toJSONString(parseBody(ftpBodyBytes)));
                successMap.put("MSG", "");
                bodyStr = JSON.toJSONString(successMap);
            } else if ("6804".equals(toHexString(pidBytes))) {
                Map<String, String> successMap = new HashMap<String, String>();
                successMap.put("ADAPTER", toHexString(pidBytes));
                successMap.put("STATE", header.getState());
                logger.error("6804响应包体：" + toHexString(ftpBodyBytes));
                logger.error("6804响应包体：" + new String(ftpBodyBytes, "GBK"));
                // parseBody only reads the array, so this logging call and the one for DATAS
                // return equal lists.
                logger.error("6804响应包体：" + parseBody(ftpBodyBytes).toString());
                successMap.put("DATAS", JSONArray.toJSONString(parseBody(ftpBodyBytes)));
                successMap.put("MSG", "");
                bodyStr = JSON.toJSONString(successMap);
                logger.error("---6804bodyStr---" + bodyStr);
            } else if ("C601".equals(toHexString(pidBytes))) {
                Map<String, String> successMap = new HashMap<String, String>();
                successMap.put("ADAPTER", toHexString(pidBytes));
                successMap.put("STATE", header.getState());
                successMap.put("DATAS", JSONArray.toJSONString(parseBody(ftpBodyBytes)));
                successMap.put("MSG", "");
                bodyStr = JSON.toJSONString(successMap);
            } else if ("F051".equals(toHexString(pidBytes))) {
                Map<String, String> successMap = new HashMap<String, String>();
                successMap.put("ADAPTER", toHexString(pidBytes));
                successMap.put("STATE", header.getState());
                logger.error("F051响应包体：" + toHexString(ftpBodyBytes));
                logger.error("F051响应包体：" + new String(ftpBodyBytes, "GBK"));
                logger.error("F051响应包体：" + parseBody(ftpBodyBytes).toString());
                successMap.put("DATAS", JSONArray.toJSONString(parseBody(ftpBodyBytes)));
                successMap.put("MSG", "");
                bodyStr = JSON.toJSONString(successMap);
            }
            ftpBodyArr = new Object[]{bodyStr, keyBytes};
        }
        if (ftpBodyArr[0] != null) {
            // The JSON text is parsed back through StringMapTypeReference into a Map<String,
            // String> before it is appended.
            Map resultMap = JSON.<Map<String, String>>parseObject(ftpBodyArr[0].toString(), new StringMapTypeReference());
            accountList.add(resultMap);
        }
        return accountList;
    }

    // 解析包体
    private static List<Map<String, String>> parseBody(byte[] packageBody) {
        List<Map<String, String>> bodyList = new ArrayList<Map<String, String>>();
        Map<String, String> contentMap = new HashMap<>();
        try {
            int fieldStartPos = 0;
            // The field closed by byte 6 is stored before its record is added, so a record's last
            // field needs no 1 or 2 of its own.
            for (int i = 0; i < packageBody.length; i++) {
                if (packageBody[i] == (byte) 6) {
                    byte[] firstFieldByt = new byte[i - fieldStartPos];
                    System.arraycopy(packageBody, fieldStartPos, firstFieldByt, 0, i - fieldStartPos);
                    String firstFieldValue = new String(firstFieldByt, "GBK");
                    if (firstFieldValue.contains("=")) {
                        if (firstFieldValue.split("=", 2).length == 2) {
                            contentMap.put(firstFieldValue.split("=", 2)[0], firstFieldValue.split("=", 2)[1]);
                        }
                    }
                    bodyList.add(contentMap);
                    // A fresh map starts each record, since the map just added stays referenced by
                    // the list.
                    contentMap = new HashMap<>();
                    fieldStartPos = i + 1;
                } else if (packageBody[i] == (byte) 1 || packageBody[i] == (byte) 2) {
                    byte[] firstFieldByt = new byte[i - fieldStartPos];
                    System.arraycopy(packageBody, fieldStartPos, firstFieldByt, 0, i - fieldStartPos);
                    String firstFieldValue = new String(firstFieldByt, "GBK");
                    if (firstFieldValue.contains("=")) {
                        if (firstFieldValue.split("=", 2).length == 2) {
                            contentMap.put(firstFieldValue.split("=", 2)[0], firstFieldValue.split("=", 2)[1]);
                        }
                    }
                    fieldStartPos = i + 1;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Only the GBK lookup can throw here; in that case the records gathered so far are
            // returned.
            e.printStackTrace();
        }
        return bodyList;
    }

    /**
     * 封登录包
     */
    public static byte[] buildFirstRequest() {
        PacketBuilder pb = new PacketBuilder();
        byte[] pwdBusinessBytes = null;
        try {
            // 包体数据
            byte[] packageBody = buildFileListRequest();
            // 包头（包头数据）
            PacketBuilder.writeBytes(pb, buildLoginPacket(packageBody));
            AppLog.log("FtpObjectUtils", "FTP首次请求数据包头：" + toHexString(buildLoginPacket(packageBody)));
            // This logs the body while it is still plain, because xorEncrypt below overwrites
            // packageBody.
            AppLog.log("FtpObjectUtils", "FTP首次请求数据体：" + toHexString(packageBody));
            //加密密码字段名称
            pwdBusinessBytes = "87654321".getBytes("GBK");
            // 包体（包体数据）
            PacketBuilder.writeBytes(pb, xorEncrypt(packageBody, pwdBusinessBytes));
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable, the exception is printed and whatever pb holds so far is
            // returned.
            e.printStackTrace();
        }
        return pb.toByteArray();
    }

    /**
     * 封装文件列表校验码请求包
     *
     * @param serviceFileListKey 服务器文件列表校验码
     * @return byte[] 打包后的字节数组
     */
    public static byte[] buildKeyRequest(String serviceFileListKey) {
        PacketBuilder packageBuilder = new PacketBuilder();
        /**
         * 获取包体长度
         * 2位
         */
        byte[] body = buildKeyField(serviceFileListKey);    //转化为二进制数组
        int dataLen = (short) body.length;
        // 包头（包头数据）
        PacketBuilder packageHeadBuilder = new PacketBuilder();
        // The first two header bytes carry the body length. readResponse reads these positions as
        // HDataLen then LDataLen.
        packageHeadBuilder.appendBytes(NumberBytes.shortToBytes((short) dataLen));        //包头
        packageHeadBuilder.appendByte((byte) 0xC6);
        packageHeadBuilder.appendByte((byte) 0x01);
        //交易属性
        packageHeadBuilder.appendBytes("00000".getBytes());
        // These three bytes and the 20 zeros after them fill the positions FtpHeader reads as
        // Next, SignState and Compress. The zeros then cover PacketIdx, PacketCount and TraderNo
        // (2 + 2 + 16), bringing the header to 32 bytes.
        packageHeadBuilder.appendByte((byte) 0x4E);
        packageHeadBuilder.appendByte((byte) 0x01);
        packageHeadBuilder.appendByte((byte) 0x30);
        byte[] bt = new byte[]{(byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0};
        packageHeadBuilder.appendBytes(bt);
        PacketBuilder.writeBytes(packageBuilder, packageHeadBuilder.toByteArray());    //添加包头
        PacketBuilder.writeBytes(packageBuilder, body);                  //添加包体
        return packageBuilder.toByteArray();
    }

    /**
     * 封装Option订阅请求包
     *
     * @return 返回打包字节数组
     */
    public static byte[] buildOptionRequest() {
        PacketBuilder packageBuilder = new PacketBuilder();
        /**
         * 获取包体长度
         * 2位
         */
        byte[] body = buildOptBody();   //转化为二进制数组
        int dataLen = (short) body.length;
        // 包头（包头数据）
        PacketBuilder packageHeadBuilder = new PacketBuilder();
        packageHeadBuilder.appendBytes(NumberBytes.shortToBytes((short) dataLen));        //包头
        packageHeadBuilder.appendByte((byte) 0xF0);
        packageHeadBuilder.appendByte((byte) 0x51);
        //交易属性
        packageHeadBuilder.appendBytes("00000".getBytes());
        packageHeadBuilder.appendByte((byte) 0x4E);
        packageHeadBuilder.appendByte((byte) 0x01);
        packageHeadBuilder.appendByte((byte) 0x30);
        byte[] bt = new byte[]{(byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0};
        packageHeadBuilder.appendBytes(bt);
        PacketBuilder.writeBytes(packageBuilder, packageHeadBuilder.toByteArray());    //添加包头
        PacketBuilder.writeBytes(packageBuilder, body);                  //添加包体
        return packageBuilder.toByteArray();
    }

    /**
     * 服务器文件列表校验码字段
     *
     * @return 服务器校验码字段值
     */
    private static byte[] buildKeyField(String serviceFileListKey) {
        PacketBuilder packageBodyBuilder = new PacketBuilder();
        String verKey = "KEY=" + serviceFileListKey;
        logger.error("---verKey---" + verKey);
        try {
            PacketBuilder.writeString(packageBodyBuilder, verKey);
        } catch (UnsupportedEncodingException e) {
        }
        return packageBodyBuilder.toByteArray();
    }

    /**
     * 封登录包头
     *
     * @param packageBodyBytes 包体数据
     */
    private static byte[] buildLoginPacket(byte[] packageBodyBytes) {
        PacketBuilder packageBuilder = new PacketBuilder();

        // 包体数据长度
        short dataLen = (short) packageBodyBytes.length;

        byte[] security = new byte[]{(byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        packageBuilder.appendBytes(NumberBytes.shortToBytes(dataLen));        //包头
        packageBuilder.appendByte((byte) 0x02);
        packageBuilder.appendByte((byte) 0x01);
        //交易属性
        packageBuilder.appendBytes("00000".getBytes());
        packageBuilder.appendByte((byte) 0x4E);
        packageBuilder.appendByte((byte) 0x01);
        packageBuilder.appendByte((byte) 0x30);
        packageBuilder.appendBytes(new byte[]{(byte) 0x0, (byte) 0x0});
        packageBuilder.appendBytes(new byte[]{(byte) 0x0, (byte) 0x0});

        String tDataId = "5556000001";
        try {
            byte[] temp = tDataId.getBytes("GBK");
            byte[] firmId = new byte[16];
            AppLog.log("FtpObjectUtils", "temp.length:::" + temp.length + ";firmId.length:::" + firmId.length);
            if (temp.length < firmId.length) {
                for (int i = 0; i < firmId.length; i++) { // 不足补0
                    if (i < temp.length) {
                        firmId[i] = temp[i];
                    } else {
                        firmId[i] = (byte) 0x0;
                    }
                }
            }
            packageBuilder.appendBytes(security);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return packageBuilder.toByteArray();
    }

    /**
     * Renders each byte as two uppercase hex digits, padding single digits with 0, e.g. {0x02,
     * 0x0A} gives "020A" and an empty array gives "". readResponse compares these strings with its
     * packet ids.
     */
    private static String toHexString(byte[] data) {
        String hexstr = "";
        for (int i = 0; i < data.length; i++) {
            String strhex = Integer.toHexString(data[i] & 0xFF);
            if (strhex.length() == 1) {
                hexstr += "0" + strhex;
            } else {
                hexstr += strhex;
            }
        }
        return hexstr.toUpperCase();
    }

    /**
     * 数据加密（异或，原地修改并返回）
     */
    private static byte[] xorEncrypt(byte[] ftpBodyBytes, byte[] pwdBusinessBytes) {
        // Null input is returned unchanged. An empty key with a non-empty body throws
        // ArithmeticException from the modulo.
        if (ftpBodyBytes == null || pwdBusinessBytes == null) {
            return ftpBodyBytes;
        }

        int len = pwdBusinessBytes.length;

        for (int i = 0; i < ftpBodyBytes.length; i++) {
            int b = pwdBusinessBytes[(i + 1) % len] + i % 7;
            ftpBodyBytes[i] ^= b;
        }

        return ftpBodyBytes;
    }

    /**
     * 空包体的包头
     *
     * @return
     */
    public static byte[] buildEmptyPacket() throws UnsupportedEncodingException {
        int dataLen = 0;
        // 包头（包头数据）
        PacketBuilder packageHeadBuilder = new PacketBuilder();
        packageHeadBuilder.appendBytes(NumberBytes.shortToBytes((short) dataLen));        //包头
        packageHeadBuilder.appendByte((byte) 0x0);
        packageHeadBuilder.appendByte((byte) 0x0);
        //交易属性
        packageHeadBuilder.appendBytes("00000".getBytes());
        packageHeadBuilder.appendByte((byte) 0x4E);
        packageHeadBuilder.appendByte((byte) 0x01);
        packageHeadBuilder.appendByte((byte) 0x30);
        byte[] bt = new byte[]{(byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
                (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0};
        packageHeadBuilder.appendBytes(bt);
        return packageHeadBuilder.toByteArray();
    }

    /**
     * 文件列表请求包
     *
     * @return
     */
    private static byte[] buildFileListRequest() {
        PacketBuilder pb = new PacketBuilder();
        byte[] version = new byte[]{(byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        byte[] security = new byte[]{(byte) 0, (byte) 0};
        String tDataId = "5556000001";
        String fileList = "FileList.ini=";
        String itTime = new Md5Digest("").getHexDigest();
        fileList += itTime;
        try {
            byte[] firmId = new byte[20];
            byte[] tidByte = tDataId.getBytes("GBK");
            // The id is copied and space-padded only when its GBK form is shorter than the 20-byte
            // field, as it is here.
            if (tidByte.length < firmId.length) {
                for (int i = 0; i < firmId.length; i++) {
                    if (i < tidByte.length) {
                        firmId[i] = tidByte[i];
                    } else {
                        firmId[i] = (byte) 0x20;// 0x20ASCII表就是空格
                    }
                }
            }
            int l = fileList.getBytes("GBK").length;
            // The length is written high byte first, e.g. a 300-byte text gives 1 and 44 (0x01,
            // 0x2C).
            security[0] = (byte) (l / 256);
            security[1] = (byte) (l % 256);
            PacketBuilder.writeBytes(pb, firmId);
            AppLog.log("FtpObjectUtils", "ATradeApp.randNum---" + ATradeApp.randNum);
            PacketBuilder.writeBytes(pb, version);
            PacketBuilder.writeBytes(pb, security);
            PacketBuilder.writeBytes(pb, fileList.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
        }
        return pb.toByteArray();
    }

    /**
     * Option 请求包体
     *
     * @return
     */
    private static byte[] buildOptBody() {
        PacketBuilder pb = new PacketBuilder();
        try {
            PacketBuilder.writeString(pb, "Opt=Only");
            pb.appendByte((byte) 0x01);
            PacketBuilder.writeString(pb, "TAG=");
            pb.appendByte((byte) 0x01);
            StringBuilder sb = new StringBuilder();
            // 订阅号
            sb.append("6801").append(";");
            sb.append("6802").append(";");
            sb.append("6803").append(";");
            sb.append("6804").append(";");
            sb.append("6805");
            PacketBuilder.writeString(pb, "PIDSUB=" + sb.toString());
        } catch (UnsupportedEncodingException e) {
        }
        return pb.toByteArray();
    }
}
