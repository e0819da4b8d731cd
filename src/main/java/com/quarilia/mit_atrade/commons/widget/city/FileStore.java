/*
 * Static helpers that read and write whole text files as UTF-8 and turn every I/O failure into a
 * log entry instead of an exception. readFile collects the file in 4096-byte chunks and decodes it
 * once, and writeFile replaces the file's contents. Both close their stream through close.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 本地文本文件的读写（UTF-8），用于缓存城市、模板等列表。
 */
public final class FileStore {

    private static final String TAG = AppLog.makeTag(FileStore.class);

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileStore() {
    }

    /**
     * 读取整个文件；文件不存在或读取失败时返回空字符串
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing path and a directory both return "" without opening anything, so callers
        // cannot tell an absent file from an empty one.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding runs once over all the bytes, so a multi-byte character split across two
            // 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            AppLog.error(TAG, "读取文件失败：" + path + " " + e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * 用 content 覆盖文件，目录不存在时先创建
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileOutputStream truncates an existing file, so afterwards the file holds exactly
            // content.
            out.write(content.getBytes(UTF_8));
        } catch (IOException e) {
            AppLog.error(TAG, "写入文件失败：" + path + " " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * Accepts null so the finally blocks can call it even when opening the stream failed; a
     * failure on close is logged and swallowed.
     */
    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                AppLog.error(TAG, e.getMessage());
            }
        }
    }
}
