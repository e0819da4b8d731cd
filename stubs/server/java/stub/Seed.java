package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in servers: the seed data file (stubs/server/seed.txt). Plain text in sections: a line
 * "[name]", then a line of column names, then one row per line, fields separated by '|'. A column
 * name ending in '#' is a number (written to JSON as a number); '#' at the start of a line is a
 * comment.
 */
final class Seed {

    /** The file used when no other is named: relative to the working directory (the project root). */
    static final String DEFAULT_PATH = "stubs/server/seed.txt";

    private final Map<String, List<Map<String, Object>>> sections = new LinkedHashMap<String, List<Map<String, Object>>>();

    /**
     * Reads the file named by the system property stub.seed, else stubs/server/seed.txt under the
     * working directory, else seed.txt on the class path.
     */
    static Seed load() throws IOException {
        String path = System.getProperty("stub.seed");
        File file = new File(path != null ? path : DEFAULT_PATH);
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                return read(in);
            } finally {
                in.close();
            }
        }
        if (path == null) {
            InputStream in = Seed.class.getClassLoader().getResourceAsStream("seed.txt");
            if (in != null) {
                try {
                    return read(in);
                } finally {
                    in.close();
                }
            }
        }
        throw new IOException("找不到种子数据文件：" + file.getAbsolutePath());
    }

    static Seed read(InputStream in) throws IOException {
        Seed seed = new Seed();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String section = null;
        String[] columns = null;
        String line;
        int lineNo = 0;
        while ((line = reader.readLine()) != null) {
            lineNo++;
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                section = trimmed.substring(1, trimmed.length() - 1).trim();
                columns = null;
                seed.sections.put(section, new ArrayList<Map<String, Object>>());
                continue;
            }
            if (section == null) {
                throw new IOException("种子数据第 " + lineNo + " 行不在任何段内");
            }
            String[] cells = trimmed.split("\\|", -1);
            if (columns == null) {
                columns = cells;
                continue;
            }
            if (cells.length != columns.length) {
                throw new IOException("种子数据第 " + lineNo + " 行有 " + cells.length + " 列，[" + section
                        + "] 的列名有 " + columns.length + " 个");
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (int i = 0; i < columns.length; i++) {
                String name = columns[i].trim();
                String cell = cells[i].trim();
                if (name.endsWith("#")) {
                    row.put(name.substring(0, name.length() - 1), new BigDecimal(cell.isEmpty() ? "0" : cell));
                } else {
                    row.put(name, cell);
                }
            }
            seed.sections.get(section).add(row);
        }
        return seed;
    }

    /** Rows of a section, empty when the file has none. */
    List<Map<String, Object>> rows(String section) {
        List<Map<String, Object>> rows = sections.get(section);
        return rows == null ? Collections.<Map<String, Object>>emptyList() : rows;
    }

    /** Value of a two-column key|value section such as [settings]. */
    String setting(String key, String fallback) {
        for (Map<String, Object> row : rows("settings")) {
            if (key.equals(row.get("key"))) {
                return String.valueOf(row.get("value"));
            }
        }
        return fallback;
    }

    /** First row of a section whose column equals the value. */
    Map<String, Object> find(String section, String column, String value) {
        for (Map<String, Object> row : rows(section)) {
            if (value != null && value.equals(String.valueOf(row.get(column)))) {
                return row;
            }
        }
        return null;
    }
}
