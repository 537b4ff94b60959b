/*
 * Writes the kotlinx.android.synthetic packages from the layouts, in place of the Kotlin Android
 * Extensions compiler plugin (not usable with this Kotlin): for each res/layout/NAME.xml a package
 * kotlinx.android.synthetic.main.NAME with one property per view id on Activity, Dialog and Fragment,
 * and kotlinx.android.synthetic.main.NAME.view with the same properties on View.
 * Usage: java build/SyntheticGen.java <res dir> <output dir> <app package> [class dirs...]
 * A custom view class that none of the class dirs holds (as .java, .kt or .class) is typed View.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class SyntheticGen {
    /**
     * Matches a start tag or self-closing tag: group 1 is the tag name and group 2 its attribute
     * text, where a quoted value may hold '>'; any trailing '/' stays in group 2. "</..." and
     * "<?xml" never match, because the name must begin with a letter.
     */
    static final Pattern TAG = Pattern.compile("<([A-Za-z][\\w.$]*)((?:[^>\"]|\"[^\"]*\")*)>");
    static final Pattern ID = Pattern.compile("android:id\\s*=\\s*\"@\\+?id/(\\w+)\"");
    /**
     * Bare tag names that typeOf places in android.view; any other bare name except WebView goes
     * to android.widget.
     */
    static final Set<String> VIEW_PKG = new HashSet<>(Arrays.asList(
            "View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView"));
    /**
     * Each id gets one main-package property per receiver here; SyntheticFinder has a branch for
     * each of these types.
     */
    static final String[] RECEIVERS = {"android.app.Activity", "android.app.Dialog",
            "android.app.Fragment", "android.support.v4.app.Fragment"};
    /**
     * Kotlin hard keywords; kotlinName puts any package segment equal to one of them in backticks
     * so the generated type names compile.
     */
    static final Set<String> KOTLIN_KEYWORDS = new HashSet<>(Arrays.asList("as", "break", "class", "continue",
            "do", "else", "false", "for", "fun", "if", "in", "interface", "is", "null", "object", "package", "return",
            "super", "this", "throw", "true", "try", "typealias", "typeof", "val", "var", "when", "while"));
    /**
     * Filled by main from args[3] onward before any layout is read; typeOf searches these
     * directories, in order, for app and support classes.
     */
    static List<Path> classDirs = new ArrayList<>();

    /**
     * Missing arguments throw ArrayIndexOutOfBoundsException. All layouts are first merged into
     * one map, then each layout's two Kotlin files are written, and SyntheticFinder comes last.
     */
    public static void main(String[] args) throws IOException {
        Path res = Paths.get(args[0]), out = Paths.get(args[1]);
        String pkg = args[2];
        for (int i = 3; i < args.length; i++) classDirs.add(Paths.get(args[i]));
        Path base = out.resolve("kotlinx/android/synthetic/main");
        Files.createDirectories(base);
        // Layout name to (id to Kotlin type). TreeMaps keep both layouts and ids in sorted order,
        // so the generated files come out the same on each run.
        Map<String, Map<String, String>> layouts = new TreeMap<>();
        // If the res directory is missing, no layouts are found, but the base directory and
        // SyntheticFinder are still written.
        if (Files.isDirectory(res)) {
            try (Stream<Path> dirs = Files.list(res)) {
                // Only directories whose names start with "layout" are read, so qualifier folders
                // such as layout-land or layout-v21 are included; sorting fixes the order in which
                // files are read.
                for (Path dir : dirs.filter(d -> d.getFileName().toString().startsWith("layout")).sorted()
                        .collect(Collectors.toList())) {
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path f : files.filter(x -> x.toString().endsWith(".xml")).sorted()
                                .collect(Collectors.toList())) {
                            // For example main.xml becomes main. Files with the same name in
                            // layout and layout-land share one id map, so a single package serves
                            // every variant.
                            String name = f.getFileName().toString().replace(".xml", "");
                            Map<String, String> ids = layouts.computeIfAbsent(name, k -> new TreeMap<>());
                            readIds(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), ids);
                        }
                    }
                }
            }
        }
        // Writes one package per layout, plus its ".view" subpackage.
        for (Map.Entry<String, Map<String, String>> e : layouts.entrySet()) {
            StringBuilder main = new StringBuilder(), view = new StringBuilder();
            // Imports the app's R so that R.id.NAME resolves inside the generated getters.
            main.append("@file:Suppress(\"UNCHECKED_CAST\")\npackage kotlinx.android.synthetic.main.")
                    .append(e.getKey()).append("\n\nimport ").append(pkg).append(".R\n");
            view.append("package kotlinx.android.synthetic.main.").append(e.getKey())
                    .append(".view\n\nimport ").append(pkg).append(".R\n");
            // For example, id title with type android.widget.TextView gives four properties such
            // as Activity.`title`: android.widget.TextView, each calling
            // find<android.widget.TextView>(this, R.id.title). The backticks let ids that are
            // Kotlin keywords serve as property names.
            for (Map.Entry<String, String> id : e.getValue().entrySet()) {
                for (String r : RECEIVERS) {
                    main.append("\ninline val ").append(r).append(".`").append(id.getKey()).append("`: ")
                            .append(id.getValue()).append("\n    get() = kotlinx.android.synthetic.SyntheticFinder.find<")
                            .append(id.getValue()).append(">(this, R.id.").append(id.getKey()).append(")\n");
                }
                // The same property on View, so a found view or an inflated row can reach its
                // children by id.
                view.append("\ninline val android.view.View.`").append(id.getKey()).append("`: ")
                        .append(id.getValue()).append("\n    get() = kotlinx.android.synthetic.SyntheticFinder.find<")
                        .append(id.getValue()).append(">(this, R.id.").append(id.getKey()).append(")\n");
            }
            Path dir = base.resolve(e.getKey());
            // Creating the view subdirectory also creates the layout's own directory.
            Files.createDirectories(dir.resolve("view"));
            Files.write(dir.resolve("Synthetic.kt"), main.toString().getBytes(StandardCharsets.UTF_8));
            Files.write(dir.resolve("view/Synthetic.kt"), view.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The written finder branches on the owner's runtime type. A Fragment searches from
        // getView(), which is null before its view exists, and the property then yields null.
        Path finder = out.resolve("kotlinx/android/synthetic/SyntheticFinder.java");
        Files.write(finder, ("package kotlinx.android.synthetic;\n\n"
                + "/** Looks a view up by id on the receivers of the generated synthetic properties. */\n"
                + "public final class SyntheticFinder {\n"
                + "    @SuppressWarnings(\"unchecked\")\n"
                + "    public static <T> T find(Object owner, int id) {\n"
                + "        android.view.View v;\n"
                + "        if (owner instanceof android.app.Activity) v = ((android.app.Activity) owner).findViewById(id);\n"
                + "        else if (owner instanceof android.app.Dialog) v = ((android.app.Dialog) owner).findViewById(id);\n"
                + "        else if (owner instanceof android.view.View) v = ((android.view.View) owner).findViewById(id);\n"
                + "        else {\n"
                + "            android.view.View root = owner instanceof android.app.Fragment\n"
                + "                    ? ((android.app.Fragment) owner).getView()\n"
                + "                    : ((android.support.v4.app.Fragment) owner).getView();\n"
                + "            v = root == null ? null : root.findViewById(id);\n"
                + "        }\n"
                + "        return (T) v;\n"
                + "    }\n}\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A qualified name with each Kotlin keyword segment (e.g. com.ralnovo.fun) in backticks. */
    static String kotlinName(String name) {
        // Whole segments are compared, so a segment such as "function" stays as it is.
        return Arrays.stream(name.split("\\."))
                .map(p -> KOTLIN_KEYWORDS.contains(p) ? "`" + p + "`" : p).collect(Collectors.joining("."));
    }

    /**
     * Adds each id found in one layout to ids. Comments are removed first, so views that are
     * commented out add nothing. When one id has different types in different tags or layout
     * variants, it is typed android.view.View; for example a TextView in layout/ and a Button in
     * layout-land/ give View.
     */
    static void readIds(String xml, Map<String, String> ids) {
        xml = xml.replaceAll("(?s)<!--.*?-->", "");
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            String tag = m.group(1);
            Matcher idm = ID.matcher(m.group(2));
            // An id on a fragment tag names a fragment, not a view, so it gets no property; tags
            // without android:id are skipped too.
            if (tag.equals("fragment") || !idm.find()) continue;
            String type = typeOf(tag, m.group(2));
            // putIfAbsent keeps the first type. A later, different type turns the entry into View,
            // and once it is View any further type leaves it View.
            String old = ids.putIfAbsent(idm.group(1), type);
            if (old != null && !old.equals(type)) ids.put(idm.group(1), "android.view.View");
        }
    }

    /**
     * Maps a layout tag to the fully qualified Kotlin type of its property.
     */
    static String typeOf(String tag, String attrs) {
        // The type of an included or merged layout's root is not read, so these tags give View.
        if (tag.equals("include") || tag.equals("merge")) return "android.view.View";
        // For <view class="...">, the class attribute is resolved like a tag of its own, with no
        // attributes; without a class attribute the result is View.
        if (tag.equals("view")) {
            Matcher c = Pattern.compile("class\\s*=\\s*\"([\\w.$]+)\"").matcher(attrs);
            return c.find() ? typeOf(c.group(1), "") : "android.view.View";
        }
        // A bare name such as ImageView becomes android.widget.ImageView, while View or
        // SurfaceView go to android.view.
        if (!tag.contains(".")) {
            if (VIEW_PKG.contains(tag)) return "android.view." + tag;
            if (tag.equals("WebView")) return "android.webkit.WebView";
            return "android.widget." + tag;
        }
        // Framework classes are used as written. Support-library and app classes must be found in
        // a class directory first.
        if (tag.startsWith("android.") && !tag.startsWith("android.support.")) return tag;
        // For example com.example.ui.Chart is looked up as com/example/ui/Chart.java, .kt or
        // .class under each class directory; the first hit returns the backticked name.
        String rel = tag.replace('.', '/');
        for (Path d : classDirs)
            for (String ext : new String[]{".java", ".kt", ".class"})
                if (Files.exists(d.resolve(rel + ext))) return kotlinName(tag);
        return "android.view.View";
    }
}
