// Stand-in for the ifok HTTP client's request parameters (no registry serves ifok); written from the app's callers.
package cn.isif.ifok;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Params {
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final List<Object[]> files = new ArrayList<Object[]>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    /** A file part from bytes; a null name or content adds no part. */
    public void attach(String key, String fileName, byte[] content) {
        if (fileName != null && content != null) {
            files.add(new Object[]{key, fileName, content});
        }
    }

    public void attach(String key, File file) {
        files.add(new Object[]{key, file.getName(), file});
    }

    public static class Builder {
        public Builder json() {
            return this;
        }

        public Builder potevio() {
            return this;
        }

        public Params build() {
            return new Params();
        }
    }
}
