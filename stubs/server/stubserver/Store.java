/*
 * Part of the stand-in for the app's REST backend (which cannot be had here): the in-memory
 * state, seeded from every *.json file in the data folder (each an object of tables, each table
 * an array of row objects).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    final File dataDir;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** SessionToken -> member's "UserId". */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** EncryptedUserId -> member's "UserId". */
    public final Map<String, String> encryptedIds = new ConcurrentHashMap<>();
    /** Files received at run time (path under the data folder, e.g. "uploads/p1.jpg" -> bytes); kept in memory only. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public Store(File dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    /** Reloads the seed data and ends every session. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        tables.clear();
        sessions.clear();
        encryptedIds.clear();
        files.clear();
        File[] seeds = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) return;
        Arrays.sort(seeds);
        for (File f : seeds) {
            Map<String, Object> doc;
            try {
                doc = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + f, e);
            }
            for (Map.Entry<String, Object> e : doc.entrySet()) {
                if (!(e.getValue() instanceof List)) continue;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object o : (List<Object>) e.getValue()) rows.add((Map<String, Object>) o);
                tables.put(e.getKey(), rows);
            }
        }
    }

    /** The rows of a table (an empty one is created if absent). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field, as a String, equals value ignoring case; or null. */
    public synchronized Map<String, Object> find(String table, String field, String value) {
        if (value == null) return null;
        for (Map<String, Object> row : table(table)) {
            if (row.containsKey(field) && String.valueOf(row.get(field)).equalsIgnoreCase(value)) return row;
        }
        return null;
    }

    /** A fresh random hex token. */
    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
