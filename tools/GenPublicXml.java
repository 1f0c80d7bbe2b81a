import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build-time helper, run by the build as a single-file Java program (JDK 11+, no compilation step):
 * reads a committed aapt-style R.java and writes an overlay res dir that pins aapt1's ids to it.
 *
 * usage: java GenPublicXml.java path/to/R.java out/res-dir [res-dir-to-scan ...]
 *   writes out/res-dir/values/public.xml      one <public type name id> per int constant
 *          out/res-dir/values/public_ids.xml  <item type="id"> for every public id (aapt1 does not
 *                                             count an @+id in a layout as a definition for <public>)
 *   Only resources that exist in the res dirs given are pinned (aapt1 refuses a <public> whose resource is
 *   not defined); every id is pinned. Styleable arrays and index constants are skipped. R.java spells "Button.Black" as Button_Black,
 *   so the res dirs given are scanned for dotted resource names to map the field names back.
 *   Pass out/res-dir to aapt as an extra, first -S, together with --auto-add-overlay.
 */
public class GenPublicXml {
    private static final Pattern CLASS = Pattern.compile("public\\s+static\\s+final\\s+class\\s+(\\w+)\\s*\\{");
    private static final Pattern INT = Pattern.compile(
            "public\\s+static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java GenPublicXml.java R.java out-res-dir [res-dir ...]");
            System.exit(2);
        }
        Path rJava = Path.of(args[0]);
        Path outDir = Path.of(args[1], "values");

        // names declared in values*/ *.xml of the given res dirs: the real spelling of dotted names
        Set<String> declared = new HashSet<>();
        Map<String, String> dotted = new HashMap<>();
        Set<String> present = new HashSet<>();
        for (int i = 2; i < args.length; i++) {
            scanValues(Path.of(args[i]), declared, dotted, present);
        }

        String src = Files.readString(rJava, StandardCharsets.UTF_8);
        List<String> types = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        Matcher cm = CLASS.matcher(src);
        while (cm.find()) {
            types.add(cm.group(1));
            starts.add(cm.end());
        }
        List<String> publics = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        int renamed = 0;
        for (int t = 0; t < types.size(); t++) {
            String type = types.get(t);
            if (type.equals("styleable")) continue;
            int end = t + 1 < starts.size() ? starts.get(t + 1) : src.length();
            Matcher im = INT.matcher(src.substring(starts.get(t), end));
            while (im.find()) {
                String field = im.group(1);
                String v = im.group(2);
                long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
                if ((id >>> 24) != 0x7f) continue; // app package only
                String name = field;
                if (!declared.contains(field) && dotted.containsKey(field)) {
                    name = dotted.get(field);
                    renamed++;
                }
                if (!type.equals("id") && !present.contains(type + "/" + name)) continue;
                publics.add(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />", type, name, id));
                if (type.equals("id")) ids.add(String.format("    <item type=\"id\" name=\"%s\" />", name));
            }
        }

        Files.createDirectories(outDir);
        String header = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from "
                + rJava.getFileName() + " by tools/GenPublicXml.java: do not edit -->\n<resources>\n";
        StringBuilder pub = new StringBuilder(header);
        publics.forEach(l -> pub.append(l).append('\n'));
        Files.writeString(outDir.resolve("public.xml"), pub.append("</resources>\n").toString(), StandardCharsets.UTF_8);
        StringBuilder idx = new StringBuilder(header);
        ids.forEach(l -> idx.append(l).append('\n'));
        Files.writeString(outDir.resolve("public_ids.xml"), idx.append("</resources>\n").toString(), StandardCharsets.UTF_8);
        System.out.println("GenPublicXml: " + publics.size() + " public ids (" + ids.size() + " ids, "
                + renamed + " dotted names) -> " + outDir);
    }

    private static void scanValues(Path resDir, Set<String> declared, Map<String, String> dotted, Set<String> present)
            throws IOException {
        if (!Files.isDirectory(resDir)) return;
        try (Stream<Path> dirs = Files.list(resDir)) {
            for (Path d : (Iterable<Path>) dirs::iterator) {
                String dirType = d.getFileName().toString().split("-")[0];
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String file = f.getFileName().toString();
                        if (!dirType.equals("values")) {
                            present.add(dirType + "/" + file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.')));
                            continue;
                        }
                        if (!file.endsWith(".xml")) continue;
                        Matcher m = VALUE.matcher(Files.readString(f, StandardCharsets.UTF_8));
                        while (m.find()) {
                            String tag = m.group(1), n = m.group(2);
                            String type = tag.equals("item") && m.group(0).contains("type=") ? itemType(m.group(0))
                                    : tag.endsWith("-array") ? "array" : tag.equals("declare-styleable") ? "styleable" : tag;
                            present.add(type + "/" + n);
                            declared.add(n);
                            if (n.indexOf('.') >= 0) dotted.put(n.replace('.', '_'), n);
                        }
                    }
                }
            }
        }
    }

    private static final Pattern VALUE = Pattern.compile("<([\\w-]+)\\b[^>]*?\\bname\\s*=\\s*\"([^\"]+)\"[^>]*>");

    private static String itemType(String element) {
        Matcher m = Pattern.compile("type\\s*=\\s*\"(\\w+)\"").matcher(element);
        return m.find() ? m.group(1) : "item";
    }
}
